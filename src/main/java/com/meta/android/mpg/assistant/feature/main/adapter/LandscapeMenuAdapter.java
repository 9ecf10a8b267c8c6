/*
 * Binds menu items for the landscape menu using two view types, chosen by each item's position
 * field. Type 0 is a regular entry: its selected flag is mirrored onto the row view, and the icon
 * switches between the selected and normal URL. Type 1 is a "more functions" cell that is shown
 * exactly as inflated.
 */
package com.meta.android.mpg.assistant.feature.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.adapter.MultiTypeAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.util.ImageLoader;

import java.util.ArrayList;

public class LandscapeMenuAdapter extends MultiTypeAdapter<MenuItem, BaseRecyclerAdapter.ViewHolder>{

    public LandscapeMenuAdapter(){
        super(new ArrayList<>());
        addItemType(0, ResUtils.getAppLayoutId("mpg_game_assistant_menu_item_landscape"));
        addItemType(1, ResUtils.getAppLayoutId("mpg_game_assistant_more_function_landscape"));
    }

    @Override
    public int getDefItemViewType(int position) {
        // The view type comes from the item's position field, not from the adapter position, so it
        // must be 0 or 1, the two types registered in the constructor.
        return data.get(position).position;
    }

    @Override
    public void convert(ViewHolder holder, MenuItem item) {
        // Type-1 cells get no data from the item.
        if (item.position == 1) {
            return;
        }
        holder.itemView.setSelected(item.selected);
        TextView title = holder.findView("tv_menu_title");
        title.setText(item.title);
        ImageView icon = holder.findView("iv_menu_icon");
        ImageLoader.load(icon, item.selected ? item.iconSelected : item.icon);
    }

}
