/*
 * The contract the presenter uses to hand the dialog the user's details and the menu items with
 * the tab to open.
 */
package com.meta.android.mpg.mix.gameassistant;

import com.meta.android.mpg.mix.base.PageView;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.response.AccountInfo;

import java.util.List;

public interface GameAssistantView extends PageView {

    /**
     * show user info
     */
    void showUserInfo(AccountInfo userInfo);

    /**
     *  show game list
     */
    void showGameList(List<MenuItem> gameList, int tabIndex);

}
