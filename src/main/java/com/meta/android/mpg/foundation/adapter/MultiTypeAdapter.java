/*
 * Adds to the base adapter a lazily created map from an integer key to a layout resource, filled
 * through addItemType. Its constructor passes only data, so the base layoutResId stays 0.
 */
package com.meta.android.mpg.foundation.adapter;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class MultiTypeAdapter<T, K extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, K> {

    public SparseIntArray layoutIds;

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }


    public void addItemType(int viewType, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        // Putting a key that is already in the map replaces its earlier layout id.
        layoutIds.put(viewType, layoutResId);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return layoutIds.get(viewType);
    }
}
