package com.meta.android.mpg.mix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.internal.feature.activity.MetaEntryActivity;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameTimeSurplusManager;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.analytics.EventBuilder;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.channel.PayManager;
import com.meta.android.mpg.mix.core.ServiceProvider;
import com.meta.android.mpg.mix.event.EventCache;
import com.meta.android.mpg.mix.event.FloatingBallToggle;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.init.InitTest;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.AppLifecycleHelper;
import com.meta.android.mpg.mix.login.PhoneLoginView;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.WindowViewUtil;
import com.meta.android.mpg.payment.model.PayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import host.AdHostApp;
import host.Backend;
import host.HostApp;
import host.InitBackend;

/**
 * The game inside the host app: detection of the host's container, login with the host's
 * user, an account switch noticed on return to the foreground, pay handed to the host, events into
 * the host's analytics, the play-time lock's quit to the host's home, and quick login from outside answered
 * through MetaEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTest {

    Application app;
    Activity game;
    final List<String> results = new ArrayList<>();
    final LoginListener listener = new LoginListener() {
        @Override
        public void loginSuccess(UserInfo user) {
            results.add("success " + user.uid);
        }

        @Override
        public void loginFail(int code, String msg) {
            results.add("fail " + code + " " + msg);
        }
    };
    final AccountChangedListener accounts = user -> results.add("changed " + user.uid);

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        HostApp.install(app);
        resetPayChannel();
        EventCache.pendingEvents.clear();
        SessionManager.getInstance().clearUserInfo();
    }

    @After
    public void tearDown() throws Exception {
        // later tests run outside the host, with no bridge context, pay channel or listener left over
        AdHostApp.inside(app, false);
        ChannelHelper.initChannelPackage(app);
        MetaBridgeImpl.getInstance().contextRef = null;
        resetPayChannel();
        ServiceProvider.getCoreService().unregisterAccountListener(accounts);
        HostApp.analyticsDown = HostApp.cancelPay = false;
        HostApp.TOGGLES.clear();
        ActivityCallbackRegistry.getInstance().setCurrentActivity(null);
    }

    private static void resetPayChannel() throws Exception {
        Field instance = PayManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the game inside the host app's container (or not) and initialises the SDK there. */
    private void start(boolean inside) throws Exception {
        AdHostApp.inside(app, inside);
        MetaBridgeImpl.getInstance().contextRef = null;
        StringBuilder done = new StringBuilder();
        InitServiceProvider.getService().init(Robolectric.buildActivity(Activity.class).setup().get(), InitBackend.KNOWN_APP_ID, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                done.append("ok");
            }

            @Override
            public void onInitializeFail(int code, String msg) {
                done.append("fail");
            }
        });
        InitTest.await(() -> done.length() > 0 && MetaPackageHelper.isPackageFound());
        // the foreground tracking counts from here, as in a new process (earlier tests' activities never stopped)
        AppLifecycleHelper helper = AppLifecycleHelper.getInstance();
        for (String field : new String[]{"startedCount", "resumedCount", "background", "foregroundPending"}) {
            Field f = AppLifecycleHelper.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(helper, field.endsWith("Count") ? 0 : true);
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The host answers the request the game started: the answer intent to the game's MetaEntryActivity. */
    private Intent hostAnswer() throws Exception {
        InitTest.await(() -> shadowOf(app).peekNextStartedActivity() != null
                && MetaEntryActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void detectsTheHostFromTheDataPathAndReachesItThroughItsWindow() throws Exception {
        start(false);
        MetaAppController controller = MetaAppControllerProvider.getMetaAppController();
        assertFalse(controller.isSandbox());
        assertNull(MetaBridgeProvider.getBridge().getContext());
        assertEquals(9999999, MetaBridgeProvider.getBridge().getVersionCode());

        start(true);
        assertTrue(controller.isSandbox());
        assertEquals(AdHostApp.HOST, controller.getChannelPackage());
        assertTrue(MetaBridgeProvider.getBridge().getContext() != null);
        assertEquals(3010000, MetaBridgeProvider.getBridge().getVersionCode());
        // the host's A/B switch for the floating ball, through the bridge
        assertTrue(FloatingBallToggle.isFloatingBallEnabled());
        HostApp.TOGGLES.put("key_intermodal_sdk_floating_ball_toggle", false);
        assertFalse(FloatingBallToggle.isFloatingBallEnabled());
    }

    @Test
    public void loginInsideTheHostTakesTheHostsUserWithoutThePhoneView() throws Exception {
        start(true);
        ServiceProvider.getCoreService().login(game, listener);
        InitTest.await(() -> !results.isEmpty());
        assertEquals("[success u" + HostApp.PHONE + "]", results.toString());
        assertFalse(WindowViewUtil.getWindowViews().contains(PhoneLoginView.getInstance().rootView));

        // a host with nobody signed in: the login fails, still without the phone view
        results.clear();
        HostApp.user = null;
        ServiceProvider.getCoreService().login(game, listener);
        InitTest.await(() -> !results.isEmpty());
        assertEquals("[fail 3 metaApp user is empty]", results.toString());
    }

    @Test
    public void aHostAccountSwitchIsNotifiedOnceOnReturnToTheForeground() throws Exception {
        start(true);
        ServiceProvider.getCoreService().login(game, listener);
        InitTest.await(() -> !results.isEmpty());
        ServiceProvider.getCoreService().registerAccountListener(accounts);
        results.clear();
        HostApp.signIn("13800006666");
        backAndForth();
        InitTest.await(() -> !results.isEmpty());
        backAndForth();
        for (int i = 0; i < 50; i++) { // time for a second account check, if one were made
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[changed u13800006666]", results.toString());
        assertEquals("u13800006666", SessionManager.getInstance().getUuid());
    }

    /** The game goes to the background (the host's pages) and comes back. */
    private void backAndForth() throws Exception {
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(game);
        in.callActivityOnStop(game);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 800);
        Thread.sleep(200);
        in.callActivityOnRestart(game);
        in.callActivityOnStart(game);
        in.callActivityOnResume(game);
    }

    @Test
    public void payInsideTheHostEndsInTheHostsOneResult() throws Exception {
        start(true);
        PayInfo info = new PayInfo();
        info.setProductCode("p1");
        info.setCpOrderId("cp1");
        info.setPrice(600);
        info.setProductName("钻石");
        info.setProductCount(1);
        PayManager.getInstance().pay(game, info, (code, msg) -> results.add(code + " " + msg));
        Robolectric.buildActivity(MetaEntryActivity.class, hostAnswer()).setup();
        HostApp.cancelPay = true;
        PayManager.getInstance().pay(game, info, (code, msg) -> results.add(code + " " + msg));
        Robolectric.buildActivity(MetaEntryActivity.class, hostAnswer()).setup();
        assertEquals("[8 unpaid, 10 user cancelled]", results.toString());
    }

    @Test
    public void theLockTipsQuitInsideTheHostGoesToTheHostsHome() throws Exception {
        start(true);
        ActivityCallbackRegistry.getInstance().setCurrentActivity(game);
        RealNameTimeSurplusManager.getInstance().showLockScreen();
        Activity lock = Robolectric.buildActivity(MpgDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        lock.findViewById(ResUtils.getIdResourceId(lock, "tvRealNameLeft")).performClick();
        assertEquals(HostApp.HOST + ".home.HomeActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventsGoToTheHostsAnalyticsAndFailedOnesAreSentWithTheNext() throws Exception {
        start(true);
        HostApp.EVENTS.clear();
        HostApp.analyticsDown = true;
        EventBuilder.create("event_a").putParam("n", 1).send();
        assertTrue(HostApp.EVENTS.isEmpty());
        assertEquals(1, EventCache.pendingEvents.size());

        HostApp.analyticsDown = false;
        EventBuilder.create("event_b").send();
        assertEquals(2, HostApp.EVENTS.size());
        assertTrue(HostApp.EVENTS.get(0), HostApp.EVENTS.get(0).startsWith("event_a {") && HostApp.EVENTS.get(0).contains("\"n\":1"));
        assertTrue(HostApp.EVENTS.get(1).startsWith("event_b {") && HostApp.EVENTS.get(1).contains("\"app_key\":\"" + InitBackend.KNOWN_APP_ID + "\""));
        assertTrue(EventCache.pendingEvents.isEmpty());
    }

    @Test
    public void quickLoginFromOutsideIsAnsweredThroughMetaEntryActivity() throws Exception {
        start(false);
        PhoneLoginView view = PhoneLoginView.getInstance();
        view.rootView = null; // one left on an earlier test's window would count as shown and not be added again
        ServiceProvider.getCoreService().login(game, listener);
        InitTest.await(() -> view.rootView != null && view.rootView.isAttachedToWindow());
        view.switchTextView.performClick();
        view.enterButton.performClick();
        Intent answer = hostAnswer();

        // an answer whose checksum does not match is refused: the login goes on waiting
        Intent forged = new Intent(answer).putExtra("_metaMsg_checksum", "0".getBytes());
        assertTrue(Robolectric.buildActivity(MetaEntryActivity.class, forged).setup().get().isFinishing());
        InitTest.await(() -> true);
        assertTrue(results.isEmpty());

        Robolectric.buildActivity(MetaEntryActivity.class, answer).setup();
        InitTest.await(() -> !results.isEmpty());
        assertEquals("[success u" + HostApp.PHONE + "]", results.toString());
        assertFalse(view.rootView.isAttachedToWindow());
    }
}
