/*
 * Shows the in-game assistant dialog: a header with the player's avatar, nickname and real-name
 * status, a menu list of tabs, and a content area that holds either a recommendation page or a web
 * page for the chosen tab. The orientation read in onCreate picks the layout, the adapter, the
 * list direction and how tab content is built. initPage binds the views, then starts the
 * presenter, which calls back showUserInfo and showGameList. Real-name success and close requests
 * arrive as event bus codes 1001 and 1002, registered in onCreate and unregistered in onDestroy.
 */
package com.meta.android.mpg.mix.gameassistant;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.realname.RealNameActivity;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.assistant.feature.main.adapter.LandscapeMenuAdapter;
import com.meta.android.mpg.assistant.feature.main.adapter.PortraitMenuItemAdapter;
import com.meta.android.mpg.assistant.feature.recommend.RecommendFragment;
import com.meta.android.mpg.foundation.adapter.BaseRecyclerAdapter;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.dialog.PresenterDialogFragment;
import com.meta.android.mpg.mix.event.Event;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.event.EventListener;
import com.meta.android.mpg.mix.click.ClickListener;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.model.AssistantType;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.util.AppActions;
import com.meta.android.mpg.mix.util.ImageLoader;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.OrientationHelper;
import com.meta.android.mpg.mix.util.UrlUtils;
import com.meta.android.mpg.mix.web.WebFragment;

import java.util.List;

/**
 * 游戏助手对话框
 */
