package host;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's account server (paths on Backend): the SMS code per phone (a fresh
 * 6-digit code, printed to the stand-in's log and kept for the phone), phone login with that code
 * (one user per phone; each login opens a new session), and the account check of the session sent
 * in the uuid/sessionId headers; the user's bindIdCard and age come from the real-name records
 * (RealNameBackend). LOCKED_PHONE's account is locked: its session is refused at the
 * account check with 3009.
 */
public final class LoginBackend {

    public static final String LOCKED_PHONE = "13900000000";

    /** The last SMS code sent to each phone, until a login uses it. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** sessionId -> phone of every open session. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        Backend.route("/combine/auth/v1/sms/phone/login", LoginBackend::smsCode);
        Backend.route("/combine/auth/v1/phone/login", LoginBackend::phoneLogin);
        Backend.route("/combine/auth/v1/account/check", LoginBackend::accountCheck);
    }

    private LoginBackend() {
    }

    /** The SMS code last sent to phone (null if none is waiting). */
    public static String codeOf(String phone) {
        return CODES.get(phone);
    }

    private static Object smsCode(Backend.Request request) {
        String phone = request.param("phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Backend.ok(false);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return Backend.ok(true);
    }

    private static Object phoneLogin(Backend.Request request) {
        String phone = request.param("phone");
        String code = request.param("phoneCode");
        if (phone == null || code == null || !code.equals(CODES.get(phone))) {
            return Backend.fail(1004, "验证码错误，请重新输入");
        }
        CODES.remove(phone);
        String sessionId = UUID.randomUUID().toString();
        SESSIONS.put(sessionId, phone);
        return Backend.ok(account(phone, sessionId));
    }

    private static Object accountCheck(Backend.Request request) {
        String sessionId = request.headers.get("sessionid");
        String phone = sessionId == null ? null : SESSIONS.get(sessionId);
        if (phone == null || !uuidOf(phone).equals(request.headers.get("uuid"))) {
            return Backend.fail(401, "登录已失效，请重新登录");
        }
        if (LOCKED_PHONE.equals(phone)) {
            return Backend.fail(3009, "账号已被锁定");
        }
        return Backend.ok(account(phone, sessionId));
    }

    private static String uuidOf(String phone) {
        return "u" + phone;
    }

    private static Map<String, Object> account(String phone, String sessionId) {
        Map<String, Object> myInfo = new LinkedHashMap<>();
        myInfo.put("uuid", uuidOf(phone));
        myInfo.put("nickname", "玩家" + phone.substring(phone.length() - 4));
        myInfo.put("avatar", "");
        myInfo.put("isGuest", false);
        // the real-name record of this user on the same server (RealNameBackend), if any
        Map<String, Object> record = RealNameBackend.RECORDS.get(uuidOf(phone));
        myInfo.put("bindIdCard", record != null);
        myInfo.put("sessionId", sessionId);
        myInfo.put("age", record == null ? 0 : record.get("age"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uuid", uuidOf(phone));
        data.put("myInfo", myInfo);
        return data;
    }
}
