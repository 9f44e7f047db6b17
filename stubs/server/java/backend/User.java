// Stand-in for the app's backend (not part of the app): one account (anonymous device or phone).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A user of the stand-in. An anonymous user has only a device key (imei); registration by SMS
 * gives it a phone number, and setPassword a password. What the user saves lives here.
 */
public class User {
    public final long id;
    /** The device key the app sends as "imei" (issued by the server at anonymous sign-in). */
    public String imei;
    public String phone;
    public String password;
    public String school = "";
    /** Shown on the "mine" page; "" until set (personal info then names the user by phone). */
    public String nickName = "";
    /** URL of the head picture, "" for the app's default picture. */
    public String headPic = "";
    public String brand = "";
    public String model = "";
    public String os = "";
    /** Saved subjects (course ids), in the order the user chose them. */
    public final List<String> courseIds = new ArrayList<>();
    /** Ids of the messages the user has read. */
    public final Set<String> readMessageIds = new HashSet<>();
    /** State of the endpoint groups, each under its own key. */
    private final Map<String, Object> more = new HashMap<>();

    User(long id, String imei) {
        this.id = id;
        this.imei = imei;
    }

    public boolean isAnonymous() {
        return phone == null;
    }

    /** The state kept under key, made by make on first use. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Supplier<T> make) {
        Object o = more.get(key);
        if (o == null) {
            o = make.get();
            more.put(key, o);
        }
        return (T) o;
    }

    /** The loginInfo the app stores: its sign-in ids, comma-separated (the app keeps the largest). */
    public String loginInfo() {
        return String.valueOf(id);
    }
}
