package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's real-name server and request-control server (paths on Backend).
 * Records are kept per user (the request's uuid header; a request without uuid and sessionId is refused).
 * auth/save checks the name and the ID number (date, GB 11643 check digit) and stores the record with the
 * age read from the number; auth/detail returns it (no data when there is none); time/surplus/query applies
 * the anti-addiction rule: no record -> no_real_name; adult -> pass; under 18 -> child_playing with the
 * milliseconds left when inside the minors' hour (Fri/Sat/Sun 20:00-21:00), else child_limit.
 * common/match: a key is hit when the position is unknown (0,0) or inside mainland China's bounding box.
 */
public final class RealNameBackend {

    /** The server's clock; a test may set a fixed one. */
    public static Clock clock = Clock.systemDefaultZone();

    /** uuid -> record (realName, cardNo, age, verifyStatus, uuid). */
    public static final Map<String, Map<String, Object>> RECORDS = new ConcurrentHashMap<>();

    static {
        Backend.route("/combine/realname/v1/auth/save", RealNameBackend::save);
        Backend.route("/combine/realname/v1/auth/detail", RealNameBackend::detail);
        Backend.route("/combine/realname/v1/game/time/surplus/query", RealNameBackend::surplus);
        Backend.route("/control/v2/common/match", RealNameBackend::match);
    }

    private RealNameBackend() {
    }

    private static String user(Backend.Request request) {
        String uuid = request.headers.get("uuid");
        String session = request.headers.get("sessionid");
        return uuid == null || uuid.isEmpty() || session == null || session.isEmpty() ? null : uuid;
    }

    private static Object save(Backend.Request request) {
        String uuid = user(request);
        if (uuid == null) {
            return Backend.fail(401, "未登录");
        }
        String name = request.param("realName");
        String cardNo = request.param("cardNo");
        if (name == null || name.trim().length() < 2 || name.trim().length() > 15) {
            return Backend.fail(1001, "姓名格式不正确");
        }
        LocalDate birth = birthDate(cardNo);
        if (birth == null) {
            return Backend.fail(1002, "身份证号码格式不正确");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uuid", uuid);
        record.put("realName", name.trim());
        record.put("cardNo", cardNo.toUpperCase());
        record.put("verifyStatus", 1);
        record.put("age", (int) ChronoUnit.YEARS.between(birth, LocalDate.now(clock)));
        RECORDS.put(uuid, record);
        return Backend.ok(uuid);
    }

    private static Object detail(Backend.Request request) {
        String uuid = user(request);
        return uuid == null ? Backend.fail(401, "未登录") : Backend.ok(RECORDS.get(uuid));
    }

    private static Object surplus(Backend.Request request) {
        String uuid = user(request);
        if (uuid == null) {
            return Backend.fail(401, "未登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> record = RECORDS.get(uuid);
        long left = 0;
        String type;
        String message;
        if (record == null) {
            type = "no_real_name";
            message = "根据国家相关规定，游戏用户需完成实名认证后才能进入游戏";
        } else if ((Integer) record.get("age") >= 18) {
            type = "pass";
            message = "";
        } else {
            LocalDateTime now = LocalDateTime.now(clock);
            DayOfWeek day = now.getDayOfWeek();
            boolean playDay = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
            if (playDay && now.getHour() == 20) {
                type = "child_playing";
                left = ChronoUnit.MILLIS.between(now, now.toLocalDate().atTime(21, 0));
                message = "您是未成年用户，今日游戏时间将在" + (left / 60000 + 1) + "分钟后结束";
            } else {
                type = "child_limit";
                message = "未成年用户仅可在周五、周六、周日20:00-21:00进行游戏";
            }
        }
        data.put("type", type);
        data.put("message", message);
        data.put("surplusGameTime", left);
        data.put("popup", type.equals("pass") ? "0" : "1");
        return Backend.ok(data);
    }

    private static Object match(Backend.Request request) {
        double lat = Double.parseDouble(request.params.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(request.params.getOrDefault("longitude", "0"));
        boolean hit = (lat == 0 && lng == 0) || (lat >= 18 && lat <= 54 && lng >= 73 && lng <= 135);
        List<Map<String, Object>> results = new ArrayList<>();
        JsonArray keys = JsonParser.parseString(request.params.getOrDefault("keys", "[]")).getAsJsonArray();
        keys.forEach(key -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("key", key.getAsString());
            result.put("isHit", hit ? 1 : 0);
            results.add(result);
        });
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("results", results);
        return Backend.ok(data);
    }

    /** The birth date in a well-formed 18-digit (check digit per GB 11643) or 15-digit ID number, else null. */
    static LocalDate birthDate(String no) {
        if (no == null || !no.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return null;
        }
        if (no.length() == 18) {
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (no.charAt(i) - '0') * weights[i];
            }
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(no.charAt(17))) {
                return null;
            }
        }
        String date = no.length() == 18 ? no.substring(6, 14) : "19" + no.substring(6, 12);
        try {
            LocalDate birth = LocalDate.parse(date, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now(clock)) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
