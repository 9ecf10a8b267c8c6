/*
 * Shows a paged list of recommended games, with an optional header naming the menu, driven by
 * RecommendPresenter through the RecommendView callbacks. On view creation it wires the adapter
 * and the load-more and retry callbacks, adds the header, then starts the first load. The
 * presenter calls onHide when a refresh starts, onShow when any result arrives, onEvent on failure
 * and showRecommendList with each page. Each of these callbacks sets the shared LoadStatusView
 * overlay to loading, error, empty or hidden.
 */
package com.meta.android.mpg.assistant.feature.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.view.LoadStatusView;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.base.BaseFragment;
import com.meta.android.mpg.mix.model.AppInfo;
import com.meta.android.mpg.mix.util.NetworkUtil;
import com.meta.android.mpg.mix.util.ThreadUtils;

import java.util.List;

/**
 * 推荐游戏列表 Fragment
 */
public class RecommendFragment extends BaseFragment<RecommendPresenter> implements RecommendView {

    /**
     * newInstance leaves out a key when its value is empty, so onCreate then reads null for it.
     */
    private static final String EXTRA_MENU_NAME = "EXTRA_MENU_NAME";
    private static final String EXTRA_MENU_DESC = "EXTRA_MENU_DESC";

    public String menuName;
    public String menuDesc;
    public RecyclerView recyclerView;
    public RecommendGameAdapter adapter;
    public LoadStatusView loadStatusView;

    /**
     * Posted with a delay when offline, so the loading state shows briefly before the error.
     * loadRecommend removes any pending copy before each new attempt.
     */
    public Runnable errorRunnable = new Runnable() {
        @Override
        public void run() {
            loadStatusView.setVisibility(View.VISIBLE);
            loadStatusView.showError();
        }
    };

    public static RecommendFragment newInstance(String menuName, String menuDesc) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(menuName)) {
            bundle.putString(EXTRA_MENU_NAME, menuName);
        }
        if (!TextUtils.isEmpty(menuDesc)) {
            bundle.putString(EXTRA_MENU_DESC, menuDesc);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called on success and on failure alike; on failure, onEvent shows the overlay again straight
     * after.
     */
    @Override
    public void onShow() {
        loadStatusView.setVisibility(View.GONE);
    }

    /**
     * The message from the presenter is not displayed; any error only switches the overlay to its
     * error state.
     */
    @Override
    public void onEvent(String e) {
        loadStatusView.setVisibility(View.VISIBLE);
        loadStatusView.showError();
    }

    /**
     * The presenter calls this at the start of every refresh, so loading is shown until a result
     * arrives.
     */
    @Override
    public void onHide() {
        loadStatusView.setVisibility(View.VISIBLE);
        loadStatusView.showLoading();
    }

    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenter(this);
    }

    /**
     * Reads the menu name and description here, before onViewCreated, where addMenuHeader needs
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            menuName = arguments.getString(EXTRA_MENU_NAME);
            menuDesc = arguments.getString(EXTRA_MENU_DESC);
        }
        EventReporter.reportBoxRecommendShow();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResUtils.getAppLayoutId("mpg_common_recycler_view"), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ResUtils.getAppIdResourceId("recycler_view"));
        loadStatusView = view.findViewById(ResUtils.getAppIdResourceId("load_status_view"));
        // Refresh goes straight to the presenter, while retry goes through loadRecommend, so the
        // network check and the delayed error apply again.
        loadStatusView.setOnActionCallBack(new LoadStatusView.ActionCallBack() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onRetry() {
                loadRecommend();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecommendGameAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter clickedAdapter, View view, int position) {
            }
        });
        // Load-more asks for the next page without resetting the page index, and the result is
        // appended.
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadPage(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // The header is added once the adapter exists and before the first load.
        addMenuHeader();
        loadRecommend();
    }

    /**
     * When online, starts a refresh. When offline, shows loading and then the error state after
     * 200 ms, without calling the presenter.
     */
    public final void loadRecommend() {
        //handle loading UI
        ThreadUtils.getMainHandler().removeCallbacks(errorRunnable);
        if (NetworkUtil.isNetworkAvailable()) {
            presenter.refresh();
        } else {
            loadStatusView.setVisibility(View.VISIBLE);
            loadStatusView.showLoading();
            ThreadUtils.getMainHandler().postDelayed(errorRunnable, 200L);
        }
    }

    public final void addMenuHeader() {
        // The header is added only when a menu name was passed.
        if (!TextUtils.isEmpty(menuName)) {
            View header = LayoutInflater.from(getActivity()).inflate(ResUtils.getAppLayoutId("mpg_game_assistant_head_reco_game"), null);
            TextView nameTv = header.findViewById(ResUtils.getAppIdResourceId("tv_menu_name"));
            TextView descTv = header.findViewById(ResUtils.getAppIdResourceId("tv_menu_desc"));
            nameTv.setText(menuName);
            // The description is hidden when it is empty.
            descTv.setVisibility(TextUtils.isEmpty(menuDesc) ? View.GONE : View.VISIBLE);
            descTv.setText(menuDesc);
            adapter.addHeaderView(header);
        }
    }

    @Override
    public void showRecommendList(List<AppInfo> appList, boolean isRefresh, boolean hasMore) {
        // A refresh replaces the data: an empty first page shows the empty state, and any other
        // page hides the overlay. Later pages are appended.
        if (isRefresh) {
            adapter.setNewData(appList);
            if (appList.isEmpty()) {
                loadStatusView.setVisibility(View.VISIBLE);
                loadStatusView.showEmpty("暂无数据~");
            } else {
                loadStatusView.setVisibility(View.GONE);
            }
        } else {
            adapter.addData(appList);
        }
        // hasMore reflects whether the page was non-empty before the current game was removed, so
        // a page holding only the current game still reports more.
        if(hasMore){
            adapter.loadMoreComplete();
        }else{
            adapter.loadMoreEndKeepItem();
        }
    }

    @Override
    public String getPageName() {
        return "GameRecommend";
    }
}
