package com.meta.android.mpg.assistant.feature.main.adapter;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.OrientationHelper;

public class PortraitMenuItemAdapter extends BaseRecyclerAdapter{

    public final int itemWidth;

    public PortraitMenuItemAdapter() {
        super(ResUtils.getAppLayoutId("mpg_game_assistant_menu_item_portrait"));
        int width = OrientationHelper.getScreenSize(AppContextHolder.getContext())[0] - OrientationHelper.dp2px(AppContextHolder.getContext(), 80.0F);
        itemWidth = width / 4;
    }


}
