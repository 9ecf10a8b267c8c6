package com.meta.android.mpg.account.internal.feature.realname;

import static com.meta.android.mpg.mix.init.InitTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.api2.RealNameApi;
import com.meta.android.mpg.mix.callback.RealNameFlowCallback;
import com.meta.android.mpg.mix.init.InitManagerImpl;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.storage2.SessionStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import host.Backend;
import host.InitBackend;
import host.RealNameBackend;

/** The real-name form, authentication without UI, the status check and its per-user cache, view/edit; the result codes. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    static final String ADULT = "110105199003071239";
    static final String CHILD = "110105201506124566";
    static int users;

    Activity game;
    final List<RealNameResult> results = new ArrayList<>();
    final RealNameApi manager = RealNameManagerProvider.getManager();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init(InitBackend.KNOWN_APP_ID);
        seed("user" + (++users));
    }

    public static void init(String appId) throws Exception {
        final boolean[] done = {false};
        InitServiceProvider.getService().init(RuntimeEnvironment.getApplication(), appId, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                done[0] = true;
            }

            @Override
            public void onInitializeFail(int code, String msg) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /** The stored session a past login leaves. */
    public static void seed(String uuid) {
        AccountInfo user = new AccountInfo();
        user.uuid = uuid;
        user.sessionId = uuid.isEmpty() ? "" : "s-" + uuid;
        SessionManager.getInstance().clearUserInfo();
        SessionStorage.saveAccountInfo(user);
        SessionManager.getInstance().getUserInfo();
    }

    static int age(RealNameResult result) {
        return new Gson().toJsonTree(result).getAsJsonObject().getAsJsonObject("data").get("age").getAsInt();
    }

    /** The activity the code started last, built and shown. */
    <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    TextView view(Activity activity, String id) {
        return activity.findViewById(ResUtils.getIdResourceId(activity, id));
    }

    void submit(RealNameActivity form, String name, String number) {
        form.nameInput.setText(name);
        form.numberInput.setText(number);
        form.submitButton.performClick();
    }

    int saves() {
        synchronized (Backend.LOG) {
            return (int) Backend.LOG.stream().filter(s -> s.endsWith("/auth/save")).count();
        }
    }

    @Test
    public void formChecksThenSavesAndTheSuccessDialogGives200WithTheAge() throws Exception {
        manager.verifyRealName(game, false, results::add);
        RealNameActivity form = started(RealNameActivity.class);
        int before = saves();
        submit(form, "", ADULT);
        assertEquals(ResUtils.getString(form, "mpg_error_name_no_input"), ShadowToast.getTextOfLatestToast());
        submit(form, "张", ADULT);
        assertEquals(ResUtils.getString(form, "mpg_error_name_too_short"), ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "11010519900307");
        assertEquals(ResUtils.getString(form, "mpg_error_no_too_short"), ShadowToast.getTextOfLatestToast());
        assertEquals(before, saves());

        // a number the server refuses: its message, code 9, the form stays
        submit(form, "张三", "110105199003071230");
        await(() -> !results.isEmpty());
        assertEquals(9, results.get(0).getReturnCode());
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        submit(form, "张三", ADULT);
        await(() -> form.getFragmentManager().findFragmentByTag("simple dialog") != null);
        assertEquals(1, results.size());
        TextView ok = form.getFragmentManager().findFragmentByTag("simple dialog").getView()
                .findViewById(ResUtils.getIdResourceId(form, "tv_right"));
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertEquals(200, results.get(1).getReturnCode());
        assertEquals(age(results.get(1)), SessionManager.getInstance().getUserInfo().age);
        assertTrue(age(results.get(1)) >= 35);
        assertTrue(SessionManager.getInstance().getUserInfo().bindIdCard);
        assertTrue(form.isFinishing());
    }

    @Test
    public void backGives10AndGuardsGive11And7() throws Exception {
        manager.verifyRealName(game, false, results::add);
        started(RealNameActivity.class).onBackPressed();
        assertEquals(10, results.get(0).getReturnCode());

        seed("");
        manager.authenticate("张三", ADULT, results::add);
        manager.checkRealName(false, results::add);
        assertEquals(11, results.get(1).getReturnCode());
        assertEquals(11, results.get(2).getReturnCode());

        Field field = InitManagerImpl.class.getDeclaredField("initialized");
        field.setAccessible(true);
        AtomicBoolean initialized = (AtomicBoolean) field.get(InitServiceProvider.getService());
        initialized.set(false);
        try {
            manager.verifyRealName(game, false, results::add);
        } finally {
            initialized.set(true);
        }
        assertEquals(7, results.get(3).getReturnCode());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void authenticateWithoutUi() throws Exception {
        manager.authenticate("", ADULT, results::add);
        assertEquals(5, results.get(0).getReturnCode());
        manager.authenticate("李四", "110105201506124560", results::add);
        await(() -> results.size() == 2);
        assertEquals(1002, results.get(1).getReturnCode());
        manager.authenticate("李四", CHILD, results::add);
        await(() -> results.size() == 3);
        assertEquals(200, results.get(2).getReturnCode());
        assertTrue(age(results.get(2)) < 18);
        // a 15-digit number: its two-digit year
        manager.authenticate("王五", "110105800101123", results::add);
        await(() -> results.size() == 4);
        assertTrue(age(results.get(3)) >= 44);
    }

    @Test
    public void checkRealNameQueriesTheServerAndCachesPerUser() throws Exception {
        manager.checkRealName(true, results::add);
        await(() -> results.size() == 1);
        assertEquals(6, results.get(0).getReturnCode());

        manager.authenticate("张三", ADULT, results::add);
        await(() -> results.size() == 2);
        manager.checkRealName(false, results::add);
        await(() -> results.size() == 3);
        assertEquals(200, results.get(2).getReturnCode());
        JsonObject data = new Gson().toJsonTree(results.get(2)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(ADULT, data.get("cardNo").getAsString());

        // the cache answers without the server, for its own user only
        String verified = SessionManager.getInstance().getUuid();
        System.setProperty(Backend.ORIGIN, "http://127.0.0.1:1");
        try {
            manager.checkRealName(true, results::add);
            assertEquals(200, results.get(3).getReturnCode());
            seed("other" + users);
            manager.checkRealName(true, results::add);
            await(() -> results.size() == 5);
            assertEquals(4, results.get(4).getReturnCode());
        } finally {
            Backend.start();
        }
        assertTrue(RealNameBackend.RECORDS.containsKey(verified));
    }

    @Test
    public void startRealNameShowsTheSavedInfoReadOnlyThenEditsIt() throws Exception {
        manager.authenticate("张三", ADULT, results::add);
        await(() -> results.size() == 1);
        final int[] confirmed = {0};
        manager.startRealName(game, new RealNameFlowCallback() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        RealNameActivity form = started(RealNameActivity.class);
        await(() -> form.numberInput.length() > 0);
        assertEquals("张三", form.nameInput.getText().toString());
        assertFalse(form.nameInput.isFocusable());
        assertEquals(ResUtils.getString(form, "mpg_edit_card_no"), form.submitButton.getText().toString());

        form.submitButton.performClick();
        assertEquals("", form.nameInput.getText().toString());
        assertTrue(form.numberInput.isFocusable());
        assertEquals(ResUtils.getString(form, "mpg_save"), form.submitButton.getText().toString());
        submit(form, "李四", CHILD);
        await(form::isFinishing);
        assertEquals(1, confirmed[0]);
        assertEquals("李四", RealNameBackend.RECORDS.get(SessionManager.getInstance().getUuid()).get("realName"));
    }
}
