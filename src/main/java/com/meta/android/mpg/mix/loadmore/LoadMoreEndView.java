/*
 * Load-more footer variant whose layout is looked up by the name "load_more_load_end_view" in the
 * app's resources on every call.
 */
package com.meta.android.mpg.mix.loadmore;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.config.GameConfigManager;

public final class LoadMoreEndView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(GameConfigManager.getInstance().getAppContext(), "load_more_load_end_view");
    }
}
