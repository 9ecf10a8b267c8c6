package com.meta.android.mpg.mix.gameassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meta.android.mpg.assistant.feature.recommend.RecommendFragment;
import com.meta.android.mpg.foundation.view.LoadStatusView;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.click.ClickThrottle;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.mix.config.GameConfigManager;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.floating.FloatingBallManager;
import com.meta.android.mpg.mix.floatingball.FloatingBall;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.loadmore.LoadMoreView;
import com.meta.android.mpg.mix.model.AppInfo;
import com.meta.android.mpg.mix.network.MenuItem;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.storage2.SessionStorage;
import com.meta.android.mpg.mix.web.JsBridge;
import com.meta.android.mpg.mix.web.WebFragment;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Backend;
import host.InitBackend;

/** The floating ball after a login, the assistant dialog, its tabs, the recommend list and the MetaX bridge. */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();
        final boolean[] ok = new boolean[1];
        InitServiceProvider.getService().init(game, InitBackend.KNOWN_APP_ID, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                ok[0] = true;
            }

            @Override
            public void onInitializeFail(int code, String msg) {
            }
        });
        await(() -> ok[0]);
        // the game is back in front after init (as when a game inits in onCreate), a while after the last tap
        controller.pause().resume();
        ClickThrottle.lastClickTime = 0;
        TabRotator.counter = -1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login(true);
    }

    @After
    public void tearDown() {
        // later tests start with no activity in front
        ActivityCallbackRegistry.getInstance().setCurrentActivity(null);
    }

    /** Leaves the stored session the way a login does (or a logged-out one). */
    private static void login(boolean in) {
        SessionManager.getInstance().clearUserInfo();
        if (in) {
            AccountInfo user = new AccountInfo();
            user.uuid = "u-1";
            user.sessionId = "s-1";
            user.nickname = "玩家一号";
            SessionStorage.saveAccountInfo(user);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static FloatingBall ball(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        FloatingBall ball = com.meta.android.mpg.mix.floatingball.FloatingBallManager.getInstance().ballsByActivity.get(activity);
        return ball != null && ball.icon.isAttachedToWindow() ? ball : null;
    }

    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    private GameAssistantDialogFragment openDialog() throws Exception {
        FloatingBallManager.getInstance().showFloatingBall(game);
        tap(ball(game).icon);
        await(() -> game.getFragmentManager().findFragmentByTag("GameAssistantDialogFragment") != null);
        GameAssistantDialogFragment dialog = (GameAssistantDialogFragment) game.getFragmentManager().findFragmentByTag("GameAssistantDialogFragment");
        await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static RecommendFragment recommend(GameAssistantDialogFragment dialog) throws Exception {
        await(() -> dialog.getChildFragmentManager().getFragments().size() == 1);
        return (RecommendFragment) dialog.getChildFragmentManager().getFragments().get(0);
    }

    private static List<String> packages(RecommendFragment list) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : list.adapter.data) {
            names.add(app.packageName);
        }
        return names;
    }

    @Test
    public void ballShowsOnlyWithAMenuAndALoggedInUser() throws Exception {
        login(false);
        FloatingBallManager.getInstance().showFloatingBall(game);
        assertNull(ball(game));

        login(true);
        List<MenuItem> menu = GameConfigManager.getInstance().getConfig().menuList;
        GameConfigManager.getInstance().getConfig().menuList = new ArrayList<>();
        FloatingBallManager.getInstance().showFloatingBall(game);
        assertNull(ball(game));

        GameConfigManager.getInstance().getConfig().menuList = menu;
        FloatingBallManager.getInstance().showFloatingBall(game);
        FloatingBall shown = ball(game);
        assertNotNull(shown);
        // dragging moves it down, not above 30 dp
        int y = shown.layoutParams.y;
        long now = SystemClock.uptimeMillis();
        shown.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
        shown.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 300, 0));
        assertTrue(shown.layoutParams.y > y);
        shown.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, -5000, 0));
        assertEquals(y, shown.layoutParams.y);

        // the next activities get it too, the SDK's own screens don't
        Activity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNotNull(ball(next));
        Activity sdk = Robolectric.buildActivity(SystemMaintenanceActivity.class).setup().get();
        assertNull(ball(sdk));
    }

    @Test
    public void tapOpensTheDialogWithTheUserTabsAndPagedRecommendList() throws Exception {
        GameAssistantDialogFragment dialog = openDialog();
        assertEquals("玩家一号", dialog.nickNameView.getText().toString());
        assertEquals("未实名", dialog.realNameStatusView.getText().toString());
        assertEquals(View.VISIBLE, dialog.realNameAuthView.getVisibility());
        // a real-name success (bus event 1001, also from the page's thread) updates it
        new Thread(() -> EventBus.getInstance().post(1001)).start();
        await(() -> "已实名".equals(dialog.realNameStatusView.getText().toString()));
        assertEquals(View.GONE, dialog.realNameAuthView.getVisibility());
        assertEquals(2, dialog.adapter.data.size());
        assertEquals("推荐游戏", dialog.adapter.data.get(0).title);

        // page 1 without the game itself, then page 2 at the end of the list, then the end
        RecommendFragment list = recommend(dialog);
        await(() -> list.adapter.data.size() == 9);
        assertFalse(packages(list).contains(game.getPackageName()));
        assertEquals(View.GONE, list.loadStatusView.getVisibility());
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        await(() -> list.adapter.data.size() == 12);
        assertEquals("com.example.game.parkour", packages(list).get(11));
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        await(() -> list.adapter.loadMoreHelper.loadMoreStatus == LoadMoreView.STATUS_END);
        assertEquals(12, list.adapter.data.size());
        assertEquals(4, list.presenter.pageIndex);

        // back to game closes it (a tap a while after the last one; the throttle reads the real clock)
        ClickThrottle.lastClickTime -= 1000;
        dialog.backToGameView.performClick();
        await(() -> game.getFragmentManager().findFragmentByTag("GameAssistantDialogFragment") == null);
    }

    @Test
    public void recommendErrorShowsRetryWhichLoadsTheList() throws Exception {
        System.setProperty(Backend.ORIGIN, "http://127.0.0.1:1");
        GameAssistantDialogFragment dialog;
        RecommendFragment list;
        try {
            dialog = openDialog();
            list = recommend(dialog);
            await(() -> list.loadStatusView.error);
        } finally {
            Backend.start();
        }
        assertEquals(View.VISIBLE, list.loadStatusView.getVisibility());
        assertEquals("加载失败", list.loadStatusView.messageView.getText().toString());
        list.loadStatusView.actionView.performClick();
        await(() -> list.adapter.data.size() == 9);
        assertEquals(View.GONE, list.loadStatusView.getVisibility());
    }

    @Test
    public void tabSwitchLoadsTheWebTabWithTheBridgeWhoseMethodsRunThroughExec() throws Exception {
        GameAssistantDialogFragment dialog = openDialog();
        recommend(dialog);
        await(() -> dialog.recyclerView.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.recyclerView.getChildAt(1).performClick();
        await(() -> dialog.getChildFragmentManager().getFragments().get(0) instanceof WebFragment);
        assertTrue(dialog.adapter.data.get(1).selected);
        assertFalse(dialog.adapter.data.get(0).selected);
        WebFragment web = (WebFragment) dialog.getChildFragmentManager().getFragments().get(0);
        WebView webView = web.webView;
        assertEquals("https://www.portal.example/welfare?appKey=YOUR_APP_KEY", shadowOf(webView).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("MetaX");

        assertEquals("{\"code\":200,\"msg\":\"success\",\"data\":\"intermodal\"}", bridge.exec("{\"method\":\"getAppChannel\",\"param\":[]}"));
        assertEquals("{\"code\":501,\"msg\":\"current parameter is empty\"}", bridge.exec(""));
        assertEquals("{\"code\":502,\"msg\":\"error\"}", bridge.exec("{\"method\":\"noSuchMethod\"}"));
        // with a callback: 302 at once, the result later to the page's function
        assertEquals("{\"code\":302,\"msg\":\"async\"}", bridge.exec("{\"method\":\"getUserUUID\",\"asyncCallback\":\"onUuid\"}"));
        await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("onUuid("));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("u-1"));

        // closeFloatBallMenu from the page's thread closes the assistant
        bridge.exec("{\"method\":\"closeFloatBallMenu\"}");
        await(() -> game.getFragmentManager().findFragmentByTag("GameAssistantDialogFragment") == null);
    }
}
