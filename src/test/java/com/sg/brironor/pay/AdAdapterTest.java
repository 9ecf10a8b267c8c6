package com.sg.brironor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.meta.android.mpg.cm.SdkEntry;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.core.AdApiImpl;
import com.meta.android.mpg.cm.core.callback.BannerCallbackReceiver;
import com.meta.android.mpg.cm.core.callback.InterstitialCallbackReceiver;
import com.meta.android.mpg.cm.net.RequestBuilder;
import com.meta.android.mpg.cm.net.impl.RequestImpl;
import com.sg.brironor.pay.adapt.R;
import com.sg.brironor.statistics.MetaAdManager;
import com.sg.brironor.statistics.Statistics;
import com.sg.brironor.statistics.TalkingDataStatistics;
import com.sg.brironor.statistics.TimedAdStatistics;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.AdBackend;
import host.AdHostApp;
import host.Backend;
import host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

    /** The game: its package name and assets can be changed for the rules that read them. */
    public static class Game extends Activity {
        String packageName;
        AssetManager assets;

        @Override
        public String getPackageName() {
            return packageName != null ? packageName : super.getPackageName();
        }

        @Override
        public AssetManager getAssets() {
            return assets != null ? assets : super.getAssets();
        }
    }

    private static final String PKG = "com.sg.brironor.m233ad";
    private Application app;
    private Game game;
    private final List<String> calls = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void failed(String errorMsg) {
            calls.add("failed " + errorMsg);
        }

        @Override
        public void click() {
            calls.add("click");
        }

        @Override
        public void close() {
            calls.add("close");
        }
    };
    private final PayListener listener = new PayListener() {
        @Override
        public void success() {
            calls.add("success");
        }

        @Override
        public void fail(String error) {
            calls.add("fail " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        AdHostApp.install(app);
        AdHostApp.skip = false;
        AdAdapter.impl = null;
        game = Robolectric.buildActivity(Game.class).setup().get();
    }

    @After
    public void tearDown() {
        AdBackend.APPS.put(PKG, "YOUR_APP_KEY");
    }

    /** The game's start: new PayAdapter, then waits for the SDK verification. */
    private PayAdapter start() throws Exception {
        AdApiImpl api = (AdApiImpl) AdApiImpl.getInstance();
        api.initialized.set(false);
        int asked = verifications();
        PayAdapter adapter = new PayAdapter(game, listener);
        // real I/O: first the server gets the request, then the answer is taken in (callbacks registered)
        for (int i = 0; i < 1000 && verifications() == asked; i++) {
            Phone.waitFor(20);
        }
        for (int i = 0; i < 100 && !(api.initialized.get() && bannerReceiverRegistered()); i++) {
            Phone.waitFor(20);
        }
        Phone.waitFor(100);
        return adapter;
    }

    private static int verifications() {
        synchronized (Backend.LOG) {
            return (int) Backend.LOG.stream().filter("POST /apiserv/api/intermodal/sdkVerification"::equals).count();
        }
    }

    private boolean bannerReceiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver == BannerCallbackReceiver.getInstance());
    }

    private MetaAdManager manager() {
        return (MetaAdManager) ((TimedAdStatistics) AdAdapter.impl).delegate;
    }

    private List<String> shows(String suffix) {
        List<String> found = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (broadcast.getAction().endsWith(suffix)) {
                found.add(broadcast.getIntExtra("mpg_cm_pos", -1) + ":" + broadcast.getIntExtra("mpg_cm_banner_operation", -1));
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getAction().endsWith(suffix)) {
                found.add(started.getAction() + ":" + started.getIntExtra("mpg_cm_pos", -1));
            }
        }
        return found;
    }

    @Test
    public void startVerifiesTheAppAndStartsTheChannel() throws Exception {
        PayAdapter adapter = start();
        assertEquals(Arrays.asList(1, 2), new ArrayList<>(adapter.payPoints.keySet()));
        assertEquals("com.sg.brironor.coin", adapter.payPoints.get(2).productId);
        assertTrue(((AdApiImpl) AdApiImpl.getInstance()).initialized.get());
        assertTrue(Backend.LOG.contains("POST /apiserv/api/intermodal/sdkVerification"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == BannerCallbackReceiver.getInstance()));
        ChannelManager channel = new ChannelManager(adapter, listener);
        assertEquals(Arrays.asList("success"), calls);
        assertEquals(-1, channel.getPlatformId());
    }

    @Test
    public void wrongAppKeyFailsTheInitAndVideosReportAnError() throws Exception {
        AdBackend.APPS.put(PKG, "another-key");
        PayAdapter adapter = start();
        assertFalse(((AdApiImpl) AdApiImpl.getInstance()).initialized.get());
        adapter.pay(2, new HashMap<>(), callback);
        Phone.waitFor(500);
        assertEquals(Arrays.asList("failed uninitialized verification"), calls);
        assertTrue(shows("cm.wrapper").isEmpty());
    }

    /** The SDK init with appKey, as the game calls it; its answer lands in calls. */
    private void initWith(String appKey) throws Exception {
        SdkEntry.getApi().init(app, appKey, new InitCallback() {
            @Override
            public void onInitSuccess() {
                calls.add("success");
            }

            @Override
            public void onInitFailed(int code, String message) {
                calls.add(code + " " + message);
            }
        });
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Phone.waitFor(20);
        }
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        System.setProperty(Backend.ORIGIN, "http://127.0.0.1:1");
        initWith("YOUR_APP_KEY");
        assertEquals(Arrays.asList("10001 network error"), calls);
    }

    @Test
    public void requestsEncodeTheirValuesAndSkipNullOnes() throws Exception {
        AdBackend.APPS.put(PKG, "键 a&b=c");
        initWith("键 a&b=c");
        assertEquals(Arrays.asList("success"), calls);

        Map<String, Object> params = new HashMap<>();
        params.put("q", "a b&c");
        params.put("none", null);
        RequestImpl.globalParams = params;
        try {
            assertEquals("https://h.example/p?q=a%20b%26c", new RequestBuilder().url("https://h.example/p").build().getUrl());
            assertEquals("q=a%20b%26c", new RequestBuilder().params(params).post().url("https://h.example/p").build().getBody());
        } finally {
            RequestImpl.globalParams = null;
        }
    }

    @Test
    public void rewardedVideoClicksWhenWatchedClosesWhenSkippedFailsWithoutFill() throws Exception {
        PayAdapter adapter = start();
        adapter.pay(2, new HashMap<>(), callback);
        Phone.waitFor(500);
        assertEquals(Arrays.asList("com.meta.mpg.cm.wrapper:999000002"), shows("cm.wrapper"));
        AdHostApp.skip = true;
        manager().lastRequestTime -= 3000;
        adapter.pay(5, new HashMap<>(), callback);
        Phone.waitFor(500);
        AdHostApp.FILLED.remove(999000002);
        manager().lastRequestTime -= 3000;
        adapter.pay(2, new HashMap<>(), callback);
        Phone.waitFor(500);
        AdHostApp.FILLED.add(999000002);
        assertEquals(Arrays.asList("click", "close", "failed no ad to fill position 999000002"), calls);
    }

    @Test
    public void videoIsThrottledForThreeSecondsAndWhileOneIsShowing() throws Exception {
        PayAdapter adapter = start();
        adapter.pay(2, new HashMap<>(), callback);
        adapter.pay(2, new HashMap<>(), callback);
        assertEquals("广告准备中，请稍候再试", ShadowToast.getTextOfLatestToast());
        manager().lastRequestTime -= 3000;
        adapter.pay(2, new HashMap<>(), callback);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(manager().videoReady);
        assertEquals(1, shows("cm.wrapper").size());
        Phone.waitFor(500);
        assertTrue(manager().videoReady);
        assertEquals(Arrays.asList("click"), calls);
    }

    @Test
    public void interstitialIsShownByTheHostOnlyInsideIt() throws Exception {
        PayAdapter adapter = start();
        adapter.pay(1, new HashMap<>(), callback);
        assertTrue(shows("interstitial.ad").isEmpty());
        AdHostApp.inside(app, true);
        adapter = start();
        adapter.pay(1, new HashMap<>(), callback);
        assertNotNull(InterstitialCallbackReceiver.getInstance().listener);
        assertEquals(Arrays.asList("com.meta.box.interstitial.ad:999000003"), shows("interstitial.ad"));
        Phone.waitFor(300);
        assertNull(InterstitialCallbackReceiver.getInstance().listener);
        AdHostApp.inside(app, false);
    }

    @Test
    public void bannerShowsAndClosesAndNativeFails() throws Exception {
        PayAdapter adapter = start();
        adapter.pay(0, new HashMap<>(), callback);
        Phone.waitFor(100);
        assertTrue(manager().lastShowTime > 0);
        adapter.confirmPay(0);
        Phone.waitFor(100);
        assertEquals(1, manager().showCount);
        assertEquals(Arrays.asList("999000000:0", "-1:1"), shows("banner.ad.operation"));
        adapter.pay(3, new HashMap<>(), callback);
        assertEquals(Arrays.asList("failed 无原生"), calls);
    }

    @Test
    public void bannerIsLimitedForStudioPackages() throws Exception {
        PayAdapter adapter = start();
        game.packageName = "com.examplestudio.game";
        manager().lastShowTime = System.currentTimeMillis() - 30_000;
        adapter.pay(0, new HashMap<>(), callback);
        manager().lastShowTime = System.currentTimeMillis() - 61_000;
        manager().showCount = 5;
        adapter.pay(0, new HashMap<>(), callback);
        assertTrue(shows("banner.ad.operation").isEmpty());
        manager().showCount = 4;
        adapter.pay(0, new HashMap<>(), callback);
        assertEquals(1, shows("banner.ad.operation").size());
    }

    @Test
    public void exitDialogExitButtonExitsTheGame() throws Exception {
        PayAdapter adapter = start();
        adapter.confirmExit(new ChannelManager(adapter, listener), () -> calls.add("exit"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("success", "exit"), calls);
    }

    @Test
    public void analyticsReachTalkingData() {
        TalkingDataStatistics.isLoadTd = false;
        TalkingDataSDK.RECORDS.clear();
        Statistics.init(game);
        Statistics.onTDEvent(game, "level");
        Statistics.onTDEvent(game, "pay", "coin@@10,lv@@3");
        Statistics.onTDEvent(game, "vip", "gold");
        Statistics.onPause(game);
        Statistics.onResume(game);
        assertEquals(Arrays.asList("setConfig imei=false mac=false appList=false location=false",
                "initSDK appId=null channelId=null", "startA", "setReportUncaughtExceptions true",
                "onEvent level null", "onEvent pay {lv=3, coin=10}", "onEvent vip {gold=1}",
                "onPause Game", "onResume Game"), TalkingDataSDK.RECORDS);
    }

    @Test
    public void badPayPointLineKeepsTheLinesBeforeIt() throws Exception {
        File apk = File.createTempFile("points", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/payPoint.txt"));
            zip.write("id#name#price#productId#count\n7#礼包#100#p7#1\n8#坏行\n9#礼包#100#p9#1\n".getBytes("UTF-8"));
        }
        game.assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        PayAdapter adapter = new PayAdapter(game, listener);
        assertEquals(Arrays.asList(7), new ArrayList<>(adapter.payPoints.keySet()));
        assertNotNull(AdAdapter.impl);
    }
}
