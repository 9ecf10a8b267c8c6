/*
 * Binds menu items into fixed-width portrait cells sized so that four fit across the screen after
 * an 80dp margin, marking the selected item and showing its selected icon.
 */
package com.meta.android.mpg.assistant.feature.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.ImageLoader;
import com.meta.android.mpg.mix.util.OrientationHelper;

public class PortraitMenuItemAdapter extends BaseRecyclerAdapter<MenuItem, BaseRecyclerAdapter.ViewHolder>{

    public final int itemWidth;

    public PortraitMenuItemAdapter() {
        super(ResUtils.getAppLayoutId("mpg_game_assistant_menu_item_portrait"));
        // The width is computed once, when the adapter is built; a later rotation or resize does
        // not change it.
        int width = OrientationHelper.getScreenSize(AppContextHolder.getContext())[0] - OrientationHelper.dp2px(AppContextHolder.getContext(), 80.0F);
        // Example: a 1080px-wide screen at density 3 gives 1080 - 240 = 840, so each item is
        // 210px. Integer division drops any remainder.
        itemWidth = width / 4;
    }

    @Override
    public void convert(ViewHolder holder, MenuItem item) {
        // The width is reapplied on every bind, so recycled views also get the computed width.
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.itemView.setSelected(item.selected);
        TextView title = holder.findView("tv_menu_title");
        title.setText(item.title);
        ImageView icon = holder.findView("iv_menu_icon");
        ImageLoader.load(icon, item.selected ? item.iconSelected : item.icon);
    }
}
