package com.meta.android.mpg.assistant.feature.recommend;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;

/**
 * 推荐游戏列表适配器
 */
public class RecommendGameAdapter extends BaseRecyclerAdapter {

    public RecommendGameAdapter() {
        super(ResUtils.getAppLayoutId("mpg_game_assistant_item_game"));
    }

}
