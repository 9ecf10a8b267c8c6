package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's init-config server and the event intake (paths on Backend).
 * Init config: an app id it knows gets status, content, online and the assistant's menu list; the
 * app id MAINTENANCE_APP_ID answers status false with a maintenance text; an unknown one is refused.
 * Event intake: keeps every event's "log" object so a run can list them (EVENTS).
 */
public final class InitBackend {

    public static final String KNOWN_APP_ID = "YOUR_APP_KEY";
    public static final String MAINTENANCE_APP_ID = "maintenance_app";

    /** Every event received, oldest first. */
    public static final List<JsonObject> EVENTS = new ArrayList<>();

    static {
        Backend.route("/combine/sdk/v1/init/config", InitBackend::initConfig);
        Backend.route("/in_purchase/intermodal", InitBackend::event);
    }

    private InitBackend() {
    }

    private static Object initConfig(Backend.Request request) {
        String appKey = request.param("appKey");
        if (!KNOWN_APP_ID.equals(appKey) && !MAINTENANCE_APP_ID.equals(appKey)) {
            return Backend.fail(404, "unknown app: " + appKey);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        boolean open = KNOWN_APP_ID.equals(appKey);
        data.put("status", open);
        data.put("content", open ? "" : "游戏 " + request.param("gamePackage") + " 正在维护，请稍后再来");
        data.put("online", open);
        List<Map<String, Object>> menu = new ArrayList<>();
        menu.add(menuItem("game_list", "推荐游戏", "热门游戏推荐", ""));
        menu.add(menuItem("web", "福利", "游戏福利", "https://www.portal.example/welfare?appKey=" + appKey));
        data.put("menuList", menu);
        return Backend.ok(data);
    }

    private static Map<String, Object> menuItem(String type, String title, String description, String url) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("title", title);
        item.put("description", description);
        item.put("icon", "");
        item.put("iconSelected", "");
        item.put("url", url);
        return item;
    }

    private static Object event(Backend.Request request) {
        JsonObject log = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonObject("log");
        if (log == null || !log.has("kind")) {
            return Backend.fail(400, "no event");
        }
        synchronized (EVENTS) {
            EVENTS.add(log);
        }
        return Backend.ok(log.get("kind").getAsString());
    }

    /** The events received so far whose kind is kind (all when kind is null). */
    public static List<JsonObject> events(String kind) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (EVENTS) {
            for (JsonObject e : EVENTS) {
                if (kind == null || kind.equals(e.get("kind").getAsString())) {
                    found.add(e);
                }
            }
        }
        return found;
    }
}
