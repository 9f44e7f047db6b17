// Stand-in for the app's backend (not part of the app): the content, read from small JSON files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's content: the JSON files of stubs/server/data, read from a folder, or else from
 * the class path under "backend/" (where the test build puts them). Each file is read once;
 * callers get copies, so what they change stays theirs. In strings, "{host}" stands for the
 * address the request was sent to (e.g. http://api.service.example); the server fills it in.
 */
public class Data {
    private final File dir;
    private final Map<String, JsonElement> cache = new HashMap<>();

    /** @param dir the folder of the data files, or null to read them from the class path */
    public Data(File dir) {
        this.dir = dir;
    }

    /** The folder given by -Dbackend.data, else stubs/server/data if it is there, else the class path. */
    public static Data fromDefaultPlace() {
        String prop = System.getProperty("backend.data");
        if (prop != null && !prop.isEmpty()) {
            return new Data(new File(prop));
        }
        File local = new File("stubs/server/data");
        return new Data(local.isDirectory() ? local : null);
    }

    /** A copy of the file's JSON; JsonNull when the file is absent. */
    public synchronized JsonElement file(String name) {
        JsonElement e = cache.get(name);
        if (e == null) {
            e = read(name);
            cache.put(name, e);
        }
        return e.deepCopy();
    }

    public JsonArray array(String name) {
        JsonElement e = file(name);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public JsonObject object(String name) {
        JsonElement e = file(name);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The array under key in an object file (e.g. a course's list); empty when absent. */
    public JsonArray arrayIn(String name, String key) {
        JsonElement e = object(name).get(key == null ? "" : key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Every course ("courseServerList" entries of subjects.json), in file order. */
    public List<JsonObject> courses() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement group : array("subjects.json")) {
            JsonElement servers = group.getAsJsonObject().get("courseServerList");
            if (servers != null && servers.isJsonArray()) {
                for (JsonElement c : servers.getAsJsonArray()) {
                    list.add(c.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The course with this courseId, or null. */
    public JsonObject course(String courseId) {
        if (courseId == null) {
            return null;
        }
        for (JsonObject c : courses()) {
            if (courseId.equals(str(c, "courseId"))) {
                return c;
            }
        }
        return null;
    }

    /** The course whose urlPrefix ends with "/" + prefix (the first path segment of a request), or null. */
    public JsonObject courseByPrefix(String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return null;
        }
        for (JsonObject c : courses()) {
            String url = str(c, "urlPrefix");
            if (url.endsWith("/" + prefix) || url.endsWith("/" + prefix + "/")) {
                return c;
            }
        }
        return null;
    }

    /** The bytes of a file (e.g. "static/banner1.png"), or null when absent. */
    public byte[] bytes(String name) {
        try (InputStream in = open(name)) {
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The string member of o, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonElement read(String name) {
        try (InputStream in = open(name)) {
            if (in == null) {
                return JsonNull.INSTANCE;
            }
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + ": " + e, e);
        }
    }

    private InputStream open(String name) throws IOException {
        if (dir != null) {
            File f = new File(dir, name);
            return f.isFile() ? new FileInputStream(f) : null;
        }
        ClassLoader cl = Data.class.getClassLoader();
        return cl.getResourceAsStream("backend/" + name);
    }
}
