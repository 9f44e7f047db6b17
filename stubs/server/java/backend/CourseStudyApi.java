// Stand-in for the app's backend (not part of the app): studying a bought course, its exams, tasks and papers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A bought course's study page (its lessons, tasks with their lock and progress, mock exams,
 * question banks and AI-guess papers), the mock exam and task tests (one attempt each: started
 * once, handed in once, marked against the stored answers), the question-bank papers (na/tk)
 * and the AI-guess papers (ai/yati, under a subject's urlPrefix). Everything here needs the
 * course bought (403 otherwise). Content: course-shop.json ("study") and course-papers.json.
 */
public class CourseStudyApi extends Group {
    private final AtomicLong recordSeq = new AtomicLong(7000);

    public CourseStudyApi(StandInServer server) {
        super(server);
        on("na/course/study", this::study);
        on("na/course/exam/detail", c -> test(c, "exams", c.p("id")));
        on("na/course/task/detail", c -> test(c, "tasks", c.p("id")));
        on("na/course/task/word/detail", this::taskWords);
        on("na/course/exam/start", this::start);
        on("na/course/exam/submit", this::submit);
        on("na/tk/list", this::tikuList);
        on("na/tk/getTestPaperWithHistory", c -> paperWithHistory(c, "tk:", tikuPaper(c, c.p("tkCourseId"))));
        on("na/tk/submitTest", c -> savePaper(c, "tk:", tikuPaper(c, tikuOf(c.p("courseId"), c.p("subCourseId")))));
        on("ai/yati/listPaperMode", this::aiPaperTitles);
        on("ai/yati/getTestPaperWithHistory", c -> paperWithHistory(c, "ai:", aiPaper(c)));
        on("ai/yati/submitTest", c -> savePaper(c, "ai:", aiPaper(c)));
        on("ai/yati/listPracticeMode", this::aiPracticeList);
        on("ai/yati/getAITest", c -> practicePaper(c, false));
        on("ai/yati/submitAITest", c -> practicePaper(c, true));
    }

    // ---------------------------------------------------------------- the study page

    private JsonObject boughtCourse(Call c, String courseId) throws ApiError {
        JsonObject course = CourseApi.shopCourse(data, courseId);
        if (course == null) {
            throw new ApiError(400, "没有这个课程");
        }
        if (!CourseState.of(c.user()).bought.contains(courseId)) {
            throw new ApiError(403, "请先购买课程");
        }
        return course;
    }

    private static JsonObject studyOf(JsonObject course) {
        JsonElement e = course.get("study");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray listIn(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** CourseStudyBean of a bought course, with the caller's task progress and locks. */
    private Object study(Call c) throws ApiError {
        JsonObject course = boughtCourse(c, c.p("id"));
        String id = Data.str(course, "id");
        CourseState s = CourseState.of(c.user());
        JsonObject study = studyOf(course);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"cname", "startTime", "endTime", "content", "lecturerList"}) {
            o.add(key, course.get(key));
        }
        o.add("commentList", CourseApi.comments(data, store, id));
        o.add("vodSubCourseList", listIn(study, "vodSubCourseList"));
        o.add("liveSubCourseList", listIn(study, "liveSubCourseList"));
        JsonArray tasks = new JsonArray();
        for (JsonElement e : listIn(study, "taskSubCourseList")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("lockStatus", unlocked(t) ? 1 : 0);
            CourseState.Record r = s.records.get("tasks:" + Data.str(t, "id"));
            t.addProperty("taskStatus", r == null ? 1 : r.status == 0 ? 2 : 3);
            tasks.add(t);
        }
        o.add("taskSubCourseList", tasks);
        o.add("examSubCourseList", listIn(study, "examSubCourseList"));
        for (String key : new String[]{"tkSubCourseList", "aiYatiSubCourseList"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : listIn(study, key)) {
                JsonObject sub = e.getAsJsonObject();
                sub.addProperty("cid", id);
                list.add(sub);
            }
            o.add(key, list);
        }
        return o;
    }

    /** A task opens on its day ("taskDate", server time). */
    private static boolean unlocked(JsonObject task) {
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(Data.str(task, "taskDate")).getTime();
            return at <= System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    // ---------------------------------------------------------------- exams and tasks

    /** The bought course holding the exam or task (a task's exam counts as the exam's), or an error. */
    private JsonObject holder(Call c, String kind, String refId) throws ApiError {
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            JsonObject course = e.getAsJsonObject();
            JsonObject study = studyOf(course);
            for (JsonElement t : listIn(study, kind.equals("exams") ? "examSubCourseList" : "taskSubCourseList")) {
                if (refId.equals(Data.str(t.getAsJsonObject(), "id"))) {
                    if (kind.equals("tasks") && !unlocked(t.getAsJsonObject())) {
                        boughtCourse(c, Data.str(course, "id"));
                        throw new ApiError(403, "未到解锁时间！");
                    }
                    return boughtCourse(c, Data.str(course, "id"));
                }
            }
        }
        throw new ApiError(404, kind.equals("exams") ? "没有这个考试" : "没有这个任务");
    }

    private JsonObject testData(String kind, String refId) throws ApiError {
        JsonElement e = data.object("course-papers.json").getAsJsonObject(kind).get(refId);
        if (e == null) {
            throw new ApiError(404, "没有试卷");
        }
        return e.getAsJsonObject();
    }

    /** ExamDetailBean / TaskDetailBean: the paper with the caller's answers, and the caller's record. */
    private Object test(Call c, String kind, String refId) throws ApiError {
        holder(c, kind, refId);
        JsonObject t = testData(kind, refId);
        CourseState.Record r = CourseState.of(c.user()).records.get(kind + ":" + refId);
        JsonObject paper = paper(listIn(t, "items"), r == null ? new HashMap<>() : r.answers, refId);
        JsonObject o = new JsonObject();
        o.addProperty("id", refId);
        o.addProperty("title", Data.str(t, "title"));
        o.add("totalScore", paper.get("score"));
        if (kind.equals("exams")) {
            o.add("duration", t.get("duration"));
            o.add("showAnswer", t.get("showAnswer"));
        }
        o.add("testPaper", paper);
        o.add("examRecord", r == null ? JsonNull.INSTANCE : record(r));
        return o;
    }

    private static JsonObject record(CourseState.Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("status", r.status);
        o.addProperty("score", r.score);
        o.addProperty("duration", r.duration());
        o.addProperty("startTime", r.startTime);
        o.addProperty("endTime", r.endTime);
        return o;
    }

    /** The task's word list may be read once the task is open (status only). */
    private Object taskWords(Call c) throws ApiError {
        holder(c, "tasks", c.p("id"));
        return null;
    }

    /**
     * examRecordId of the attempt (type 2 exam, 1 task): the running one, or a new one. An
     * attempt handed in is the only one: a second is refused.
     */
    private Object start(Call c) throws ApiError {
        String kind = c.intParam("type", 0) == 2 ? "exams" : c.intParam("type", 0) == 1 ? "tasks" : null;
        if (kind == null) {
            throw new ApiError(400, "类型不正确");
        }
        String refId = c.p("id");
        holder(c, kind, refId);
        testData(kind, refId);
        CourseState s = CourseState.of(c.user());
        CourseState.Record r = s.records.get(kind + ":" + refId);
        if (r != null && r.status == 1) {
            throw new ApiError(403, "只能作答一次，您已交卷");
        }
        if (r == null) {
            r = new CourseState.Record();
            r.id = "r" + recordSeq.incrementAndGet();
            r.refId = refId;
            r.type = kind.equals("exams") ? 2 : 1;
            r.startTime = System.currentTimeMillis();
            s.records.put(kind + ":" + refId, r);
        }
        return r.id;
    }

    /** Hands in the attempt (status 1; 0 only keeps the answers): marked once, against the stored answers. */
    private Object submit(Call c) throws ApiError {
        CourseState s = CourseState.of(c.user());
        CourseState.Record r = null;
        for (CourseState.Record each : s.records.values()) {
            if (each.id.equals(c.p("examRecordId"))) {
                r = each;
            }
        }
        if (r == null) {
            throw new ApiError(404, "没有这次作答");
        }
        if (r.status == 1) {
            throw new ApiError(403, "只能作答一次，您已交卷");
        }
        JsonObject t = testData(r.type == 2 ? "exams" : "tasks", r.refId);
        r.answers.putAll(answers(c.p("answers")));
        if (c.intParam("status", 1) == 1) {
            if (r.type == 2) {
                Integer minutes = t.has("duration") ? t.get("duration").getAsInt() : null;
                long now = System.currentTimeMillis();
                r.endTime = minutes == null ? now : Math.min(now, r.startTime + minutes * 60000L);
            } else {
                r.endTime = System.currentTimeMillis();
            }
            r.score = (float) score(listIn(t, "items"), r.answers);
            r.status = 1;
        }
        return true;
    }

    // ---------------------------------------------------------------- question bank (na/tk)

    /** The bought course that gives the question bank tkCourseId, or an error. */
    private void tikuAccess(Call c, String tkCourseId, String listKey) throws ApiError {
        CourseState s = CourseState.of(c.user());
        boolean known = false;
        for (JsonElement e : data.arrayIn("course-shop.json", "courses")) {
            JsonObject course = e.getAsJsonObject();
            for (JsonElement sub : listIn(studyOf(course), listKey)) {
                if (tkCourseId.equals(Data.str(sub.getAsJsonObject(), "tkCourseId"))) {
                    known = true;
                    if (s.bought.contains(Data.str(course, "id"))) {
                        return;
                    }
                }
            }
        }
        throw new ApiError(known ? 403 : 404, known ? "请先购买课程" : "没有这个题库");
    }

    /** The tkCourseId of a course's sub-course, "" when none. */
    private String tikuOf(String courseId, String subCourseId) {
        JsonObject course = CourseApi.shopCourse(data, courseId);
        for (String key : new String[]{"tkSubCourseList", "aiYatiSubCourseList"}) {
            for (JsonElement sub : course == null ? new JsonArray() : listIn(studyOf(course), key)) {
                if (subCourseId.equals(Data.str(sub.getAsJsonObject(), "id"))) {
                    return Data.str(sub.getAsJsonObject(), "tkCourseId");
                }
            }
        }
        return "";
    }

    private JsonArray tikuPapers(String tkCourseId) {
        JsonElement e = data.object("course-papers.json").getAsJsonObject("tiku").get(tkCourseId);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** CourseTikuListBean list: the titles of the question bank's papers. */
    private Object tikuList(Call c) throws ApiError {
        tikuAccess(c, c.p("tkCourseId"), "tkSubCourseList");
        JsonArray list = new JsonArray();
        for (JsonElement p : tikuPapers(c.p("tkCourseId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("title", Data.str(p.getAsJsonObject(), "title"));
            list.add(o);
        }
        return list;
    }

    /** The question bank's paper named by "title" (or "paperId" on submit). */
    private JsonObject tikuPaper(Call c, String tkCourseId) throws ApiError {
        tikuAccess(c, tkCourseId, "tkSubCourseList");
        return named(tikuPapers(tkCourseId), c);
    }

    private static JsonObject named(JsonArray papers, Call c) throws ApiError {
        String title = c.has("title") ? c.p("title") : c.p("paperId");
        for (JsonElement p : papers) {
            if (title.equals(Data.str(p.getAsJsonObject(), "title"))) {
                return p.getAsJsonObject();
            }
        }
        throw new ApiError(404, "没有这套试卷");
    }

    /** PaperPraxisBean of a paper with the answers the caller saved on it last time. */
    private Object paperWithHistory(Call c, String prefix, JsonObject p) throws ApiError {
        String key = prefix + c.p("subCourseId") + "|" + Data.str(p, "title");
        Map<String, String> saved = CourseState.of(c.user()).answers.get(key);
        return paper(listIn(p, "items"), saved == null ? new HashMap<>() : saved, Data.str(p, "title"));
    }

    /** Saves the answers on a paper ("0" on leaving, "1" hands it in); true when kept. */
    private Object savePaper(Call c, String prefix, JsonObject p) throws ApiError {
        String key = prefix + c.p("subCourseId") + "|" + Data.str(p, "title");
        CourseState s = CourseState.of(c.user());
        s.answers.computeIfAbsent(key, k -> new HashMap<>()).putAll(answers(c.p("answers")));
        if ("1".equals(c.p("status"))) {
            s.handedIn.add(key);
        }
        return true;
    }

    // ---------------------------------------------------------------- AI guess (ai/yati)

    /** The AI-guess data of the subject whose urlPrefix the request came under, after the access check. */
    private JsonObject aiData(Call c) throws ApiError {
        JsonObject subject = data.courseByPrefix(c.prefix);
        String tk = Data.str(subject, "tkCourseId");
        tikuAccess(c, tk, "aiYatiSubCourseList");
        JsonElement e = data.object("course-papers.json").getAsJsonObject("aiyati").get(tk);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private Object aiPaperTitles(Call c) throws ApiError {
        JsonArray titles = new JsonArray();
        for (JsonElement p : listIn(aiData(c), "papers")) {
            titles.add(Data.str(p.getAsJsonObject(), "title"));
        }
        return titles;
    }

    private JsonObject aiPaper(Call c) throws ApiError {
        return named(listIn(aiData(c), "papers"), c);
    }

    /** AiGuessPractiseModeListBean list: the guessed knowledge points of each asked exercise type. */
    private Object aiPracticeList(Call c) throws ApiError {
        JsonObject ai = aiData(c);
        JsonObject subject = data.courseByPrefix(c.prefix);
        JsonArray list = new JsonArray();
        for (String type : c.p("exerciseTypes").split(",")) {
            for (JsonElement g : listIn(ai, "practice")) {
                JsonObject group = g.getAsJsonObject();
                if (type.trim().equals(Data.str(group, "exerciseType"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("exerciseType", type.trim());
                    o.addProperty("exerciseName", typeName(Data.str(subject, "courseId"), type.trim()));
                    o.add("list", group.get("list"));
                    list.add(o);
                }
            }
        }
        return list;
    }

    private String typeName(String subjectId, String itemType) {
        for (JsonElement t : data.arrayIn("exercise-types.json", subjectId)) {
            if (itemType.equals(Data.str(t.getAsJsonObject(), "itemType"))) {
                return Data.str(t.getAsJsonObject(), "itemName");
            }
        }
        return itemType;
    }

    /** The practice paper of an exercise type (with saved answers), or, on submit, saves the answers. */
    private Object practicePaper(Call c, boolean submit) throws ApiError {
        for (JsonElement g : listIn(aiData(c), "practice")) {
            JsonObject group = g.getAsJsonObject();
            if (c.p("exerciseType").equals(Data.str(group, "exerciseType"))) {
                String key = "aip:" + c.prefix + "|" + c.p("exerciseType");
                CourseState s = CourseState.of(c.user());
                if (submit) {
                    s.answers.computeIfAbsent(key, k -> new HashMap<>()).putAll(answers(c.p("answers")));
                    if ("1".equals(c.p("status"))) {
                        s.handedIn.add(key);
                    }
                    return true;
                }
                Map<String, String> saved = s.answers.get(key);
                return paper(listIn(group, "items"), saved == null ? new HashMap<>() : saved, key);
            }
        }
        throw new ApiError(404, "没有该题型的押题");
    }

    // ---------------------------------------------------------------- papers and marking

    private JsonObject item(String itemId) throws ApiError {
        JsonElement e = data.object("course-papers.json").getAsJsonObject("items").get(itemId);
        if (e == null) {
            throw new ApiError(500, "缺少试题 " + itemId);
        }
        return e.getAsJsonObject();
    }

    /** PaperPraxisBean: the items in order, numbered, with the caller's saved answers as userAnsIndex. */
    private JsonObject paper(JsonArray itemIds, Map<String, String> saved, String testId) throws ApiError {
        JsonArray content = new JsonArray();
        double total = 0;
        int done = 0;
        for (int i = 0; i < itemIds.size(); i++) {
            String itemId = itemIds.get(i).getAsString();
            JsonObject item = item(itemId);
            item.addProperty("itemId", itemId);
            item.addProperty("itemNO", i + 1);
            if (!item.has("subTestPaperContent")) {
                // The answer sheet lists each item's sub-questions: a plain item has none.
                item.add("subTestPaperContent", new JsonArray());
            }
            String answer = saved.get(itemId);
            item.addProperty("userAnsIndex", answer == null ? "" : answer);
            if (answer != null && !answer.isEmpty()) {
                done++;
            }
            total += item.get("score").getAsDouble();
            content.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("testId", testId);
        o.addProperty("itemNum", itemIds.size());
        o.addProperty("maxNum", itemIds.size());
        o.addProperty("doNum", done);
        o.addProperty("score", total);
        o.add("content", content);
        return o;
    }

    /** The answers form field: itemId -> userAnsIndex (the standerAns the app sends is not trusted). */
    private static Map<String, String> answers(String json) throws ApiError {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                map.put(Data.str(a, "itemId"), Data.str(a, "userAnsIndex"));
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "答案格式不正确");
        }
        return map;
    }

    /** The score of the answers: each item answered with its stored answerIndex earns its score. */
    private double score(JsonArray itemIds, Map<String, String> given) throws ApiError {
        double score = 0;
        for (JsonElement id : itemIds) {
            JsonObject item = item(id.getAsString());
            String answer = given.get(id.getAsString());
            if (answer != null && answer.equals(Data.str(item, "answerIndex"))) {
                score += item.get("score").getAsDouble();
            }
        }
        return score;
    }
}
