/*
 * Supplies the assistant dialog's data: start pushes the session's user info first, then builds
 * the menu list from the cached game config. The list is copied, cut down to known assistant
 * types, and given one selected tab from TabRotator before the view gets it. Both loads skip the
 * view when it is null.
 */
package com.meta.android.mpg.mix.gameassistant;

import com.meta.android.mpg.mix.base.BasePresenter;
import com.meta.android.mpg.mix.base.Presenter;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.model.AssistantType;
import com.meta.android.mpg.mix.response.AccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameAssistantPresenter extends BasePresenter<GameAssistantView>
        implements Presenter {

    public GameAssistantPresenter(GameAssistantView view) {
        super(view);
    }

    /**
     * Removes in place every item whose type is not in AssistantType's list, using the iterator so
     * removal during the loop is legal.
     */
    public final void filterByTypes(List<MenuItem> gameList) {
        List<String> typeList = AssistantType.getTypeList();
        Iterator<MenuItem> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            if (!typeList.contains(iterator.next().type)) {
                iterator.remove();
            }
        }
    }

    public final void loadGameList() {
        List<MenuItem> gameList = GameConfigManager.getInstance().getConfig().menuList;
        if (gameList == null) {
            gameList = new ArrayList<>();
        } else {
            // 复制一份，过滤与追加不改动缓存的配置
            gameList = new ArrayList<>(gameList);
            filterByTypes(gameList);
        }
        // The copy is shallow, so these selected flags land on the MenuItem objects the config
        // holds. The index counts the unfiltered size, so after filtering it may match no item,
        // and then none is selected.
        int currentTabIndex = TabRotator.nextIndex();
        for (int i = 0; i < gameList.size(); i++) {
            MenuItem item = gameList.get(i);
            if (i == currentTabIndex) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        if (view != null) {
            view.showGameList(gameList, currentTabIndex);
        }
    }

    public final void loadUserInfo() {
        final AccountInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (view != null) {
            view.showUserInfo(userInfo);
        }
    }

    public void start() {
        loadUserInfo();
        loadGameList();
    }

}
