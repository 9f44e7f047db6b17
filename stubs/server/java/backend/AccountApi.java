// Stand-in for the app's backend (not part of the app): starting and signing in.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Anonymous sign-in by device, SMS code, registration (sign-in by SMS), need-set-password, set
 * password, password sign-in, can-reset, unregister and personal info (OneApi, under oenglish/).
 */
public class AccountApi extends Group {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    /** A phone gets one SMS code a minute. */
    static final long SMS_INTERVAL_MS = 60 * 1000L;
    /** When each phone was last sent a code. */
    private final Map<String, Long> smsSentAt = new HashMap<>();

    public AccountApi(StandInServer server) {
        super(server);
        on("na/user/anonyLogin4MultiTK", this::anonymousSignIn);
        on("na/user/regcode", this::smsCode);
        on("na/user/registerWithImei4MultiTK", this::registerBySms);
        on("na/user/needSetPassword", this::needSetPassword);
        on("na/user/setPassword", this::setPassword);
        on("na/user/canReset", c -> store.byPhone(c.p("phonenum").trim()) != null ? Reply.ok(true, "")
                : Reply.ok(false, "该手机号尚未注册，请使用验证码登录！"));
        on("na/user/login", this::passwordSignIn);
        on("na/user/unregister", this::unregister);
        on("na/user/getPersonalInfo", this::personalInfo);
    }

    /** The device's anonymous user (a new one, with a new device key, when the key is unknown). */
    private Object anonymousSignIn(Call c) {
        User u = store.byImei(c.p("imei"));
        if (u == null || c.p("imei").isEmpty()) {
            u = store.newUser(c.p("imei"));
        }
        device(u, c);
        return signInReply(u);
    }

    /**
     * Issues a code for a mobile number; 403 for anything else, and for a phone sent a code less
     * than a minute ago. The code is the result.
     */
    private Object smsCode(Call c) throws ApiError {
        String phone = c.p("phonenum").trim();
        if (!MOBILE.matcher(phone).matches()) {
            throw new ApiError(403, "手机号码格式不正确");
        }
        Long sent = smsSentAt.get(phone);
        long now = System.currentTimeMillis();
        if (sent != null && now - sent < SMS_INTERVAL_MS) {
            throw new ApiError(403, "验证码发送过于频繁，请" + ((SMS_INTERVAL_MS - (now - sent)) / 1000 + 1) + "秒后再试");
        }
        smsSentAt.put(phone, now);
        return store.issueSmsCode(phone);
    }

    /**
     * Sign-in by SMS: needs a code issued for the phone in the last ten minutes (403 otherwise).
     * A known phone signs in to its user; a new phone turns the device's anonymous user into a
     * registered one (keeping what it saved), or gets a new user when the device has none.
     */
    private Object registerBySms(Call c) throws ApiError {
        String phone = c.p("phonenum").trim();
        if (!store.hasValidSmsCode(phone)) {
            throw new ApiError(403, "请先获取短信验证码");
        }
        User u = store.byPhone(phone);
        if (u == null) {
            User device = store.byImei(c.p("imei"));
            u = device != null && device.isAnonymous() && !c.p("imei").isEmpty() ? device : store.newUser("");
            store.setPhone(u, phone);
        }
        device(u, c);
        return signInReply(u);
    }

    private Object needSetPassword(Call c) {
        User u = store.byPhone(c.p("phonenum").trim());
        return u != null && (u.password == null || u.password.isEmpty());
    }

    /**
     * Sets the password (and the school, when given) of a registered phone: its own device may,
     * else a code must have been issued for the phone in the last ten minutes (403 otherwise).
     */
    private Object setPassword(Call c) throws ApiError {
        String phone = c.p("phonenum").trim();
        User u = store.byPhone(phone);
        if (u == null) {
            throw new ApiError(503, "该手机号未注册");
        }
        if (!u.imei.equals(c.p("imei")) && !store.hasValidSmsCode(phone)) {
            throw new ApiError(403, "请先获取短信验证码");
        }
        u.password = c.required("password");
        if (!c.p("school").isEmpty()) {
            u.school = c.p("school");
        }
        return new JsonObject();
    }

    private Object passwordSignIn(Call c) throws ApiError {
        User u = store.byPhone(c.p("phonenum").trim());
        if (u == null) {
            throw new ApiError(503, "您是未注册用户，请使用验证码登录！");
        }
        if (u.password == null || !u.password.equals(c.p("password"))) {
            throw new ApiError(400, "密码错误");
        }
        device(u, c);
        return signInReply(u);
    }

    /** Deletes the account of the phone; true when it was the caller's. */
    private Object unregister(Call c) throws ApiError {
        User caller = c.user();
        User u = store.byPhone(c.p("phonenum").trim());
        if (u == null || u != caller) {
            throw new ApiError(400, "注销失败，手机号与当前账号不符");
        }
        store.remove(u);
        return true;
    }

    private Object personalInfo(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("imei", u.imei);
        o.addProperty("phonenum", u.phone == null ? "" : u.phone);
        o.addProperty("nickName", !u.nickName.isEmpty() ? u.nickName
                : u.phone == null ? "游客" : "学员" + u.phone.substring(u.phone.length() - 4));
        o.addProperty("headPic", u.headPic);
        o.addProperty("school", u.school);
        o.addProperty("isAnonymous", u.isAnonymous());
        o.addProperty("hasPassword", u.password != null);
        return o;
    }

    private static void device(User u, Call c) {
        if (!c.p("brand").isEmpty()) {
            u.brand = c.p("brand");
        }
        if (!c.p("model").isEmpty()) {
            u.model = c.p("model");
        }
        if (!c.p("os").isEmpty()) {
            u.os = c.p("os");
        }
    }

    /** The LoginBackBean / RegisterBackBean shape: the device key and the sign-in ids. */
    static JsonObject signInReply(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("imei", u.imei);
        o.addProperty("loginInfo", u.loginInfo());
        return o;
    }
}
