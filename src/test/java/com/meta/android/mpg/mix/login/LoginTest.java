package com.meta.android.mpg.mix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameActivity;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.internal.ViewManager;
import com.meta.android.mpg.account.internal.feature.realname.RealNameTest;
import com.meta.android.mpg.mix.callback.LoginListener;
import com.meta.android.mpg.mix.core.ServiceProvider;
import com.meta.android.mpg.mix.floatingball.FloatingBallManager;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.util.ClickGuard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import host.Backend;
import host.InitBackend;
import host.LoginBackend;
import host.Phone;
import host.RealNameBackend;

/**
 * Login outside the host app (phone view, stored session, locked account, wrong code) and the
 * anti-addiction check at its end (no real name, child limit, child playing).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String PHONE = "13800001234";

    Activity game;
    final List<String> results = new ArrayList<>();
    final LoginListener listener = new LoginListener() {
        @Override
        public void loginSuccess(UserInfo user) {
            results.add("success " + user.uid + " " + user.userName);
        }

        @Override
        public void loginFail(int code, String msg) {
            results.add("fail " + code + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ClickGuard.lastKey = 0; // the last test's get-code press (real clock) is no repeat
        RealNameTest.init(InitBackend.KNOWN_APP_ID);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager.getInstance().clearUserInfo();
        RealNameBackend.clock = Clock.systemDefaultZone();
        record(PHONE, 30);
        record(LoginBackend.LOCKED_PHONE, 30);
    }

    /** The real-name record the stand-in keeps for phone's user (age; -1: none). */
    static void record(String phone, int age) {
        RealNameBackend.RECORDS.remove("u" + phone);
        if (age >= 0) {
            Map<String, Object> record = new HashMap<>();
            record.put("age", age);
            RealNameBackend.RECORDS.put("u" + phone, record);
        }
    }

    /** Builds the next activity the code started. */
    static Activity startNext(Class<? extends Activity> expected) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void awaitStarted() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static boolean shown(View v) {
        return v != null && v.isAttachedToWindow();
    }

    /** Logs in through the phone view: phone, get code, the code the stand-in sent, enter. */
    void phoneLogin(String phone) throws Exception {
        PhoneLoginView view = PhoneLoginView.getInstance();
        ServiceProvider.getCoreService().login(game, listener);
        await(() -> shown(view.rootView));
        view.phoneEditText.setText(phone);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        view.getCodeTextView.performClick();
        await(() -> LoginBackend.codeOf(phone) != null);
        view.codeEditText.setText(LoginBackend.codeOf(phone));
        view.enterButton.performClick();
    }

    @Test
    public void phoneLoginEndsInSuccessAndTheStoredSessionLogsInAgain() throws Exception {
        phoneLogin(PHONE);
        await(() -> !results.isEmpty());
        assertEquals("[success u" + PHONE + " 玩家1234]", results.toString());
        assertFalse(shown(PhoneLoginView.getInstance().rootView));
        assertEquals(PHONE, SessionManager.getInstance().getPhone());
        // a restart: the stored user's ids are there before anything reads the user
        Field user = SessionManager.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(SessionManager.getInstance(), new AccountInfo());
        assertEquals("u" + PHONE, SessionManager.getInstance().getUuid());
        // the floating ball was asked to show
        assertTrue(shown(FloatingBallManager.getInstance().ballsByActivity.get(game).icon));

        // second login: the stored session passes the account check, no phone view
        results.clear();
        ServiceProvider.getCoreService().login(game, listener);
        await(() -> !results.isEmpty());
        assertEquals("[success u" + PHONE + " 玩家1234]", results.toString());
        assertFalse(shown(PhoneLoginView.getInstance().rootView));
    }

    @Test
    public void emptyFieldsAndAWrongCodeKeepTheViewAndOneResultFollows() throws Exception {
        PhoneLoginView view = PhoneLoginView.getInstance();
        ServiceProvider.getCoreService().login(game, listener);
        await(() -> shown(view.rootView));
        view.phoneEditText.setText("");
        view.enterButton.performClick();
        assertEquals(ResUtils.getString(game, "mpg_please_input_phone"), ShadowToast.getTextOfLatestToast());
        assertFalse(view.getCodeTextView.isEnabled());
        // eleven blanks: the get-code press is taken, the number is empty, and the code can be asked again
        view.phoneEditText.setText("           ");
        view.getCodeTextView.performClick();
        assertEquals(ResUtils.getString(game, "mpg_please_input_phone"), ShadowToast.getTextOfLatestToast());
        assertTrue(view.getCodeTextView.isClickable());
        ClickGuard.lastKey = 0;
        // leaving a field twice keeps the window unfocusable, and touchable
        for (int i = 0; i < 2; i++) {
            view.phoneEditText.getOnFocusChangeListener().onFocusChange(view.phoneEditText, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, ViewManager.getInstance().layoutParams.get(2).flags
                & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));

        view.phoneEditText.setText(PHONE);
        assertTrue(view.getCodeTextView.isEnabled());
        view.enterButton.performClick();
        assertEquals(ResUtils.getString(game, "mpg_please_input_code"), ShadowToast.getTextOfLatestToast());

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        view.getCodeTextView.performClick();
        await(() -> LoginBackend.codeOf(PHONE) != null);
        String code = LoginBackend.codeOf(PHONE);
        view.codeEditText.setText(code.equals("000000") ? "111111" : "000000");
        view.enterButton.performClick();
        await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
        assertTrue(shown(view.rootView));

        view.codeEditText.setText(code);
        view.enterButton.performClick();
        await(() -> !results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[success u" + PHONE + " 玩家1234]", results.toString());
    }

    @Test
    public void aLockedAccountShowsTheLockedViewThenFails14() throws Exception {
        phoneLogin(LoginBackend.LOCKED_PHONE);
        await(() -> !results.isEmpty());
        results.clear();

        ServiceProvider.getCoreService().login(game, listener);
        View locked = null;
        for (int i = 0; i < 500 && locked == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            locked = findShown("btn_account_user_locked_positive");
        }
        assertNotNull(locked);
        assertTrue(results.isEmpty());
        locked.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail 14 login fail blacklist]", results.toString());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void noRealNameShowsTheHintThenTheFormThenLoginGoesOn() throws Exception {
        record(PHONE, -1);
        phoneLogin(PHONE);
        awaitStarted();
        Activity hint = startNext(MpgDialogActivity.class);
        assertEquals(4, hint.getIntent().getIntExtra("extra_int_type", 0));
        assertTrue(results.isEmpty());
        hint.findViewById(ResUtils.getIdResourceId(hint, "tvRealNameRight")).performClick();
        awaitStarted();
        Activity form = startNext(RealNameActivity.class);
        ((android.widget.TextView) form.findViewById(ResUtils.getIdResourceId(form, "etIdentifyRealName"))).setText("张三");
        android.widget.TextView number = form.findViewById(ResUtils.getIdResourceId(form, "etIdentifyNumber"));
        View submit = form.findViewById(ResUtils.getIdResourceId(form, "tvStartIdentifyCertification"));
        // a number the server refuses: its message, the form stays, and the login waits for the retry
        String good = idNumber("19900101");
        number.setText(good.substring(0, 17) + (good.charAt(17) == '0' ? '1' : '0'));
        submit.performClick();
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(results.isEmpty());
        number.setText(good);
        submit.performClick();
        String ok = ResUtils.getString(game, "mpg_make_sure");
        await(() -> {
            try {
                return Phone.find(ok) != null;
            } catch (Exception e) {
                return false;
            }
        });
        Phone.find(ok).performClick();
        await(() -> !results.isEmpty());
        assertEquals("[success u" + PHONE + " 玩家1234]", results.toString());
        assertTrue(hint.isFinishing());
    }

    @Test
    public void anUnderAgeUserOutsideThePlayHourGetsTheYouthTip() throws Exception {
        record(PHONE, 12);
        RealNameBackend.clock = at(LocalDateTime.of(2026, 12, 14, 10, 0)); // a Monday
        phoneLogin(PHONE);
        awaitStarted();
        Activity tip = startNext(MpgDialogActivity.class);
        assertEquals(12, tip.getIntent().getIntExtra("extra_int_type", 0));
        assertTrue(tip.getIntent().getStringExtra("extra_string_message").contains("20:00-21:00"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aChildPlayingLogsInThenTheCountdownShowsTheLock() throws Exception {
        record(PHONE, 12);
        RealNameBackend.clock = at(LocalDateTime.of(2026, 12, 18, 20, 59, 58)); // a Friday, 2 s left
        phoneLogin(PHONE);
        await(() -> !results.isEmpty());
        assertEquals("[success u" + PHONE + " 玩家1234]", results.toString());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity lock = startNext(MpgDialogActivity.class);
        assertEquals(12, lock.getIntent().getIntExtra("extra_int_type", 0));
    }

    static Clock at(LocalDateTime time) {
        return Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    /** An 18-digit ID number born on yyyymmdd, with its GB 11643 check digit. */
    static String idNumber(String birth) {
        String body = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    View findShown(String id) throws Exception {
        for (View root : Phone.roots()) {
            View v = root.findViewById(ResUtils.getIdResourceId(game, id));
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
