package com.meta.android.mpg.mix.loadmore;

import androidx.annotation.IdRes;

public abstract class LoadMoreView {

    /**
     * 加载更多的状态码
     */
    public static final int STATUS_DEFAULT = 1;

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
    public final boolean isEnabled() {
        if (getLayoutId() == 0) {
            return true;
        }
        return endReached;
    }

}