public class GameAssistantDialogFragment extends PresenterDialogFragment<GameAssistantPresenter>
        implements GameAssistantView, EventListener {
    public TextView backToGameView;
    public ImageView avatarView;
    public TextView nickNameView;
    public TextView realNameAuthView;
    public RecyclerView recyclerView;
    public RelativeLayout parentExitLayout;
    public TextView realNameStatusView;

    /**
     * Created in initRecyclerView, so it stays null until initPage has run; showGameList guards
     * against that.
     */
    public BaseRecyclerAdapter<MenuItem, ?> adapter;
    /**
     * Set only in onCreate; every orientation-dependent choice below reads it afterwards.
     */
    public boolean portrait = false;

    public static void showDialog(FragmentManager fm) {
        GameAssistantDialogFragment dialog = new GameAssistantDialogFragment();
        dialog.show(fm, "GameAssistantDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so that getLayoutId and initPage, which pick the layout and adapter by
        // orientation, see the host's orientation.
        portrait = OrientationHelper.isPortrait(getActivity());
        Logger.debug("game---asss---o", portrait);
        EventReporter.reportBoxShow();
        // Registration is per instance and is undone in onDestroy, so a destroyed dialog stops
        // receiving codes 1001 and 1002.
        registerEvents();
    }

    public final void initClickListeners() {
        backToGameView.setOnClickListener(new ClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.reportBoxBackToGame();
                dismiss();
            }
        });
        realNameAuthView.setOnClickListener(new ClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.reportBoxRealNameClick();
                // The status label does not change here; it changes only when the success event
                // comes back through onEvent.
                doRealNameAuth(GameAssistantDialogFragment.this);
            }
        });
        parentExitLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventReporter.reportBoxExit();
                // Dismissing with state loss allowed means the dismissal doesn't throw if state is
                // already saved while the app exits.
                dismissAllowingStateLoss();
                AppActions.exitApp();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout resource is looked up by name at runtime: portrait picks the portrait layout,
        // otherwise the landscape one.
        return ResUtils.getLayoutId(this.getActivity(), portrait ? "mpg_game_assistant_dialog_portrait" : "mpg_game_assistant_dialog_landscape");
    }

    @Override
    public void initPage() {
        // Order matters: views must be bound before listeners and the list are set up, and the
        // presenter starts last because its callbacks write into those views and the adapter.
        initViews();
        initClickListeners();
        initRecyclerView();
        presenter.start();
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // 1001: 实名认证成功, 1002: 关闭游戏助手
        switch (event.getCode()) {
            // Code 1001 follows a successful real-name check, such as the one posted by
            // startRealNameAuth.
            case 1001:
                updateRealNameStatus(true);
                break;
            case 1002:
                dismiss();
                break;
        }
    }

    public final BaseRecyclerAdapter<MenuItem, ?> createAdapter() {
        if (portrait) {
            return new PortraitMenuItemAdapter();
        } else {
            return new LandscapeMenuAdapter();
        }
    }

    public final void initRecyclerView() {
        // Portrait lays the menu out as a horizontal strip, landscape as a vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), portrait ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        adapter = createAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter clickedAdapter, View view, int position) {
                MenuItem item = adapter.data.get(position);
                // Position 1 marks the blank entry that showGameList appends in landscape; taps on
                // it, or on the tab already selected, are ignored, so re-tapping a tab doesn't
                // rebuild its fragment.
                if (item.position == 1 || item.selected) {
                    return;
                }
                // Only the clicked item keeps the selected flag; the full refresh then redraws
                // every highlight.
                for (MenuItem menuItem : adapter.data) {
                    menuItem.selected = menuItem == item;
                }
                adapter.notifyDataSetChanged();
                showTabContent(item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void showTabContent(MenuItem item) {
        // Replaces whatever fragment sits in the content container; allowing state loss lets a tab
        // switch go through even after state is saved, but that switch is then not restored.
        getChildFragmentManager().beginTransaction().replace(ResUtils.getAppIdResourceId("fl_container_tab_content"), createTabFragment(item)).commitAllowingStateLoss();
    }

    public final Fragment createTabFragment(MenuItem item) {
        // Game-list tabs get the recommendation page, which receives the title only in portrait;
        // every other type opens its URL in a web page.
        if (AssistantType.GAME_LIST.getType().equals(item.type)) {
            // 根据item的类型创建tab内容页面
            return RecommendFragment.newInstance(portrait ? item.title : "" , item.description);
        }
        return WebFragment.newInstance(appendShowModel(item.url), item.title);
    }

    public final String appendShowModel(String originUrl) {
        // In landscape a non-empty URL gains the parameter showModel=horizontal; a null or empty
        // URL, or portrait mode, returns the input unchanged.
        return (TextUtils.isEmpty(originUrl) || portrait) ? originUrl : UrlUtils.appendParam(originUrl, "showModel", "horizontal");
    }

    @Override
    public void showUserInfo(AccountInfo userInfo) {
        // The avatar loads only when a URL is present, otherwise the view keeps the image it
        // already has; a null nickname becomes an empty label.
        if (!TextUtils.isEmpty(userInfo.avatar)) {
            ImageLoader.load(avatarView, userInfo.avatar);
        }
        nickNameView.setText(userInfo.nickname == null ? "" : userInfo.nickname);
        updateRealNameStatus(userInfo.bindIdCard);
    }

    @Override
    public void showGameList(List<MenuItem> gameList, int tabIndex) {
        // The index comes from TabRotator, counted over the unfiltered config list, so it can fall
        // outside this list; for example, five configured items with two filtered out and index 4
        // show no content.
        if (gameList != null && (tabIndex >= 0 && tabIndex < gameList.size())) {
            showTabContent(gameList.get(tabIndex));
        }
        // In landscape a blank item with position 1 is appended after the content is chosen, so it
        // never becomes the opening tab, and its clicks are ignored.
        if(!portrait){
            MenuItem extra = new MenuItem();
            extra.position = 1;
            gameList.add(extra);
        }
        if (adapter != null) {
            adapter.setNewData(gameList);
        }
    }

    public final void updateRealNameStatus(boolean realNameAuth) {
        // Authenticated users lose the auth button and see the verified label; others see the
        // button and the unverified label.
        realNameAuthView.setVisibility(realNameAuth ? View.GONE : View.VISIBLE);
        realNameStatusView.setText(realNameAuth ? "已实名" : "未实名");
    }

    @Override
    public GameAssistantPresenter createPresenter() {
        return new GameAssistantPresenter(this);
    }

    public final void registerEvents() {
        EventBus.getInstance().register(1001, this);
        EventBus.getInstance().register(1002, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(1001, this);
        EventBus.getInstance().unregister(1002, this);
    }

    public static void doRealNameAuth(GameAssistantDialogFragment fragment) {
        fragment.startRealNameAuth();
    }

    public final void startRealNameAuth() {
        // Success is not applied here but posted as event 1001, which returns through onEvent; a
        // failed result leaves the status unchanged.
        RealNameActivity.launchWithFrom(getActivity(), RealNameAuthFrom.FROM_BOX_MAIN.getFrom(), new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult realNameResult) {
                if (realNameResult.isSuccess()) {
                    EventBus.getInstance().post(1001);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "GameAssistantMain";
    }

    @Override
    public void onDialogDismissed() {
        DialogHelper.notifyDismissed();
    }

    @Override
    public int getThemeStyle() {
        // A host activity with the full-screen flag gets the full-screen dialog style, otherwise
        // the non-full-screen one.
        return ResUtils.getStyleId(getActivity(), isFullScreen() ? "MpgSDKDialogFragmentStyle" : "MpgSDKDialogStyleNotFullScreen");
    }

    /*
     * 判断宿主游戏的Activity是否是全屏
     */
    public final boolean isFullScreen() {
        // Masks the host window's flags, so the full-screen bit counts even when other flags are
        // set with it.
        return ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public int getWindowAnimations() {
        return -1;
    }

    public final void initViews() {
        // IDs are resolved by name at runtime, and getView must already exist, which is why
        // initPage calls this first.
        final View view = getView();
        final Activity activity = getActivity();
        avatarView = view.findViewById(ResUtils.getIdResourceId(activity, "iv_head"));
        nickNameView = view.findViewById(ResUtils.getIdResourceId(activity, "tv_nick_name"));
        realNameAuthView = view.findViewById(ResUtils.getIdResourceId(activity, "tv_real_name_auth"));
        recyclerView = view.findViewById(ResUtils.getIdResourceId(activity, "recycler_view"));
        backToGameView = view.findViewById(ResUtils.getIdResourceId(activity, "tv_back_to_game"));
        parentExitLayout = view.findViewById(ResUtils.getIdResourceId(activity, "rl_parent_exit"));
        realNameStatusView = view.findViewById(ResUtils.getIdResourceId(activity, "tv_real_name_status"));
    }

}
