/*
 * Binds each recommended game into a single item layout: its name, its short introduction and its
 * icon loaded from a URL. It keeps no state of its own; RecommendFragment supplies the data,
 * header and load-more state through the base adapter.
 */
package com.meta.android.mpg.assistant.feature.recommend;

import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.model.AppInfo;
import com.meta.android.mpg.mix.util.ImageLoader;

/**
 * 推荐游戏列表适配器
 */
public class RecommendGameAdapter extends BaseRecyclerAdapter<AppInfo, BaseRecyclerAdapter.ViewHolder> {

    public RecommendGameAdapter() {
        super(ResUtils.getAppLayoutId("mpg_game_assistant_item_game"));
    }

    @Override
    public void convert(ViewHolder holder, AppInfo item) {
        TextView name = holder.findView("tv_game_name");
        name.setText(item.displayName);
        TextView intro = holder.findView("tv_game_intro");
        intro.setText(item.briefIntro);
        ImageView icon = holder.findView("iv_game_icon");
        ImageLoader.load(icon, item.iconUrl);
    }

}
