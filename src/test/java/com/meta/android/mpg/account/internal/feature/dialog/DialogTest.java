package com.meta.android.mpg.account.internal.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameDialogs;
import com.meta.android.mpg.account.internal.feature.realname.RealNameTest;
import com.meta.android.mpg.account.internal.feature.realname.RealNameTimeSurplusManager;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.executor.ExecutorManager;
import com.meta.android.mpg.mix.init.InitTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Backend;
import host.InitBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** MpgDialogActivity's dialogs (texts, buttons to the listener), the youth tip's confirm order, the play-time lock, the web page. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    Activity game;
    final List<String> actions = new ArrayList<>();
    final DialogActionListener listener = (type, btn, reason, activity) -> actions.add(type + ":" + btn);

    @Before
    public void setUp() throws Exception {
        Backend.start();
        RealNameTest.init(InitBackend.KNOWN_APP_ID);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static TextView text(Activity activity, String id) {
        return activity.findViewById(ResUtils.getIdResourceId(activity, id));
    }

    static String texts(Activity a) {
        return text(a, "tvRealNameTitle").getText() + "|" + text(a, "tvRealNameContent").getText() + "|"
                + text(a, "tvRealNameLeft").getText() + "|" + text(a, "tvRealNameRight").getText();
    }

    @Test
    public void eachDialogOpensWithItsTextsAndItsButtonsReachTheListener() {
        MpgDialogActivity.showRealNameHintDialog(game, "请先实名", listener);
        Activity hint = started(MpgDialogActivity.class);
        assertEquals("实名认证提示|请先实名|玩其他游戏|去完善实名", texts(hint));
        text(hint, "tvRealNameRight").performClick();

        MpgDialogActivity.showYouthTipDialog(game, "未成年限制", listener);
        Activity youth = started(MpgDialogActivity.class);
        assertEquals("|未成年限制|退出游戏|查看实名信息", texts(youth));
        assertEquals(View.VISIBLE, youth.findViewById(ResUtils.getIdResourceId(youth, "ivPrompt")).getVisibility());
        text(youth, "tvRealNameLeft").performClick();

        MpgDialogActivity.showConfirmDialog(game, "需要实名才能充值", "mpg_quit_game", "mpg_btn_perfect_auth", listener);
        Activity confirm = started(MpgDialogActivity.class);
        assertEquals("|需要实名才能充值|退出游戏|去完善实名", texts(confirm));
        text(confirm, "tvRealNameRight").performClick();
        assertTrue(confirm.isFinishing());

        game.startActivity(new Intent(game, MpgDialogActivity.class).putExtra("extra_int_type", 11));
        Activity notLogin = started(MpgDialogActivity.class);
        assertEquals("未登录平台客户端||退出|去登录", texts(notLogin));
        text(notLogin, "tvRealNameRight").performClick();
        assertEquals("[4:2, 12:1, 22:2, 11:2]", actions.toString());
    }

    @Test
    public void youthTipConfirmOpensTheInfoPageAndConfirmsOnlyAfterTheUpdate() throws Exception {
        final int[] confirmed = {0};
        RealNameFlowCallback result = new RealNameFlowCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        };
        RealNameDialogs.showRealNameTip("未成年限制", game, result);
        Activity tip = started(MpgDialogActivity.class);
        text(tip, "tvRealNameRight").performClick();
        ThreadPoolExecutor worker = (ThreadPoolExecutor) ExecutorManager.getInstance().getWorkerExecutor();
        long tasks = worker.getCompletedTaskCount();
        RealNameActivity form = started(RealNameActivity.class);
        assertEquals(2, form.type);
        assertEquals(tip, result.dialogActivity);
        assertEquals(0, confirmed[0]);
        RealNameActivity.resultListener.onRealNameUpdated();
        assertEquals(1, confirmed[0]);
        // the form's info fetch (real I/O: request, then answer) ends here, not in the next test
        InitTest.await(() -> worker.getCompletedTaskCount() >= tasks + 2 && worker.getActiveCount() == 0);
    }

    @Test
    public void playTimeRunsOutThenTheLockTipShows() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        RealNameTimeSurplusManager.getInstance().startCountdown(2000, "今日游戏时间已用完");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity lock = started(MpgDialogActivity.class);
        assertEquals("|今日游戏时间已用完|退出游戏|查看实名信息", texts(lock));
        assertNotNull(current);
    }

    @Test
    public void theFormsLinksOpenTheWebPageWithTheirUrlAndTitle() {
        RealNameActivity form = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        text(form, "tvIdentifyNeedKnowledge").performClick();
        MpgWebActivity web = started(MpgWebActivity.class);
        assertEquals("实名认证须知", text(web, "tvTitle").getText().toString());
        WebView page = web.findViewById(ResUtils.getIdResourceId(web, "wvWebView"));
        assertEquals("http://webcdn.minigames.example/app/userAgreement/metax/certification.html", shadowOf(page).getLastLoadedUrl());
        web.findViewById(ResUtils.getIdResourceId(web, "ibBack")).performClick();
        assertTrue(web.isFinishing());

        MpgWebActivity.start(RuntimeEnvironment.getApplication(), "", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://webcdn.example/app/userAgreement/certification.html", intent.getStringExtra("extra_string_url"));
        assertFalse((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0);
    }
}
