// Stand-in for the app's backend (not part of the app): the study report and the knowledge-point videos.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The user's study report in a course (UserReportBean), computed from what the user answered:
 * papers, the wrong-question paper and the placement test (StudyRecord), and practice by type
 * (Progress: a question done and not in the wrong list counts as right); and the videos of the
 * knowledge points (data/report-videos.json) with the user's ratings (UserApi).
 */
public class ReportApi extends Group {
    /** Report section of each question type (the keys UserReportBean reads). */
    private static final Map<String, String> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("1", "vocabulary");
        SECTIONS.put("2", "reading");
        SECTIONS.put("3", "cloze");
        SECTIONS.put("4", "identification");
        SECTIONS.put("5", "fanyi");
        SECTIONS.put("8", "social");
        SECTIONS.put("9", "writing");
        SECTIONS.put("10", "dialogue");
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");

    public ReportApi(StandInServer server) {
        super(server);
        on("na/user/report", this::report);
        on("na/video/list", c -> data.object("report-videos.json").get("videos"));
        on("na/video/get", this::video);
        on("na/exercise/setVideoScore", this::rateVideo);
    }

    private Object report(Call c) throws ApiError {
        String courseId = c.courseId();
        User u = c.user();
        StudyRecord r = StudyRecord.of(u, courseId);
        Progress p = Progress.of(u, courseId);
        JsonObject o = new JsonObject();

        Double score = latestScore(r);
        o.addProperty("score", score);
        if (score != null) {
            int others = 0;
            int below = 0;
            for (User other : store.users()) {
                Double s = other == u ? null : latestScore(StudyRecord.of(other, courseId));
                if (s != null) {
                    others++;
                    if (s < score) {
                        below++;
                    }
                }
            }
            o.addProperty("ranking", others == 0 ? 1.0 : (double) below / others);
        }
        Set<LocalDate> days = new HashSet<>();
        for (StudyRecord.Answer a : r.answers) {
            days.add(a.day);
        }
        o.addProperty("days", days.size());
        Set<String> practised = new HashSet<>();
        for (Set<String> ids : p.done.values()) {
            practised.addAll(ids);
        }
        o.addProperty("praxisNum", r.answers.size() + practised.size());
        o.addProperty("wordNum", 0);

        for (Map.Entry<String, String> s : SECTIONS.entrySet()) {
            o.add(s.getValue(), section(courseId, s.getKey(), r, p));
        }

        JsonArray trend = new JsonArray();
        for (String[] t : r.trend) {
            JsonObject point = new JsonObject();
            point.addProperty("x_axis", t[0]);
            point.addProperty("y_axis", Math.round(Double.parseDouble(t[1]) * 10) / 10.0);
            trend.add(point);
        }
        o.add("trend", trend);
        JsonArray week = new JsonArray();
        JsonArray words = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            int n = 0;
            for (StudyRecord.Answer a : r.answers) {
                if (a.day.equals(d)) {
                    n++;
                }
            }
            JsonObject w = new JsonObject();
            w.addProperty("x_axis", d.format(DAY));
            w.addProperty("y_axis", n);
            week.add(w);
            JsonObject wd = new JsonObject();
            wd.addProperty("x_axis", d.format(DAY));
            wd.addProperty("y_axis", 0);
            words.add(wd);
        }
        o.add("weekPraxisTreed", week);
        o.add("weekWordTrend", words);
        return o;
    }

    /**
     * One question type: abilityProgress = the share answered right (0..100) of its answers, and
     * per knowledge point the same with the point's video; null when the type has no answers.
     */
    private JsonElement section(String courseId, String type, StudyRecord r, Progress p) {
        Map<String, double[]> byKnow = new LinkedHashMap<>();
        Map<String, String> knowNames = new LinkedHashMap<>();
        double sum = 0;
        int n = 0;
        for (StudyRecord.Answer a : r.answers) {
            if (type.equals(a.itemType)) {
                sum += a.right;
                n++;
                add(byKnow, knowNames, a.knowId, a.knowName, a.right);
            }
        }
        for (String id : p.done(type)) {
            for (JsonObject qo : PracticeApi.bank(data, courseId)) {
                if (id.equals(Data.str(qo, "itemId"))) {
                    double right = p.wrong.contains(id) ? 0 : 1;
                    sum += right;
                    n++;
                    add(byKnow, knowNames, Data.str(qo, "knowId"), Data.str(qo, "knowName"), right);
                }
            }
        }
        if (n == 0) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonObject s = new JsonObject();
        s.addProperty("abilityProgress", Math.round(sum * 100 / n));
        s.addProperty("numbers", n);
        JsonArray points = new JsonArray();
        JsonObject videos = data.object("report-videos.json").getAsJsonObject("byKnow");
        for (Map.Entry<String, double[]> k : byKnow.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("pointName", knowNames.get(k.getKey()));
            point.addProperty("abilityProgress", Math.round(k.getValue()[0] * 100 / k.getValue()[1]));
            JsonElement v = videos == null ? null : videos.get(k.getKey());
            point.addProperty("videoId", v == null ? "" : v.getAsString());
            points.add(point);
        }
        s.add("subKnowPonits", points);
        return s;
    }

    private static void add(Map<String, double[]> byKnow, Map<String, String> names, String knowId, String name,
                            double right) {
        if (knowId.isEmpty()) {
            return;
        }
        double[] v = byKnow.computeIfAbsent(knowId, k -> new double[2]);
        v[0] += right;
        v[1]++;
        names.put(knowId, name);
    }

    /** The share (0..100) of the last paper handed in; null before any. */
    private static Double latestScore(StudyRecord r) {
        if (r.trend.isEmpty()) {
            return null;
        }
        return Math.round(Double.parseDouble(r.trend.get(r.trend.size() - 1)[1]) * 10) / 10.0;
    }

    private Object video(Call c) throws ApiError {
        String id = c.required("videoId");
        for (JsonElement v : data.object("report-videos.json").getAsJsonArray("videos")) {
            if (id.equals(Data.str(v.getAsJsonObject(), "videoId"))) {
                return v;
            }
        }
        throw new ApiError(404, "视频不存在");
    }

    /** Keeps the user's rating (1..5) of a video; 400 for another score, 404 for an unknown video. */
    private Object rateVideo(Call c) throws ApiError {
        video(c);
        int score = c.intParam("score", 0);
        if (score < 1 || score > 5) {
            throw new ApiError(400, "评分应为1到5分");
        }
        StudyRecord.of(c.user(), c.courseId()).videoScores.put(c.p("videoId"), score);
        return "";
    }
}
