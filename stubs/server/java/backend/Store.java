// Stand-in for the app's backend (not part of the app): users, devices and SMS codes, in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one server instance. StandInServer answers one request at a time while holding
 * this object's lock; code outside the server (tests) reads it through synchronized methods.
 */
public class Store {
    /** How long an SMS code stays valid, in ms. */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;
    private final Map<Long, User> byId = new HashMap<>();
    private final Map<String, User> byImei = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, String> smsCode = new HashMap<>();
    private final Map<String, Long> smsTime = new HashMap<>();

    public synchronized User byId(long id) {
        return byId.get(id);
    }

    public synchronized User byImei(String imei) {
        return imei == null ? null : byImei.get(imei);
    }

    public synchronized User byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(byId.values());
    }

    /** A new anonymous user for this device key, or for a new key when imei is empty. */
    public synchronized User newUser(String imei) {
        if (imei == null || imei.isEmpty() || byImei.containsKey(imei)) {
            imei = newImei();
        }
        User u = new User(nextId++, imei);
        byId.put(u.id, u);
        byImei.put(imei, u);
        return u;
    }

    /** The user of this device key, made anonymous on first sight. */
    public synchronized User userForDevice(String imei) {
        User u = byImei(imei == null ? "" : imei);
        if (u == null) {
            u = new User(nextId++, imei == null ? "" : imei);
            byId.put(u.id, u);
            byImei.put(u.imei, u);
        }
        return u;
    }

    public synchronized void setPhone(User u, String phone) {
        if (u.phone != null) {
            byPhone.remove(u.phone);
        }
        u.phone = phone;
        if (phone != null) {
            byPhone.put(phone, u);
        }
    }

    public synchronized void remove(User u) {
        byId.remove(u.id);
        byImei.remove(u.imei);
        if (u.phone != null) {
            byPhone.remove(u.phone);
        }
    }

    /** Issues a new 6-digit code for phone and keeps it. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCode.put(phone, code);
        smsTime.put(phone, System.currentTimeMillis());
        return code;
    }

    /** The last code issued for phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCode.get(phone);
    }

    /** Whether a code was issued for phone within the last ten minutes. */
    public synchronized boolean hasValidSmsCode(String phone) {
        Long t = smsTime.get(phone);
        return t != null && System.currentTimeMillis() - t <= SMS_VALID_MS;
    }

    private String newImei() {
        String s;
        do {
            StringBuilder b = new StringBuilder("86");
            for (int i = 0; i < 13; i++) {
                b.append(random.nextInt(10));
            }
            s = b.toString();
        } while (byImei.containsKey(s));
        return s;
    }
}
