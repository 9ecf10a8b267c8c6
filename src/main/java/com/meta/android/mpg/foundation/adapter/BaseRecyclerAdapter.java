/*
 * Keeps the list data and bookkeeping for a RecyclerView adapter whose rows are an optional header
 * row, the data items, an optional footer row, a load-more row and an empty-view row. The header
 * and footer each hold all their views in one LinearLayout, and the empty view sits in one
 * FrameLayout, so each counts as at most one row. The count methods feed the position math in
 * addHeaderView, addData and getLoadMorePosition. Load-more state lives in the loadingMore,
 * loadMoreEnabled and loadMoreEnd flags and in loadMoreHelper. A listener must first be set
 * through openLoadMore, because getLoadMoreCount returns 0 without one and every load-more update
 * then does nothing.
 */
package com.meta.android.mpg.foundation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.value.FloatValue;
import com.meta.android.mpg.mix.value.Marker;
import com.meta.android.mpg.mix.loadmore.LoadMoreEndView;
import com.meta.android.mpg.mix.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

   /**************************** foot loading view ***************************/
   public boolean loadingMore = false;
   public boolean loadMoreEnabled = false;
   public boolean loadMoreEnd = false;

   public LoadMoreView loadMoreHelper = new LoadMoreEndView();

   public boolean loadMoreLock = false;

   //入场动画
   public boolean animationFirstOnly = true;
   public boolean animationEnable = false;
   public Interpolator animationInterpolator = new LinearInterpolator();
   public int animationDuration = 300;
   public int lastPosition = -1;

   //========================  adapter ========================

   public ItemListener itemListener;
   public ItemChildListener itemChildListener;
   public LoadMoreListener loadMoreListener;

   //头尾布局
   public LinearLayout headerLayout;

   public FrameLayout emptyLayout;
   public boolean headerWithEmpty;

   public List<T> data;
   public int layoutResId;
   public LinearLayout footerLayout;

   public Marker extraHelper = new FloatValue();

   //空去显示开关
   public boolean emptyViewEnable = true;

   public RecyclerView recyclerView;
   public int spanCount = 1;
   public int preloadCount = 1;


   public BaseRecyclerAdapter(@LayoutRes int layoutResId) {
      this(layoutResId, null);
   }

   public BaseRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
      // A null list becomes a new empty ArrayList, so data is never null after construction. A
      // non-null list is kept by reference, so later addData calls change the caller's list.
      this.data = data == null ? new ArrayList<>() : data;
      if (layoutResId != 0) {
         this.layoutResId = layoutResId;
      }
   }

   public BaseRecyclerAdapter(@Nullable List<T> data) {
      this(0, data);
   }

   /**
    * Footer类型数量
    *
    * @return
    */
   public int getFooterLayoutCount() {
      if (footerLayout == null || footerLayout.getChildCount() == 0) {
         return 0;
      }
      return 1;
   }

   /**
    * Header类型数量
    *
    * @return
    */
   public int getHeaderLayoutCount() {
      return (headerLayout == null || headerLayout.getChildCount() == 0) ? 0 : 1;
   }

   /**
    * Load more view count
    *
    * @return 0 or 1
    */
   public int getLoadMoreCount() {
      // Returns 0 when there is no listener or load-more is disabled. The row is also hidden when
      // nothing is loading and loadMoreHelper.isLoadEndGone() is true, and whenever data is empty, so
      // an empty list never shows a load-more row.
      if (loadMoreListener == null || !loadMoreEnabled) {
         return 0;
      }
      if (!loadingMore) {
         if (loadMoreHelper.isLoadEndGone()) {
            return 0;
         }
      }
      if (data.size() == 0) {
         return 0;
      }
      return 1;
   }

   /**
    * 判断是否设定为空的样式
    * 如果emptyView不为null且data为0，则判定为空布局
    *
    * @return
    */
   public int getEmptyViewCount() {
      // The empty row counts only when all three hold: the empty layout has children,
      // emptyViewEnable is true and data is empty.
      if (emptyLayout == null || emptyLayout.getChildCount() == 0) {
         return 0;
      }
      if (!emptyViewEnable) {
         return 0;
      }
      if (data.size() != 0) {
         return 0;
      }
      return 1;
   }

   public final int getHeaderViewPosition() {
      //Return to header view notify position
      if (getEmptyViewCount() == 1) {
         if (headerWithEmpty) {
            return 0;
         } else {
            return -1;
         }
      } else {
         return 0;
      }
   }

   public int addHeaderView(View view) {
      return addHeaderView(view, -1);
   }

   public int addHeaderView(View view, int index) {
      return addHeaderView(view, index, LinearLayout.VERTICAL);
   }

   // returns the index the view was inserted at
   public int addHeaderView(View view, int index, int orientation) {
      // The orientation argument is used only when the header layout is first created; later calls
      // keep the first orientation and its layout params.
      if (headerLayout == null) {
         headerLayout = new LinearLayout(view.getContext());
         if (orientation == LinearLayout.VERTICAL) {
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         } else {
            headerLayout.setOrientation(LinearLayout.HORIZONTAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
         }
      }
      int childCount = headerLayout.getChildCount();
      // Out-of-range indexes append to the end: with 2 children, an index of -1 or 5 both become
      // 2.
      if (index < 0 || index > childCount) {
         index = childCount;
      }
      headerLayout.addView(view, index);
      // Only the first child adds a new row to the adapter. Later children go into the existing
      // header row, which grows without an insert notification.
      if (headerLayout.getChildCount() == 1) {
         int position = getHeaderViewPosition();
         if (position != -1) {
            notifyItemInserted(position);
         }
      }
      return index;
   }

   public void setItemChildListener(ItemChildListener listener) {
      this.itemChildListener = listener;
   }

   public void setItemListener(@Nullable ItemListener itemListener) {
      this.itemListener = itemListener;
   }

   public final void setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   public final void openLoadMore(LoadMoreListener listener) {
      this.loadMoreListener = listener;
      loadingMore = true;
      loadMoreEnabled = true;
      loadMoreEnd = false;
   }

   public void setOnLoadMoreListener(LoadMoreListener listener, RecyclerView recyclerView) {
      openLoadMore(listener);
      // A RecyclerView that is already stored is kept; the argument is used only when none is set.
      if (getRecyclerView() == null) {
         setRecyclerView(recyclerView);
      }
   }

   /**
    * @param data A new data list is recommended.
    *             If data is null, view will be clear.
    */
   public void setNewData(@Nullable List<T> data) {
      this.data = data == null ? new ArrayList<>() : data;
      // Load-more state is reset only when a listener exists, which makes the new list ready to
      // load again with status 1.
      if (loadMoreListener != null) {
         loadingMore = true;
         loadMoreEnabled = true;
         loadMoreEnd = false;
         loadMoreHelper.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
      }
      lastPosition = -1;
      notifyDataSetChanged();
   }

   public void addData(@NonNull Collection<? extends T> newData) {
      data.addAll(newData);
      //adapter更新数据通知
      notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
      // Passing the added count makes a full refresh happen only when the list was empty before,
      // because only then does the new size equal it. The empty-view and load-more row counts both
      // depend on an empty list, so those rows change too.
      notifyIfSizeMatches(newData.size());
   }

   /**
    * 数据总数与给定数量相同时刷新全部；
    *
    * @param count
    */
   public final void notifyIfSizeMatches(int count) {
      int newSize = (data == null ? 0 : data.size());
      if (newSize == count) {
         notifyDataSetChanged();
      }
   }

   public void loadMoreComplete() {
      // Does nothing when the load-more row isn't counted, so the notified position always refers
      // to an existing row.
      if (getLoadMoreCount() == 0) {
         return;
      }
      loadingMore = true;
      loadMoreEnd = false;
      loadMoreHelper.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
      notifyItemChanged(getLoadMorePosition());
   }

   /**
    * Ends loading more. When endReached is true the load more item is removed,
    * otherwise it stays and shows the end status.
    *
    * @param endReached True or false.
    */
   public void loadMoreEnd(boolean endReached) {
      // The row count is checked before loadingMore is cleared, because getLoadMoreCount reads
      // that flag.
      if (getLoadMoreCount() == 0) {
         return;
      }
      loadMoreEnd = false;
      loadingMore = false;
      loadMoreHelper.setEndReached(endReached);
      // A value of true removes the load-more row; false keeps the row and switches it to status
      // 4.
      if (endReached) {
         notifyItemRemoved(getLoadMorePosition());
      } else {
         loadMoreHelper.setLoadMoreStatus(LoadMoreView.STATUS_END);
         notifyItemChanged(getLoadMorePosition());
      }
   }


   /**
    * 加载完毕，保留加载更多的条目
    */
   public void loadMoreEndKeepItem() {
      loadMoreEnd(false);
   }

   public int getLoadMorePosition() {
      // The load-more row comes after the header, all items and the footer: 1 header, 10 items and
      // 1 footer give position 12.
      return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
   }

   public RecyclerView getRecyclerView() {
      return recyclerView;
   }

   //========================  rows ========================

   public static final int HEADER_VIEW = 0x00000111;
   public static final int LOADING_VIEW = 0x00000222;
   public static final int FOOTER_VIEW = 0x00000333;
   public static final int EMPTY_VIEW = 0x00000555;

   @Override
   public int getItemCount() {
      if (getEmptyViewCount() == 1) {
         return (headerWithEmpty && getHeaderLayoutCount() != 0 ? 1 : 0) + 1;
      }
      return getHeaderLayoutCount() + data.size() + getFooterLayoutCount() + getLoadMoreCount();
   }

   @Override
   public int getItemViewType(int position) {
      if (getEmptyViewCount() == 1) {
         return position == 0 && headerWithEmpty && getHeaderLayoutCount() != 0 ? HEADER_VIEW : EMPTY_VIEW;
      }
      int headerCount = getHeaderLayoutCount();
      if (position < headerCount) {
         return HEADER_VIEW;
      }
      int adjPosition = position - headerCount;
      if (adjPosition < data.size()) {
         return getDefItemViewType(adjPosition);
      }
      return adjPosition - data.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
   }

   /**
    * 数据行的类型，多类型适配器覆盖
    */
   public int getDefItemViewType(int position) {
      return 0;
   }

   /**
    * 数据行的布局
    */
   public int getItemLayoutId(int viewType) {
      return layoutResId;
   }

   @NonNull
   @Override
   public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      switch (viewType) {
         case HEADER_VIEW:
            return createBaseViewHolder(detach(headerLayout));
         case FOOTER_VIEW:
            return createBaseViewHolder(detach(footerLayout));
         case EMPTY_VIEW:
            return createBaseViewHolder(detach(emptyLayout));
         case LOADING_VIEW:
            return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadMoreHelper.getLayoutId(), parent, false));
         default:
            final K holder = createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  int position = holder.getAdapterPosition();
                  if (itemListener != null && position != RecyclerView.NO_POSITION) {
                     itemListener.onItemClick(BaseRecyclerAdapter.this, v, position - getHeaderLayoutCount());
                  }
               }
            });
            return holder;
      }
   }

   public static View detach(View view) {
      if (view.getParent() instanceof ViewGroup) {
         ((ViewGroup) view.getParent()).removeView(view);
      }
      return view;
   }

   @SuppressWarnings("unchecked")
   public K createBaseViewHolder(View view) {
      return (K) new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(@NonNull K holder, int position) {
      autoLoadMore(position);
      int viewType = holder.getItemViewType();
      switch (viewType) {
         case HEADER_VIEW:
         case FOOTER_VIEW:
         case EMPTY_VIEW:
            break;
         case LOADING_VIEW:
            loadMoreHelper.convert(holder);
            break;
         default:
            convert(holder, data.get(position - getHeaderLayoutCount()));
            break;
      }
   }

   /**
    * 绑定一行数据
    */
   public abstract void convert(K holder, T item);

   /**
    * 绑定到距末尾 preloadCount 行以内且加载更多为默认状态时，请求下一页
    */
   public final void autoLoadMore(int position) {
      if (getLoadMoreCount() == 0) {
         return;
      }
      if (position < getItemCount() - preloadCount) {
         return;
      }
      if (loadMoreHelper.loadMoreStatus != LoadMoreView.STATUS_DEFAULT) {
         return;
      }
      loadMoreHelper.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
      if (!loadMoreEnd) {
         loadMoreEnd = true;
         if (recyclerView != null) {
            recyclerView.post(new Runnable() {
               @Override
               public void run() {
                  loadMoreListener.onLoadMoreRequested();
               }
            });
         } else {
            loadMoreListener.onLoadMoreRequested();
         }
      }
   }

   public static class ViewHolder extends RecyclerView.ViewHolder {
      public ViewHolder(View itemView) {
         super(itemView);
      }

      /**
       * 按 id 名查找子 View
       */
      public <V extends View> V findView(String idName) {
         return itemView.findViewById(ResUtils.getAppIdResourceId(idName));
      }
   }

   public interface ItemListener {
      void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
   }

   public interface ItemChildListener {
   }

   public interface LoadMoreListener {
      void onLoadMoreRequested();
   }

}
