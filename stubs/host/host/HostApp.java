package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meta.android.mpg.foundation.internal.MessageUtils;
import com.meta.router.interfaces.business.home.IHomeModule;
import com.meta.router.interfaces.business.login.ILoginModule;
import com.meta.router.interfaces.business.play.IPlayModule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Stand-in for the host (platform) app around a game (its ad part is AdHostApp): its signed-in user
 * (logged in on the account server, real-named there), the window it lays over a game running in its
 * container (QuitGameFloatView, where the SDK's bridge finds the host), its modules (com.meta.router:
 * goHome, refreshUserInfo with the user, sendBroadcast), its analytics (keeps each event; refuses while
 * down) and its entry activity <HOST>.sdk.entry.MetaEntryActivity: a login request (type 0) is
 * answered with the user (extra metaUser), a pay (type 1) unpaid or, when the user cancels, cancelled
 * (extra {success, cancel, msg}); each answer goes to the game's MetaEntryActivity with the checksum.
 */
public final class HostApp {

    public static final String HOST = AdHostApp.HOST;
    public static final String GAME_ENTRY = "com.meta.android.mpg.account.internal.feature.activity.MetaEntryActivity";
    public static final String PHONE = "13800002333";

    /** Every event the host's analytics took: kind, then its params. */
    public static final List<String> EVENTS = new ArrayList<>();
    /** The host's A/B switches (none set: the SDK's default). */
    public static final Map<String, Object> TOGGLES = new HashMap<>();
    /** The host's analytics is down: it refuses events. */
    public static boolean analyticsDown;
    /** The user cancels the host's pay page (else the pay stays unpaid). */
    public static boolean cancelPay;
    /** Test code only: the host's pay succeeds. */
    public static boolean paid;
    /** The signed-in user as the host hands it on (JSON: uuid, sessionId, nickname, avatar); null: nobody. */
    public static String user;

    private static Application app;
    private static View window;

    private HostApp() {
    }

    /** Installs the host on this phone and signs its user in (the server must be up). */
    public static void install(Application application) throws Exception {
        app = application;
        EVENTS.clear();
        try {
            app.getPackageManager().getPackageInfo(HOST, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not there yet (AdHostApp adds it with its ad activity, which a fresh install would drop)
            PackageInfo info = new PackageInfo();
            info.packageName = HOST;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(HOST + ".sdk.entry.MetaEntryActivity")) {
                    return null;
                }
                answer(intent);
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
            }
        });
        signIn(PHONE);
    }

    /** The host's user signs in with phone on the account server (SMS code, phone login) and has a real name there. */
    public static void signIn(String phone) throws Exception {
        post("/combine/auth/v1/sms/phone/login", "{\"phoneNumber\":\"" + phone + "\"}", null);
        JsonObject data = post("/combine/auth/v1/phone/login",
                "{\"phone\":\"" + phone + "\",\"phoneCode\":\"" + LoginBackend.codeOf(phone) + "\"}", null);
        JsonObject my = data.getAsJsonObject("myInfo");
        post("/combine/realname/v1/auth/save", "{\"cardNo\":\"110105199003071239\",\"realName\":\"张三\"}", my);
        user = my.toString();
        System.out.println("host: signed in " + my.get("uuid").getAsString() + " " + my.get("nickname").getAsString());
    }

    /** The game runs in the host's container (true) or not: the host lays its quit-game window over it, or takes it away. */
    public static void container(Application application, boolean inside) {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        boolean shown = window != null && window.getContext() == application;
        if (inside && !shown) {
            window = new QuitGameFloatView(application);
            ((FrameLayout) window).addView(new View(application));
            wm.addView(window, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        } else if (!inside && shown) {
            wm.removeView(window);
            window = null;
        }
    }

    /** The host's quit-game window. */
    public static final class QuitGameFloatView extends FrameLayout {
        public QuitGameFloatView(Context context) {
            super(context);
        }
    }

    /** The host's module for a module interface (ModulesMgr.get). */
    public static Object module(Class<?> module) {
        if (module == IHomeModule.class) {
            return (IHomeModule) context -> {
                System.out.println("host: goHome");
                context.startActivity(new Intent().setClassName(HOST, HOST + ".home.HomeActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            };
        } else if (module == ILoginModule.class) {
            return (ILoginModule) callback -> {
                System.out.println("host: refreshUserInfo " + (user == null ? "nobody" : JsonParser.parseString(user).getAsJsonObject().get("uuid").getAsString()));
                String answer = user;
                new Handler(Looper.getMainLooper()).post(() -> callback.invoke(answer));
            };
        } else if (module == IPlayModule.class) {
            return (IPlayModule) intent -> System.out.println("host: broadcast " + intent.getAction() + " " + intent.getExtras());
        }
        return null;
    }

    /** The host's analytics takes an event (Analytics.Builder.send). */
    public static void take(String kind, Map<String, Object> params) {
        if (analyticsDown) {
            throw new IllegalStateException("analytics not ready");
        }
        synchronized (EVENTS) {
            EVENTS.add(kind + " " + new Gson().toJson(params));
        }
    }

    /** Answers a request to the host's entry activity with an intent to the game's. */
    private static void answer(Intent request) {
        String pkg = request.getStringExtra("_metaMsg_appPackage");
        String appKey = request.getStringExtra("_metaMsg_appKey");
        int version = request.getIntExtra("_metaMsg_sdkVersion", 0);
        Uri content = Uri.parse(request.getStringExtra("_metaMsg_content"));
        String type = content.getQueryParameter("type");
        Uri.Builder reply = new Uri.Builder().scheme("MetaApp").authority("sendReq")
                .appendQueryParameter("appKey", appKey).appendQueryParameter("type", type);
        Intent answer = new Intent().setClassName(pkg, GAME_ENTRY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("0".equals(type)) {
            System.out.println("host: login request from " + pkg + ", answers " + (user == null ? "nobody" : "its user"));
            answer.putExtra("metaUser", user);
        } else if ("1".equals(type)) {
            JsonObject result = new JsonObject();
            result.addProperty("success", paid);
            result.addProperty("cancel", !paid && cancelPay);
            result.addProperty("msg", paid ? "paid" : cancelPay ? "user cancelled" : "unpaid");
            System.out.println("host: pay " + content.getQueryParameter("extra") + " from " + pkg + ": " + result.get("msg").getAsString());
            reply.appendQueryParameter("extra", result.toString());
        } else {
            System.out.println("host: unknown request type " + type);
            return;
        }
        String answerContent = reply.toString();
        answer.putExtra("_metaMsg_sdkVersion", version);
        answer.putExtra("_metaMsg_appPackage", pkg);
        answer.putExtra("_metaMsg_appKey", appKey);
        answer.putExtra("_metaMsg_content", answerContent);
        answer.putExtra("_metaMsg_checksum", MessageUtils.buildMetaMessage(version, pkg, appKey, answerContent));
        new Handler(Looper.getMainLooper()).post(() -> app.startActivity(answer));
    }

    /** A JSON request to the account/real-name server as the host app makes it; returns its data. */
    private static JsonObject post(String path, String json, JsonObject session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(Backend.ORIGIN) + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            c.setRequestProperty("uuid", session.get("uuid").getAsString());
            c.setRequestProperty("sessionId", session.get("sessionId").getAsString());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
        }
    }
}
