package com.meta.android.mpg.mix.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.meta.android.mpg.account.internal.feature.dialog.MpgDialogActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNamePayActivity;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.alipay.WebPayChannel;
import com.meta.android.mpg.mix.api.RealNameApi;
import com.meta.android.mpg.mix.http.ResultCallback;
import com.meta.android.mpg.mix.init.InitServiceProvider;
import com.meta.android.mpg.mix.init.InitTest;
import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.response.AccountInfo;
import com.meta.android.mpg.mix.session.SessionManager;
import com.meta.android.mpg.mix.storage2.SessionStorage;
import com.meta.android.mpg.mix.util.ClickGuard;
import com.meta.android.mpg.mix.util.PackageUtils;
import com.meta.android.mpg.payment.internal.pay.PayImpl;
import com.meta.android.mpg.payment.model.PayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Backend;
import host.InitBackend;
import host.PayBackend;

/** Pay outside the host app: input checks, init guard, cashier and cancel, Alipay, WeChat H5, real name, one result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private ActivityController<Activity> controller;
    private Activity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ClickGuard.lastKey = 0; // an earlier test's press, on another clock, is no repeat
        controller = Robolectric.buildActivity(Activity.class).setup();
        game = controller.get();
        for (String pkg : new String[]{PackageUtils.WEIXIN_PACKAGE, PackageUtils.ALIPAY_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
    }

    @After
    public void tearDown() {
        PayTask.paid = false;
        // the registry keeps the last resumed activity; later tests start from none
        ActivityCallbackRegistry.getInstance().setCurrentActivity(null);
    }

    private void init(boolean reachable) throws Exception {
        StringBuilder done = new StringBuilder();
        if (!reachable) {
            System.setProperty(Backend.ORIGIN, "http://127.0.0.1:1");
        }
        InitServiceProvider.getService().init(game, InitBackend.KNOWN_APP_ID, new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                done.append("ok");
            }

            @Override
            public void onInitializeFail(int code, String msg) {
                done.append("fail");
            }
        });
        InitTest.await(() -> done.length() > 0);
        Backend.start();
    }

    /** Leaves the stored session the way a login does; a real-named user also saves name and ID number. */
    private void signIn(String uuid, boolean realName) throws Exception {
        init(true);
        SessionManager.getInstance().clearUserInfo();
        AccountInfo user = new AccountInfo();
        user.uuid = uuid;
        user.sessionId = "sid-" + uuid;
        SessionStorage.saveAccountInfo(user);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        if (realName) {
            StringBuilder saved = new StringBuilder();
            new RealNameApi().saveAuth("110101199003071233", "张三", new ResultCallback<ApiResponse<String>>() {
                @Override
                public void onSuccess(ApiResponse<String> response) {
                    saved.append(response.code);
                }

                @Override
                public void onFailure(int code, String message) {
                    saved.append(code);
                }
            });
            InitTest.await(() -> saved.length() > 0);
            assertEquals("200", saved.toString());
        }
    }

    private void pay(String code, String cpOrderId, int price, String name) {
        PayInfo info = new PayInfo();
        info.setProductCode(code);
        info.setCpOrderId(cpOrderId);
        info.setPrice(price);
        info.setProductName(name);
        info.setProductCount(1);
        PayManager.getInstance().pay(game, info, (c, msg) -> results.add(c + " " + msg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String id) {
        return PayImpl.getInstance().payView.findViewById(ResUtils.getIdResourceId(game, id));
    }

    /** Presses pay as a user does: not within 300 ms of the last press (that counts as a repeat). */
    private void pressPay() throws InterruptedException {
        Thread.sleep(350);
        view("payLayout").performClick();
    }

    /** Presses the pay button with the chosen app and waits for one result; then lets the 5 s timeout pass. */
    private void press(String app) throws Exception {
        view(app).performClick();
        pressPay();
        InitTest.await(() -> !results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void badInputGives8AndNoInitGives6() throws Exception {
        pay("", "cp1", 600, "钻石");
        pay("p1", null, 600, "钻石");
        pay("p1", "cp1", 0, "钻石");
        pay("p1", "cp1", 600, "");
        init(false);
        pay("p1", "cp1", 600, "钻石");
        assertEquals(List.of("8 productCode is empty", "8 cpOrderId is empty", "8 price is empty",
                "8 productName is empty", "6 initialization fail"), results);
    }

    @Test
    public void cashierShowsTheAmountAndCloseGives10Once() throws Exception {
        signIn("u-close", true);
        pay("p1", "cp-close", 650, "钻石");
        assertEquals("钻石", ((TextView) view("titleTv")).getText().toString());
        assertEquals("6.5 元", ((TextView) view("amountTv")).getText().toString());
        int queries = count("POST /combine/pay/v1/order/pay/query");
        pressPay();
        view("closeIv").performClick();
        // the order pressed for still goes on to its end (its result swallowed); later tests start after it
        InitTest.await(() -> count("POST /combine/pay/v1/order/pay/query") > queries && !PayImpl.getInstance().paying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("10 pay cancel"), results);
        assertTrue(PayImpl.getInstance().payView.getParent() == null);
    }

    @Test
    public void alipayUnpaidGives8OnceAndPaidGives0() throws Exception {
        signIn("u-ali", true);
        pay("p1", "cp-ali", 600, "钻石");
        press("alipayLayout");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).matches("8 订单 MPG\\d+ 未支付"));
        String order = results.get(0).split(" ")[2];
        assertEquals("cp-ali", PayBackend.ORDERS.get(order).get("cpOrderId"));
        assertEquals("600", PayBackend.ORDERS.get(order).get("payAmount"));
        assertEquals("2", PayBackend.ORDERS.get(order).get("payType"));

        PayTask.paid = true;
        results.clear();
        pay("p1", "cp-ali2", 600, "钻石");
        press("alipayLayout");
        assertEquals(List.of("0 success"), results);
    }

    @Test
    public void wechatAsksTheOrderStatusAfterReturningFromWechat() throws Exception {
        signIn("u-wx", true);
        pay("p1", "cp-wx", 600, "钻石");
        view("wxpayLayout").performClick();
        pressPay();
        Field field = WebPayChannel.class.getDeclaredField("webView");
        field.setAccessible(true);
        InitTest.await(() -> PayImpl.getInstance().payingLayout.getVisibility() == View.VISIBLE);
        WebView web = (WebView) field.get(WebPayChannel.getInstance());
        String order = PayImpl.getInstance().orderId;
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("prepay_id=" + order));
        assertEquals(PayBackend.REFER, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // the H5 page hands over to WeChat; back in the game the order status is asked
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=" + order);
        Intent wechat = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=" + order, wechat.getDataString());
        int before = count("GET /combine/pay/v1/order/status");
        controller.pause().stop().restart().resume();
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("8 支付失败或支付中"), results);
        assertEquals(4, count("GET /combine/pay/v1/order/status") - before);
    }

    @Test
    public void userWithoutRealNameGetsTheConfirmDialogAndTheForm() throws Exception {
        signIn("u-no-real-name", false);
        pay("p1", "cp-rn", 600, "钻石");
        press("alipayLayout");
        assertEquals(List.of("8 根据国家规定，充值前需完成实名认证"), results);
        Intent next = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(MpgDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(MpgDialogActivity.class, next).setup().get();
        TextView goAuth = confirm.findViewById(ResUtils.getIdResourceId(confirm, "tvRealNameRight"));
        assertEquals("去实名", goAuth.getText().toString());
        goAuth.performClick();
        next = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(RealNamePayActivity.class.getName(), next.getComponent().getClassName());
    }

    private static int count(String request) {
        synchronized (Backend.LOG) {
            return (int) Backend.LOG.stream().filter(request::equals).count();
        }
    }
}
