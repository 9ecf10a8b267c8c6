/*
 * Base for the footer row of a paged RecyclerView list. Subclasses supply the layout, and the
 * status code picks the text that convert shows. isLoadEndGone combines a missing layout with the
 * end flag.
 */
package com.meta.android.mpg.mix.loadmore;

import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.android.mpg.foundation.internal.ResUtils;

public abstract class LoadMoreView {

    /**
     * 加载更多的状态码
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * 是否停止加载
     */
    public boolean endReached = false;

    /**
     * 当前状态码
     */
    public int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    /**
     * 加载更多的布局
     *
     * @return 布局资源 id，可为 0
     */
    @IdRes
    public abstract int getLayoutId();

    /**
     * 是否停止上拉加载
     */
    public final void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * 没有布局时返回 true，否则返回 {@link #setEndReached(boolean)} 设置的值
     */
    public final boolean isLoadEndGone() {
        // A layout id of 0 means there is no layout, so the row counts as gone regardless of
        // endReached.
        if (getLayoutId() == 0) {
            return true;
        }
        return endReached;
    }

    /**
     * 按状态显示加载更多行的文字：加载中、加载失败、没有更多
     */
    public void convert(RecyclerView.ViewHolder holder) {
        TextView textView = holder.itemView.findViewById(ResUtils.getAppIdResourceId("tv_load_more"));
        // STATUS_END shows the end text and STATUS_FAIL the failure text; every other code,
        // STATUS_DEFAULT included, shows the loading text.
        String name = loadMoreStatus == STATUS_END ? "mpg_load_end" : loadMoreStatus == STATUS_FAIL ? "mpg_load_failed" : "mpg_loading";
        textView.setText(ResUtils.getString(holder.itemView.getContext(), name));
    }
}
