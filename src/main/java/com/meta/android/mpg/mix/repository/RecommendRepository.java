package com.meta.android.mpg.mix.repository;

import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.http.ApiClient;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.model.PageResult;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐游戏列表（分页）
 */
public class RecommendRepository {
    public static final String PATH_RECOMMEND_GAMES = UrlBuilder.build("combine/sdk/v1/game/recommend");
    public static final int PAGE_SIZE = 10;

    public void loadRecommendGames(int pageIndex, ResultCallback<ApiResponse<PageResult>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", GameConfigManager.getInstance().getAppId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        ApiClient.getInstance().get(PATH_RECOMMEND_GAMES, params, callback);
    }
}
