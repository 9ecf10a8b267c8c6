package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Stand-in for the host (platform) app's ad part. It declares the ad actions the game probes for
 * (video "com.meta.mpg.cm.wrapper" and "<host>.mpg.cm.wrapper", interstitial "<host>.interstitial.ad"),
 * takes the game's show requests (activity starts, banner-operation broadcasts; extras mpg_cm_pkg,
 * mpg_cm_pos, mpg_cm_banner_operation 0 show / 1 close) and answers with the callback broadcasts the
 * game's receivers read: 1 show, 2 skip, 3 failed (a position it can't fill), 4 reward, 5 close.
 */
public final class AdHostApp {

    public static final String HOST = "com.meta.box";
    public static final String VIDEO = "com.meta.mpg.cm.wrapper";
    /** Ad positions the host can fill. */
    public static final Set<Integer> FILLED = new HashSet<>(Set.of(999000000, 999000001, 999000002, 999000003));
    /** The user skips the videos (no reward) instead of watching them to the end. */
    public static boolean skip;

    private AdHostApp() {
    }

    /** Installs the host on this phone: its ad activity, the start interceptor, the banner receiver. */
    public static void install(Application app) throws Exception {
        ComponentName activity = new ComponentName(HOST, HOST + ".ad.AdActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        for (String action : new String[]{VIDEO, HOST + ".mpg.cm.wrapper", HOST + ".interstitial.ad"}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        }
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                String action = String.valueOf(intent.getAction());
                if (action.endsWith("cm.wrapper")) {
                    show(app, intent, "video", ".mpg.cm.callback");
                } else if (action.equals(HOST + ".interstitial.ad")) {
                    show(app, intent, "interstitial", ".mpg.interstitial.callback");
                } else {
                    return null;
                }
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
            }
        });
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("mpg_cm_banner_operation", 0) == 1) {
                    System.out.println("host: banner closed");
                    answer(app, intent, ".mpg.banner.callback", 5, null);
                } else {
                    show(app, intent, "banner", ".mpg.banner.callback");
                }
            }
        }, new IntentFilter(app.getPackageName() + ".banner.ad.operation"));
    }

    /** Runs the game inside the host (its cache dir under the host's data, as the host's container lays it out) or not. */
    public static void inside(Application app, boolean inside) throws Exception {
        Context base = app.getBaseContext();
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        Field cacheDir = base.getClass().getDeclaredField("mCacheDir");
        cacheDir.setAccessible(true);
        cacheDir.set(base, inside ? new File("/data/user/0/" + HOST + "/virtual/data/" + app.getPackageName() + "/cache") : null);
        HostApp.container(app, inside);
    }

    private static void show(Application app, Intent request, String kind, String callback) {
        int pos = request.getIntExtra("mpg_cm_pos", 0);
        boolean filled = FILLED.contains(pos);
        System.out.println("host: " + kind + " at " + pos + " for " + request.getStringExtra("mpg_cm_pkg")
                + (filled ? ": shown" + (kind.equals("video") ? (skip ? ", skipped" : ", rewarded") : "") : ": no fill"));
        if (!filled) {
            answer(app, request, callback, 3, "no ad to fill position " + pos);
            return;
        }
        answer(app, request, callback, 1, null);
        if (kind.equals("video")) {
            answer(app, request, callback, skip ? 2 : 4, null);
            answer(app, request, callback, 5, String.valueOf(!skip));
        } else if (kind.equals("interstitial")) {
            answer(app, request, callback, 5, null);
        }
    }

    private static void answer(Application app, Intent request, String callback, int event, String extra) {
        Intent intent = new Intent(request.getStringExtra("mpg_cm_pkg") + callback);
        intent.putExtra("callback_event", event);
        if (extra != null) {
            intent.putExtra("callback_extra", extra);
        }
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }
}
