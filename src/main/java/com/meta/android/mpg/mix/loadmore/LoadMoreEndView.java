package com.meta.android.mpg.mix.loadmore;

import com.meta.android.mpg.foundation.internal.ResourceUtil;
import com.meta.android.mpg.mix.core.SdkManager;

public final class LoadMoreEndView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(SdkManager.getInstance().getContext(), "load_more_load_end_view");
    }
}
