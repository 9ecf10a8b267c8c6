/*
 * The contract the presenter uses to deliver each page, saying whether it replaces the existing
 * data and whether more pages follow.
 */
package com.meta.android.mpg.assistant.feature.recommend;

import com.meta.android.mpg.mix.base.PageView;
import com.meta.android.mpg.mix.model.AppInfo;

import java.util.List;

public interface RecommendView extends PageView {

    void showRecommendList(List<AppInfo> recommendGames,boolean isRefresh,boolean hasMore);
}
