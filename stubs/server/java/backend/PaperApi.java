// Stand-in for the app's backend (not part of the app): past and mock papers, their marking, the wrong-question paper.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The course's papers (data/paper-papers.json: courseId -> papers, each with its questions and
 * right answers, "kind" linian or mock), the user's saved and handed-in answers with their scores,
 * the wrong-question paper (type "7") and the paper the AI assistant pushes (UserApi, under a
 * subject's urlPrefix).
 */
public class PaperApi extends Group {

    public PaperApi(StandInServer server) {
        super(server);
        on("na/linian/list", this::list);
        on("na/linian/getTestPaper", this::paper);
        on("na/exercise/submitTest", this::submit);
        on("na/trash/getTestPaper", this::wrongPaper);
        on("na/studyReport/getPaper", this::pushedPaper);
        on("na/studyReport/updatePaper", this::pushedPaperDone);
    }

    /** LinianListBean list: each paper with the user's status (-1 not started, 0 saved, 1 handed in) and score. */
    private Object list(Call c) throws ApiError {
        StudyRecord r = StudyRecord.of(c.user(), c.courseId());
        JsonArray list = new JsonArray();
        for (JsonObject p : papers(c.courseId())) {
            StudyRecord.Attempt a = r.papers.get(Data.str(p, "paperId"));
            JsonObject o = new JsonObject();
            o.add("paperId", p.get("paperId"));
            o.addProperty("title", Data.str(p, "title"));
            o.addProperty("status", a == null ? -1 : a.status);
            o.addProperty("score", a == null ? 0 : a.score);
            list.add(o);
        }
        return list;
    }

    /** PaperPraxisBean of a paper, with the answers the user saved in userAnsIndex (its parts' too); 404 for an unknown paper. */
    private Object paper(Call c) throws ApiError {
        JsonObject p = paper(c.courseId(), c.required("paperId"));
        StudyRecord.Attempt a = StudyRecord.of(c.user(), c.courseId()).papers.get(Data.str(p, "paperId"));
        JsonArray content = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject item = StudyRecord.forApp(e.getAsJsonObject());
            if (a != null && a.status == 0 && a.answers.containsKey(Data.str(item, "itemId"))) {
                String saved = a.answers.get(Data.str(item, "itemId"));
                item.addProperty("userAnsIndex", saved);
                // A multi-part item's answer is its parts' answers joined by commas: each part gets its own.
                JsonArray parts = item.getAsJsonArray("subTestPaperContent");
                String[] partAnswers = saved.split(",", -1);
                for (int i = 0; i < parts.size() && i < partAnswers.length; i++) {
                    parts.get(i).getAsJsonObject().addProperty("userAnsIndex", partAnswers[i]);
                }
            }
            content.add(item);
        }
        return bean(Data.str(p, "paperId"), content);
    }

    /**
     * Saves (status "0") or hands in (status "1") the answers. exerciseType "6" is a paper (paperId
     * required): handing in marks it, keeps its score and its wrong questions. "7" is the
     * wrong-question paper: a question answered right leaves the wrong list. Any other type is
     * practice on the bank's questions: they count as done, wrong ones join the wrong list.
     * Answers are marked against the stored right answers; the result is the marking.
     */
    private Object submit(Call c) throws ApiError {
        String courseId = c.courseId();
        User u = c.user();
        StudyRecord r = StudyRecord.of(u, courseId);
        Progress progress = Progress.of(u, courseId);
        String type = c.p("exerciseType");
        if ("1".equals(type) && c.p("paperId").isEmpty()) {
            return PracticeApi.submitMorePraxis(data, c);
        }
        boolean handIn = "1".equals(c.p("status"));
        if (!handIn && !"0".equals(c.p("status"))) {
            throw new ApiError(400, "参数错误 status");
        }
        Map<String, String> answers = StudyRecord.answers(c);

        if ("6".equals(type)) {
            JsonObject p = paper(courseId, c.required("paperId"));
            String paperId = Data.str(p, "paperId");
            StudyRecord.Attempt a = r.papers.get(paperId);
            if (a == null) {
                a = new StudyRecord.Attempt();
                r.papers.put(paperId, a);
            }
            a.answers.clear();
            a.answers.putAll(answers);
            if (!handIn) {
                a.status = 0;
                return null;
            }
            double got = 0;
            double total = 0;
            int right = 0;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("items")) {
                items.add(e.getAsJsonObject());
            }
            for (JsonObject item : items) {
                String id = Data.str(item, "itemId");
                double full = StudyRecord.fullScore(item);
                double earned = StudyRecord.mark(item, answers.get(id));
                total += full;
                got += earned;
                if (earned >= full) {
                    right++;
                    r.wrong.remove(id);
                } else {
                    r.wrong.add(id);
                }
                if (answers.containsKey(id) && !answers.get(id).replace(",", "").trim().isEmpty()) {
                    r.log(item, full == 0 ? 0 : earned / full);
                }
            }
            a.status = 1;
            a.score = got;
            r.trend.add(new String[]{Data.str(p, "title"), String.valueOf(total == 0 ? 0 : got * 100 / total)});
            return result(got, total, right, items.size());
        }

        double got = 0;
        double total = 0;
        int right = 0;
        for (Map.Entry<String, String> e : answers.entrySet()) {
            JsonObject item = item(courseId, e.getKey());
            if (item == null) {
                throw new ApiError(400, "没有这道题: " + e.getKey());
            }
            double full = StudyRecord.fullScore(item);
            double earned = StudyRecord.mark(item, e.getValue());
            total += full;
            got += earned;
            boolean ok = earned >= full;
            if (ok) {
                right++;
            }
            if ("7".equals(type)) {
                if (ok) {
                    r.wrong.remove(e.getKey());
                    progress.wrong.remove(e.getKey());
                }
            } else if (handIn) {
                progress.done(Data.str(item, "itemType")).add(e.getKey());
                if (ok) {
                    progress.wrong.remove(e.getKey());
                } else {
                    progress.wrong.add(e.getKey());
                }
            }
            if (handIn && !e.getValue().replace(",", "").trim().isEmpty()) {
                r.log(item, full == 0 ? 0 : earned / full);
            }
        }
        return result(got, total, right, answers.size());
    }

    /** The wrong-question paper: the paper questions and practice questions answered wrongly, not yet cleared. */
    private Object wrongPaper(Call c) throws ApiError {
        String courseId = c.courseId();
        User u = c.user();
        List<String> ids = new ArrayList<>(StudyRecord.of(u, courseId).wrong);
        for (String id : Progress.of(u, courseId).wrong) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        JsonArray content = new JsonArray();
        for (String id : ids) {
            JsonObject item = item(courseId, id);
            if (item != null) {
                content.add(StudyRecord.forApp(item));
            }
        }
        return bean("", content);
    }

    /** The id of the first mock paper of the course the user has neither handed in nor done as pushed; "" when none. */
    private Object pushedPaper(Call c) throws ApiError {
        StudyRecord r = StudyRecord.of(c.user(), c.courseId());
        for (JsonObject p : papers(c.courseId())) {
            String id = Data.str(p, "paperId");
            StudyRecord.Attempt a = r.papers.get(id);
            if ("mock".equals(Data.str(p, "kind")) && !r.pushedDone.contains(id) && (a == null || a.status != 1)) {
                return id;
            }
        }
        return "";
    }

    private Object pushedPaperDone(Call c) throws ApiError {
        JsonObject p = paper(c.courseId(), c.required("paperId"));
        StudyRecord.of(c.user(), c.courseId()).pushedDone.add(Data.str(p, "paperId"));
        return "";
    }

    private static JsonObject bean(String testId, JsonArray content) {
        double total = 0;
        for (JsonElement e : content) {
            total += StudyRecord.fullScore(e.getAsJsonObject());
        }
        JsonObject o = new JsonObject();
        o.addProperty("testId", testId);
        o.addProperty("score", total);
        o.addProperty("itemNum", content.size());
        o.addProperty("maxNum", content.size());
        o.addProperty("doNum", 0);
        o.add("content", content);
        return o;
    }

    private static JsonObject result(double got, double total, int right, int items) {
        JsonObject o = new JsonObject();
        o.addProperty("score", got);
        o.addProperty("totalScore", total);
        o.addProperty("rightNum", right);
        o.addProperty("itemNum", items);
        return o;
    }

    List<JsonObject> papers(String courseId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = data.object("paper-papers.json").get(courseId);
        if (e != null && e.isJsonArray()) {
            for (JsonElement p : e.getAsJsonArray()) {
                list.add(p.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject paper(String courseId, String paperId) throws ApiError {
        for (JsonObject p : papers(courseId)) {
            if (paperId.trim().equals(Data.str(p, "paperId"))) {
                return p;
            }
        }
        throw new ApiError(404, "试卷不存在");
    }

    /** A question of the course by id: from its papers, else from the practice bank; null when none. */
    JsonObject item(String courseId, String itemId) {
        for (JsonObject p : papers(courseId)) {
            for (JsonElement e : p.getAsJsonArray("items")) {
                if (itemId.equals(Data.str(e.getAsJsonObject(), "itemId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        for (JsonObject q : PracticeApi.bank(data, courseId)) {
            if (itemId.equals(Data.str(q, "itemId"))) {
                return q;
            }
        }
        return null;
    }
}
