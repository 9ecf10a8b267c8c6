package com.meta.android.mpg.assistant.feature.main.adapter;

import com.meta.android.mpg.foundation.adapter.BaseMultiItemAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;

import java.util.ArrayList;

public class LandscapeMenuAdapter extends BaseMultiItemAdapter{

    public LandscapeMenuAdapter(){
        super(new ArrayList<>());
        addItemType(0, ResUtils.getAppLayoutId("mpg_game_assistant_menu_item_landscape"));
        addItemType(1, ResUtils.getAppLayoutId("mpg_game_assistant_more_function_landscape"));
    }

}
