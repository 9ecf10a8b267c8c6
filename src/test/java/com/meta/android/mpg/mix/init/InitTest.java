package com.meta.android.mpg.mix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.initialize.internal.feature.maintenance.SystemMaintenanceActivity;
import com.meta.android.mpg.mix.config.GameConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.Backend;
import host.InitBackend;

/** SDK init (success, unreachable server, maintenance) and its events reaching the event server. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private Activity game;
    private final StringBuilder result = new StringBuilder();
    private final InitCallback callback = new InitCallback() {
        @Override
        public void onInitializeSuccess() {
            result.append("success");
        }

        @Override
        public void onInitializeFail(int code, String msg) {
            result.append("fail ").append(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        Backend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void initSucceedsCachesTheConfigAndSendsItsEvents() throws Exception {
        int before = InitBackend.events("event_intermodal_sdk_init_success").size();
        InitServiceProvider.getService().init(game, InitBackend.KNOWN_APP_ID, callback);
        await(() -> result.length() > 0);
        assertEquals("success", result.toString());
        assertTrue(InitServiceProvider.getService().isInitialized());
        assertEquals(2, GameConfigManager.getInstance().getConfig().menuList.size());
        assertEquals("game_list", GameConfigManager.getInstance().getConfig().menuList.get(0).type);

        await(() -> InitBackend.events("event_intermodal_sdk_init_success").size() > before);
        List<JsonObject> sent = InitBackend.events("event_intermodal_sdk_init_success");
        JsonObject event = sent.get(sent.size() - 1);
        assertEquals(InitBackend.KNOWN_APP_ID, event.get("app_key").getAsString());
        assertEquals(game.getPackageName(), event.get("game_package").getAsString());
        assertEquals("21004", event.get("sdk_version_code").getAsString());
        assertEquals("v2.1.4", event.get("sdk_version_name").getAsString());
        assertEquals("android", event.get("device_sys").getAsString());
        assertFalse(event.get("kind_event_id").getAsString().isEmpty());
        assertFalse(InitBackend.events("event_intermodal_sdk_init").isEmpty());
    }

    @Test
    public void unreachableServerGivesTheFailCode() throws Exception {
        System.setProperty(Backend.ORIGIN, "http://127.0.0.1:1");
        try {
            InitServiceProvider.getService().init(game, InitBackend.KNOWN_APP_ID, callback);
            await(() -> result.length() > 0);
        } finally {
            Backend.start();
        }
        assertEquals("fail 555", result.toString());
    }

    @Test
    public void maintenanceShowsTheServersText() throws Exception {
        InitServiceProvider.getService().init(game, InitBackend.MAINTENANCE_APP_ID, callback);
        await(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(SystemMaintenanceActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SystemMaintenanceActivity.class, next).setup().get();
        TextView content = screen.findViewById(ResUtils.getIdResourceId(screen, "tv_maintenance_content"));
        assertEquals("游戏 " + game.getPackageName() + " 正在维护，请稍后再来", content.getText().toString());
        assertEquals("", result.toString());
        await(() -> !InitBackend.events("event_intermodal_sdk_init_maintenance_dialog_show").isEmpty());
    }
}
