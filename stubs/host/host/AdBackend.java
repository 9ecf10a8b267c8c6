package host;

import com.sg.brironor.m233ad.BuildConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, the ad SDK's part: the app verification (SdkVerifier). It keeps a small registry
 * of apps (package → app key) that holds this game's BuildConfig pair, and refuses a pair it doesn't hold.
 */
public final class AdBackend {

    /** Registered apps: package → app key. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();

    static {
        APPS.put(BuildConfig.LIBRARY_PACKAGE_NAME, BuildConfig.AppKey);
        APPS.put("com.example.puzzle", "puzzle-4f1c");
        Backend.route("/apiserv/api/intermodal/sdkVerification", AdBackend::verify);
    }

    private AdBackend() {
    }

    private static Object verify(Backend.Request request) {
        String pkg = request.param("gamePackage");
        String key = request.param("appKey");
        if (pkg == null || key == null) {
            return Backend.fail(400, "gamePackage and appKey are required");
        }
        if (!key.equals(APPS.get(pkg))) {
            return Backend.fail(403, "app not registered: " + pkg);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("gamePackage", pkg);
        data.put("verified", true);
        return Backend.ok(data);
    }
}
