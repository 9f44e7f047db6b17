// Stand-in for the app's backend (not part of the app): one request as the endpoints see it.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One request: its route ("na/user/login"), the path segment before the route ("oenglish" for
 * OneApi, a course's urlPrefix segment such as "xw" for UserApi, "" for UserApi's default base),
 * and its parameters (query and form fields, URL-decoded; form fields win).
 */
public class Call {
    public final String method;
    public final String route;
    public final String prefix;
    /** "http://host[:port]" the request was sent to. */
    public final String base;
    public final Map<String, String> params;
    public final byte[] body;
    private final Store store;
    private final Data data;

    Call(String method, String route, String prefix, String base, Map<String, String> params, byte[] body,
         Store store, Data data) {
        this.method = method;
        this.route = route;
        this.prefix = prefix;
        this.base = base;
        this.params = params;
        this.body = body;
        this.store = store;
        this.data = data;
    }

    /** The parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The parameter; ApiError 400 when absent or empty. */
    public String required(String name) throws ApiError {
        String v = p(name);
        if (v.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return v;
    }

    /**
     * The caller: the user of the loginId query parameter when it is set (401 when no such user
     * exists any more), else the user of the imei parameter (a device seen for the first time
     * becomes an anonymous user). The token parameter is not checked.
     */
    public User user() throws ApiError {
        String loginId = p("loginId");
        if (!loginId.isEmpty()) {
            User u = null;
            try {
                u = store.byId(Long.parseLong(loginId.trim()));
            } catch (NumberFormatException ignored) {
                // an id the server never issued
            }
            if (u == null) {
                throw new ApiError(401, "登陆已失效,请重新登录!");
            }
            return u;
        }
        return store.userForDevice(p("imei"));
    }

    /**
     * The course of this call: the courseId (or tkid) parameter, else the course whose urlPrefix
     * the request came under, else the caller's first saved course; null when none.
     */
    public JsonObject course() throws ApiError {
        JsonObject c = data.course(has("courseId") ? p("courseId") : has("tkid") ? p("tkid") : null);
        if (c == null) {
            c = data.courseByPrefix(prefix);
        }
        if (c == null) {
            User u = user();
            if (!u.courseIds.isEmpty()) {
                c = data.course(u.courseIds.get(0));
            }
        }
        return c;
    }

    /** The id of course(), "" when none. */
    public String courseId() throws ApiError {
        return Data.str(course(), "courseId");
    }
}
