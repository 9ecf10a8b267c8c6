package com.meta.android.mpg.assistant.feature.main.adapter;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.OrientationHelper;

public class PortraitMenuItemAdapter extends BaseRecyclerAdapter{

    public final int itemWidth;

    public PortraitMenuItemAdapter() {
        super(ResUtils.getLayoutId("mpg_game_assistant_menu_item_portrait"));
        int width = OrientationHelper.getScreenSize(ContextHolder.getContext())[0] - OrientationHelper.dp2px(ContextHolder.getContext(), 80.0F);
        itemWidth = width / 4;
    }


}
