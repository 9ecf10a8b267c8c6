/*
 * Loads recommended games page by page from RecommendRepository and hands each page to the view. A
 * refresh resets the page counter to 1 and tells the view to show loading. The counter advances
 * only after a successful response, so a failed page is requested again on the next call. Before
 * delivery, the entry for the game currently running is dropped from the list.
 */
package com.meta.android.mpg.assistant.feature.recommend;

import android.text.TextUtils;

import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.base.BasePresenter;
import com.meta.android.mpg.mix.base.Presenter;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.model.AppInfo;
import com.meta.android.mpg.mix.model.PageResult;
import com.meta.android.mpg.mix.repository.RecommendRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendPresenter extends BasePresenter<RecommendView> implements Presenter {

    public RecommendRepository dataSource;

    /**
     * The next page to request, starting at 1; refresh and load-more calls share it.
     */
    public int pageIndex;


    public RecommendPresenter(RecommendView view) {
        super(view);
        dataSource = new RecommendRepository();
        pageIndex = 1;
    }

    public void refresh() {
        loadPage(true);
    }

    public final void loadPage(final boolean isRefresh) {
        if (isRefresh) {
            if (view != null) {
                view.onHide();
            }
            pageIndex = 1;
        }
        dataSource.loadRecommendGames(pageIndex, new ResultCallback<ApiResponse<PageResult>>() {
            @Override
            public void onSuccess(ApiResponse<PageResult> data) {
                if (data.isSuccess()) {
                    pageIndex++;
                    // A missing body or list is treated as an empty page.
                    List<AppInfo> dataList = data.data == null ? null : data.data.dataList;
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // Measured before removeCurrentGame, so paging ends only on a page the server
                    // returned empty.
                    boolean hasMore = !dataList.isEmpty();
                    removeCurrentGame(dataList);
                    if (view != null) {
                        view.onShow();
                        view.showRecommendList(dataList, isRefresh, hasMore);
                    }
                } else {
                    // A response that arrives but reports failure takes the same path as a
                    // transport failure, passing along its code and message.
                    onFailure(data.code, data.message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    // onShow runs before onEvent, so the fragment hides the overlay and then shows
                    // the error state.
                    view.onShow();
                    view.onEvent(TextUtils.isEmpty(msg) ? "网络请求错误" : msg);
                }
            }
        });
    }

    /**
     * Removes at most the first entry whose package name matches the current game's package,
     * ignoring case; entries with a null package name are kept.
     */
    public final void removeCurrentGame(List<AppInfo> dataList) {
        Iterator<AppInfo> it = dataList.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = it.next();
            if (appInfo.packageName != null && appInfo.packageName.equalsIgnoreCase(GameConfigManager.getInstance().getPackageName())) {
                it.remove();
                break;
            }
        }
    }
}
