// Stand-in for the app's backend (not part of the app): a small HTTP server answering the app's
// OneApi and UserApi calls on a loopback port, for runs and tests on this machine.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in. The app keeps its own URLs (http://api.service.example/oenglish/ and
 * each subject's urlPrefix); the JVM's http.proxyHost/http.proxyPort send them here, so a
 * request arrives proxy-style with an absolute URI and is routed on its path: the part from the
 * first "na", "ai" or "page" segment on is the route ("na/user/login"), the part before it the
 * prefix.
 * Every answer is the app's envelope {"status":..,"message":..,"result":..} with HTTP 200; a
 * path no group serves gets HTTP 404 (with the same envelope, status 404). An endpoint's value is
 * the result (message ""), a {@link Reply} sets status and message itself, an {@link ApiError}
 * answers its status and message with a null result. A "page/" route's value is an HTML page,
 * sent as it is (pages the app shows in a WebView).
 *
 * Start it in-process with {@link #start(int)} (0 = any free port) or from the command line:
 * java -cp gson.jar:classes backend.StandInServer [port] [data folder].
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Data data;
    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    private HttpServer http;
    private ExecutorService pool;
    private int inFlight;
    private long lastActivity = System.currentTimeMillis();

    public StandInServer(Data data) {
        this.data = data;
        registerGroups();
    }

    /** One line per area: each group registers its routes in its constructor. */
    private void registerGroups() {
        new AccountApi(this);
        new HomeApi(this);
        new PracticeApi(this);
        new StudyRoomApi(this);
        new WordApi(this);
        new FavoriteApi(this);
        new CourseApi(this);
        new CourseStudyApi(this);
        new VipApi(this);
        new MineApi(this);
        new BonusApi(this);
        new PaperApi(this);
        new PreTestApi(this);
        new ReportApi(this);
    }

    /** Starts a server with the default data (see Data.fromDefaultPlace) on 127.0.0.1:port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(Data.fromDefaultPlace());
        s.listen(port);
        return s;
    }

    /** Listens on 127.0.0.1:port (0 = a free port); see {@link #port()}. */
    public synchronized void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public Store store() {
        return store;
    }

    public Data data() {
        return data;
    }

    /** The SMS code last issued for phone (no SMS is sent), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The requests answered so far, as "METHOD prefix/route" lines, oldest first. */
    public List<String> served() {
        synchronized (served) {
            return new ArrayList<>(served);
        }
    }

    /** The next request on route fails as a network error would (HTTP 503, no envelope). */
    public void failOnce(String route) {
        failing.add(route);
    }

    /** Whether no request is being answered and none came in for the last quietMs. */
    public synchronized boolean isQuiet(long quietMs) {
        return inFlight == 0 && System.currentTimeMillis() - lastActivity >= quietMs;
    }

    void on(String route, Endpoint endpoint) {
        if (routes.putIfAbsent(route, endpoint) != null) {
            throw new IllegalStateException("route registered twice: " + route);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        synchronized (this) {
            inFlight++;
            lastActivity = System.currentTimeMillis();
        }
        try {
            answer(ex);
        } finally {
            synchronized (this) {
                inFlight--;
                lastActivity = System.currentTimeMillis();
            }
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        byte[] body = readAll(ex.getRequestBody());

        String[] segs = path.replaceAll("^/+", "").split("/");
        int at = -1;
        for (int i = 0; i < segs.length; i++) {
            if (segs[i].equals("na") || segs[i].equals("ai") || segs[i].equals("page")) {
                at = i;
                break;
            }
        }
        String prefix = at < 0 ? "" : String.join("/", java.util.Arrays.copyOfRange(segs, 0, at));
        String route = at < 0 ? path : String.join("/", java.util.Arrays.copyOfRange(segs, at, segs.length));
        Endpoint endpoint = at < 0 ? null : routes.get(route);
        served.add(ex.getRequestMethod() + " " + (prefix.isEmpty() ? "" : prefix + "/") + route);

        if (at < 0 && path.startsWith("/static/") && sendStatic(ex, path.substring("/static/".length()))) {
            return;
        }
        // A page the app links to at its own path (the FAQ): data/static/ + the path, when there is one.
        if (at < 0 && path.endsWith(".html") && sendStatic(ex, path.substring(1))) {
            return;
        }
        if (failing.remove(route)) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        if (endpoint == null) {
            send(ex, 404, envelope(404, "no such endpoint: " + path, JsonNull.INSTANCE), base);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(uri.getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Call call = new Call(ex.getRequestMethod(), route, prefix, base, params, body, store, data);
        JsonObject reply;
        try {
            Object result;
            synchronized (store) {
                result = endpoint.answer(call);
            }
            if (route.startsWith("page/")) {
                sendBytes(ex, "text/html; charset=utf-8", String.valueOf(result).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (result instanceof Reply) {
                Reply r = (Reply) result;
                reply = envelope(r.status, r.message, toJson(r.result));
            } else {
                reply = envelope(200, "", toJson(result));
            }
        } catch (ApiError e) {
            reply = envelope(e.status, e.getMessage(), JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(500, "服务器错误: " + e, JsonNull.INSTANCE);
        }
        send(ex, 200, reply, base);
    }

    private static JsonElement toJson(Object result) {
        if (result == null) {
            return JsonNull.INSTANCE;
        }
        if (result instanceof JsonElement) {
            return (JsonElement) result;
        }
        return GSON.toJsonTree(result);
    }

    private static JsonObject envelope(int status, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message == null ? "" : message);
        o.add("result", result);
        return o;
    }

    private static void send(HttpExchange ex, int code, JsonObject reply, String base) throws IOException {
        String text = GSON.toJson(reply).replace("{host}", base);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Pictures and pages the data files link to under {host}/static/: the file data/static/name
     * when there is one, else for a .png or .jpg name a plain picture drawn here (banners, covers).
     */
    private boolean sendStatic(HttpExchange ex, String name) throws IOException {
        byte[] bytes = name.contains("..") ? null : data.bytes("static/" + name);
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        if (bytes == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 24,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x2080e0 ^ (name.hashCode() & 0x3f3f3f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            return false;
        }
        sendBytes(ex, type, bytes);
        return true;
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** java backend.StandInServer [port] [data folder]: serves until the process is ended. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Data d = args.length > 1 ? new Data(new File(args[1])) : Data.fromDefaultPlace();
        StandInServer s = new StandInServer(d);
        s.listen(port);
        System.out.println("backend stand-in on 127.0.0.1:" + s.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }
}
