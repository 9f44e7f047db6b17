// Stand-in for the app's backend (not part of the app): the placement test (能力评估) and its report.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The placement test of a course (data/paper-pretest.json: courseId -> the order of its question
 * types and its questions). The app asks for one question at a time by question type, hands each
 * in, and is told the type of the next one ("" when none is left); then the report is generated
 * and the test counts as done (UserApi, under a subject's urlPrefix).
 */
public class PreTestApi extends Group {

    public PreTestApi(StandInServer server) {
        super(server);
        on("na/pretest/doPreTest", this::status);
        on("na/pretest/getOnePraxis", this::next);
        on("na/pretest/submitOnePraxis", this::submit);
        on("na/pretest/generateReport", this::report);
    }

    /** PrePraxisStatusBean: preTest = the report was generated (the test is done); exerciseType = the type to go on with. */
    private Object status(Call c) throws ApiError {
        StudyRecord r = StudyRecord.of(c.user(), c.courseId());
        JsonObject o = new JsonObject();
        // A course without a placement test has nothing to do first.
        o.addProperty("preTest", r.pretestReport || items(c.courseId()).isEmpty());
        String next = nextType(c.courseId(), r);
        o.addProperty("exerciseType", next.isEmpty() ? "" : next);
        return o;
    }

    /** PaperPraxisBean with the next unanswered question of the type; doNum/maxNum count the whole test. 404 when none is left. */
    private Object next(Call c) throws ApiError {
        String courseId = c.courseId();
        StudyRecord r = StudyRecord.of(c.user(), courseId);
        String type = c.required("exerciseType");
        List<JsonObject> items = items(courseId);
        for (JsonObject item : items) {
            if (type.equals(Data.str(item, "itemType")) && !r.pretest.containsKey(Data.str(item, "itemId"))) {
                JsonArray content = new JsonArray();
                content.add(StudyRecord.forApp(item));
                JsonObject o = new JsonObject();
                o.addProperty("testId", "pretest-" + courseId);
                o.addProperty("maxNum", items.size());
                o.addProperty("doNum", r.pretest.size() + 1);
                o.addProperty("itemNum", 1);
                o.addProperty("score", StudyRecord.fullScore(item));
                o.add("content", content);
                return o;
            }
        }
        throw new ApiError(404, "该题型没有待做的评估题");
    }

    /** Marks the answered questions; PrePraxisSubmitBackBean: the next type ("" when done) and isFinished. */
    private Object submit(Call c) throws ApiError {
        String courseId = c.courseId();
        StudyRecord r = StudyRecord.of(c.user(), courseId);
        Map<String, String> answers = StudyRecord.answers(c);
        for (Map.Entry<String, String> e : answers.entrySet()) {
            JsonObject item = null;
            for (JsonObject i : items(courseId)) {
                if (e.getKey().equals(Data.str(i, "itemId"))) {
                    item = i;
                }
            }
            if (item == null) {
                throw new ApiError(400, "没有这道评估题: " + e.getKey());
            }
            double full = StudyRecord.fullScore(item);
            double right = full == 0 ? 0 : StudyRecord.mark(item, e.getValue()) / full;
            r.pretest.put(e.getKey(), right);
            r.log(item, right);
        }
        String next = nextType(courseId, r);
        JsonObject o = new JsonObject();
        o.addProperty("exerciseType", next);
        o.addProperty("isFinished", next.isEmpty());
        return o;
    }

    /**
     * The report (HTML): per question type of the test, the share answered right. 400 while
     * questions are left; generating it marks the placement test done.
     */
    private Object report(Call c) throws ApiError {
        String courseId = c.courseId();
        StudyRecord r = StudyRecord.of(c.user(), courseId);
        if (items(courseId).isEmpty()) {
            throw new ApiError(404, "该科目暂无能力评估");
        }
        if (!nextType(courseId, r).isEmpty()) {
            throw new ApiError(400, "请先完成能力评估");
        }
        r.pretestReport = true;
        StringBuilder b = new StringBuilder("<h3>先测报告</h3><ul>");
        for (String type : order(courseId)) {
            double sum = 0;
            int n = 0;
            for (JsonObject item : items(courseId)) {
                if (type.equals(Data.str(item, "itemType"))) {
                    sum += r.pretest.getOrDefault(Data.str(item, "itemId"), 0.0);
                    n++;
                }
            }
            b.append("<li>").append(typeName(courseId, type)).append("：正确率 ")
                    .append(n == 0 ? 0 : Math.round(sum * 100 / n)).append("%</li>");
        }
        return b.append("</ul>").toString();
    }

    /** The first type in the test's order with a question not yet answered; "" when none. */
    private String nextType(String courseId, StudyRecord r) {
        for (String type : order(courseId)) {
            for (JsonObject item : items(courseId)) {
                if (type.equals(Data.str(item, "itemType")) && !r.pretest.containsKey(Data.str(item, "itemId"))) {
                    return type;
                }
            }
        }
        return "";
    }

    private String typeName(String courseId, String type) {
        for (JsonElement t : data.arrayIn("exercise-types.json", courseId)) {
            if (type.equals(Data.str(t.getAsJsonObject(), "itemType"))) {
                return Data.str(t.getAsJsonObject(), "itemName");
            }
        }
        return type;
    }

    private List<String> order(String courseId) {
        List<String> list = new ArrayList<>();
        JsonElement test = data.object("paper-pretest.json").get(courseId);
        if (test != null && test.isJsonObject() && test.getAsJsonObject().has("order")) {
            for (JsonElement e : test.getAsJsonObject().getAsJsonArray("order")) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private List<JsonObject> items(String courseId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement test = data.object("paper-pretest.json").get(courseId);
        if (test != null && test.isJsonObject() && test.getAsJsonObject().has("items")) {
            for (JsonElement e : test.getAsJsonObject().getAsJsonArray("items")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
