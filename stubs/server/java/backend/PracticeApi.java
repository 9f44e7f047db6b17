// Stand-in for the app's backend (not part of the app): practice by exercise type and by knowledge point.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adaptive practice (UserApi, under a subject's urlPrefix): the study path of an item type, the
 * questions of a knowledge point, marking a submitted answer against the stored right answer,
 * resets, the explanations of a knowledge point, extra practice (its answers come through
 * PaperApi's na/exercise/submitTest); and (OneApi) the VIP check of video explanations and the
 * word look-up of a tapped word. Favourites are FavoriteApi's.
 *
 * <p>Questions: questions.json and practice-questions.json (courseId -> list). A question's
 * "exerciseType" (else its "itemType") is the exercise type it is practised under; its
 * "itemType" is how the app draws it. Knowledge points: practice-knows.json (knowId -> texts).
 * What a user did lives in {@link Progress} (answered, wrong, mastery); the favourite flag of a
 * question comes from {@link FavoriteApi#of}, VIP subjects from the user's "vipCourses" (VipApi's),
 * extra practice under "morePraxis:" + courseId, viewing times under "analysisTime:" + courseId.
 *
 * <p>Marking: a single answer is right when it equals the stored answerIndex; a multi-select
 * answer ("1;3") when it holds the same options in any order; an item with parts ("2,1") scores
 * each part and is right only when every part is; a writing item (no stored answer) scores by
 * length against its "words". Mastery of a knowledge point is the share of its questions whose
 * last answer was right; it is passed at 100.
 */
public class PracticeApi extends Group {

    public PracticeApi(StandInServer server) {
        super(server);
        on("na/exercise/getStudyPath", this::studyPath);
        on("na/exercise/getAdaptivePraxis", this::adaptivePraxis);
        on("na/exercise/submitTest4OnePraxis", this::submit);
        on("na/exercise/saveViewAnalysisTime", this::saveAnalysisTime);
        on("na/exercise/resetUserAbilityByItemType", this::resetByItemType);
        on("na/exercise/resetUserAbilityByKnow", this::resetByKnow);
        on("na/exercise/getKnowAnalysisDetail", this::knowAnalysisDetail);
        on("na/exercise/getKnowStudyList", this::knowStudy);
        on("na/exercise/getOnePraxis", this::onePraxis);
        // Routes other areas' screens call too (papers, favourites list, VIP centre, words): the
        // first group to register one serves it.
        shared("na/vip/isVip", this::isVip);
        shared("na/dict/viewtrans", this::queryWord);
    }

    private void shared(String route, Endpoint endpoint) {
        try {
            on(route, endpoint);
        } catch (IllegalStateException alreadyServed) {
            // another group answers this route
        }
    }

    // ---- questions and knowledge points -------------------------------------------------

    private List<JsonObject> bank(String courseId) {
        return bank(data, courseId);
    }

    /** Every question of the course, practice-questions.json first (the home counts read it too). */
    static List<JsonObject> bank(Data data, String courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (String file : new String[]{"practice-questions.json", "questions.json"}) {
            for (JsonElement e : data.arrayIn(file, courseId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static String exerciseType(JsonObject q) {
        String t = Data.str(q, "exerciseType");
        return t.isEmpty() ? Data.str(q, "itemType") : t;
    }

    private JsonObject question(String courseId, String itemId) {
        return question(data, courseId, itemId);
    }

    static JsonObject question(Data data, String courseId, String itemId) {
        for (JsonObject q : bank(data, courseId)) {
            if (itemId.equals(Data.str(q, "itemId"))) {
                return q;
            }
        }
        return null;
    }

    private List<JsonObject> ofKnow(String courseId, String knowId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : bank(courseId)) {
            if (knowId.equals(Data.str(q, "knowId"))) {
                list.add(q);
            }
        }
        return list;
    }

    /** knowId -> knowName of the item type's questions, in question order. */
    private Map<String, String> knowsOfType(String courseId, String itemType) {
        Map<String, String> knows = new LinkedHashMap<>();
        for (JsonObject q : bank(courseId)) {
            if (itemType.equals(exerciseType(q)) && !Data.str(q, "knowId").isEmpty()) {
                knows.put(Data.str(q, "knowId"), Data.str(q, "knowName"));
            }
        }
        return knows;
    }

    private static boolean isRight(Progress p, String itemId) {
        return p.isDone(itemId) && !p.wrong.contains(itemId);
    }

    /** Share (0..100) of the point's questions whose last answer was right. */
    private int mastery(Progress p, List<JsonObject> questions) {
        if (questions.isEmpty()) {
            return 0;
        }
        int right = 0;
        for (JsonObject q : questions) {
            if (isRight(p, Data.str(q, "itemId"))) {
                right++;
            }
        }
        return right * 100 / questions.size();
    }

    private int remaining(Progress p, List<JsonObject> questions) {
        int n = 0;
        for (JsonObject q : questions) {
            if (!isRight(p, Data.str(q, "itemId"))) {
                n++;
            }
        }
        return n;
    }

    /** SubTypesBean of a knowledge point for this user. */
    private JsonObject point(Progress p, String courseId, String knowId, String knowName) {
        List<JsonObject> qs = ofKnow(courseId, knowId);
        int mine = 0;
        for (JsonObject q : qs) {
            if (p.isDone(Data.str(q, "itemId"))) {
                mine++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("knowId", knowId);
        o.addProperty("tkId", knowId);
        o.addProperty("knowName", knowName);
        o.addProperty("masterProgress", mastery(p, qs));
        o.addProperty("remainingPraxis", remaining(p, qs));
        JsonObject s = new JsonObject();
        s.addProperty("totalAmount", qs.size());
        s.addProperty("mineAmount", mine);
        o.add("statData", s);
        return o;
    }

    /** The question as the app reads it (PaperPraxisBean.ContentBean): stand-in fields dropped, favourite flag set. */
    private JsonObject content(JsonObject q, Set<String> favourites) {
        JsonObject o = q.deepCopy();
        o.remove("exerciseType");
        o.remove("words");
        o.addProperty("collect", favourites.contains(Data.str(q, "itemId")));
        return o;
    }

    private JsonObject paper(String testId, List<JsonObject> questions, Set<String> favourites) {
        JsonArray content = new JsonArray();
        double score = 0;
        for (JsonObject q : questions) {
            content.add(content(q, favourites));
            score += q.has("score") ? q.get("score").getAsDouble() : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("testId", testId);
        o.addProperty("itemNum", questions.size());
        o.addProperty("maxNum", questions.size());
        o.addProperty("doNum", 0);
        o.addProperty("score", score);
        o.add("content", content);
        return o;
    }

    private Set<String> favourites(Call c) throws ApiError {
        return FavoriteApi.of(c.user(), c.courseId());
    }

    // ---- endpoints ------------------------------------------------------------------------

    /** The first knowledge point of the item type not yet mastered; null when all are. */
    private Object studyPath(Call c) throws ApiError {
        String courseId = c.courseId();
        String itemType = c.required("itemType");
        Progress p = Progress.of(c.user(), courseId);
        Map<String, String> knows = knowsOfType(courseId, itemType);
        if (knows.isEmpty()) {
            throw new ApiError(404, "该题型暂无试题");
        }
        for (Map.Entry<String, String> k : knows.entrySet()) {
            JsonObject point = point(p, courseId, k.getKey(), k.getValue());
            if (point.get("masterProgress").getAsInt() < 100) {
                return point;
            }
        }
        return null;
    }

    /**
     * The questions to do next on a knowledge point (knowId = the study path's tkId): the first
     * not yet answered right, unanswered ones first. Exercise type 302 is practised a page of
     * several questions at a time: all of the point's questions.
     */
    private Object adaptivePraxis(Call c) throws ApiError {
        String courseId = c.courseId();
        String knowId = c.required("knowId");
        Progress p = Progress.of(c.user(), courseId);
        List<JsonObject> qs = ofKnow(courseId, knowId);
        if (qs.isEmpty()) {
            throw new ApiError(404, "该知识点暂无试题");
        }
        if ("302".equals(exerciseType(qs.get(0)))) {
            return paper(knowId, qs, favourites(c));
        }
        JsonObject next = null;
        for (JsonObject q : qs) {
            String id = Data.str(q, "itemId");
            if (!p.isDone(id)) {
                next = q;
                break;
            }
            if (next == null && !isRight(p, id)) {
                next = q;
            }
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(next == null ? qs.get(0) : next);
        return paper(knowId, one, favourites(c));
    }

    /** Marks one answer: [score, full score, right (1/0)]. */
    static double[] mark(JsonObject q, String answer) {
        double full = q.has("score") ? q.get("score").getAsDouble() : 0;
        answer = answer == null ? "" : answer.trim();
        JsonElement subs = q.get("subTestPaperContent");
        if (subs != null && subs.isJsonArray() && subs.getAsJsonArray().size() > 0) {
            String[] parts = answer.split(",", -1);
            double got = 0;
            boolean all = true;
            JsonArray list = subs.getAsJsonArray();
            for (int i = 0; i < list.size(); i++) {
                JsonObject sub = list.get(i).getAsJsonObject();
                double[] m = mark(sub, i < parts.length ? parts[i] : "");
                got += m[0];
                all &= m[2] == 1;
            }
            return new double[]{got, full, all ? 1 : 0};
        }
        String right = Data.str(q, "answerIndex").trim();
        if (right.isEmpty()) {
            // writing / translation: scored by length against the words asked for
            int words = answer.isEmpty() ? 0 : answer.split("\\s+").length;
            int wanted = q.has("words") ? Math.max(1, q.get("words").getAsInt()) : 1;
            double got = Math.round(full * Math.min(1.0, (double) words / wanted));
            return new double[]{got, full, words > 0 ? 1 : 0};
        }
        boolean ok = options(right).equals(options(answer));
        return new double[]{ok ? full : 0, full, ok ? 1 : 0};
    }

    private static Set<String> options(String answer) {
        Set<String> set = new java.util.TreeSet<>();
        for (String s : answer.split(";")) {
            if (!s.trim().isEmpty()) {
                set.add(s.trim());
            }
        }
        return set;
    }

    /**
     * Marks the answers ([{itemId, itemType, userAnsIndex, standerAns, doPraxisTime}]) against the
     * stored ones (standerAns is not trusted), records them, and answers the knowledge point's
     * new state (AdaptivePraxisSubmitBackBean).
     */
    private Object submit(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        JsonArray answers = answers(c);
        double score = 0;
        String knowId = null;
        String knowName = "";
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = question(courseId, Data.str(a, "itemId"));
            if (q == null) {
                throw new ApiError(400, "没有这道题: " + Data.str(a, "itemId"));
            }
            double[] m = mark(q, Data.str(a, "userAnsIndex"));
            score += m[0];
            String id = Data.str(q, "itemId");
            p.done(exerciseType(q)).add(id);
            if (m[2] == 1) {
                p.clear(id);
            } else {
                p.recordWrong(id);
            }
            if (knowId == null) {
                knowId = Data.str(q, "knowId");
                knowName = Data.str(q, "knowName");
            }
        }
        if (knowId == null) {
            throw new ApiError(400, "没有作答");
        }
        List<JsonObject> qs = ofKnow(courseId, knowId);
        int mastery = mastery(p, qs);
        p.mastery.put(knowId, mastery);
        List<Integer> trend = c.user().get("trend:" + courseId + ":" + knowId, ArrayList::new);
        trend.add(mastery);

        JsonObject o = new JsonObject();
        o.addProperty("tkId", knowId);
        o.addProperty("id", knowId);
        o.addProperty("name", knowName);
        o.addProperty("masterProgress", mastery);
        o.addProperty("isStable", mastery == 100);
        o.addProperty("ability", mastery / 100.0);
        o.addProperty("abilityScore", mastery);
        o.addProperty("effortValue", trend.size());
        o.addProperty("remainingPraxis", remaining(p, qs));
        o.addProperty("score", score);
        o.addProperty("passStatus", mastery == 100);
        JsonArray t = new JsonArray();
        for (int i = 0; i < trend.size(); i++) {
            JsonObject point = new JsonObject();
            point.addProperty("x_axis", String.valueOf(i + 1));
            point.addProperty("y_axis", trend.get(i) / 100.0);
            t.add(point);
        }
        o.add("abilityTrend", t);
        return o;
    }

    private static JsonArray answers(Call c) throws ApiError {
        try {
            JsonElement e = new JsonParser().parse(c.required("answers"));
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        throw new ApiError(400, "答案格式错误");
    }

    /**
     * Keeps how long the user read each explanation ([{itemId, viewAnalysisTime}]); an item with
     * parts sends its parts' times joined by commas ("1200,800"), which are added up.
     */
    private Object saveAnalysisTime(Call c) throws ApiError {
        Map<String, Long> times = c.user().get("analysisTime:" + c.courseId(), HashMap::new);
        try {
            for (JsonElement e : new JsonParser().parse(c.required("analysisTime")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String id = Data.str(o, "itemId");
                long ms = 0;
                for (String part : Data.str(o, "viewAnalysisTime").split(",")) {
                    ms += part.trim().isEmpty() ? 0 : Long.parseLong(part.trim());
                }
                times.put(id, (times.containsKey(id) ? times.get(id) : 0) + ms);
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "格式错误");
        }
        return null;
    }

    private void forget(Progress p, List<JsonObject> questions) {
        for (JsonObject q : questions) {
            String id = Data.str(q, "itemId");
            p.done(exerciseType(q)).remove(id);
            p.wrong.remove(id);
            p.mastery.remove(Data.str(q, "knowId"));
        }
    }

    /** Clears the user's record of every question of the item type: all its points start again. */
    private Object resetByItemType(Call c) throws ApiError {
        String courseId = c.courseId();
        String itemType = c.required("itemType");
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : bank(courseId)) {
            if (itemType.equals(exerciseType(q))) {
                qs.add(q);
            }
        }
        if (qs.isEmpty()) {
            throw new ApiError(404, "该题型暂无试题");
        }
        forget(Progress.of(c.user(), courseId), qs);
        return null;
    }

    /** Clears the user's record of one knowledge point; answers its new state (ResetByKnowBackBean). */
    private Object resetByKnow(Call c) throws ApiError {
        String courseId = c.courseId();
        String knowId = c.required("knowId");
        List<JsonObject> qs = ofKnow(courseId, knowId);
        if (qs.isEmpty()) {
            throw new ApiError(404, "没有这个知识点");
        }
        Progress p = Progress.of(c.user(), courseId);
        forget(p, qs);
        JsonObject point = point(p, courseId, knowId, Data.str(qs.get(0), "knowName"));
        point.remove("statData");
        return point;
    }

    /** KnowAnalysisDetailBean per asked point ([{knowId, option}]); unknown points are left out. */
    private Object knowAnalysisDetail(Call c) throws ApiError {
        String courseId = c.courseId();
        JsonObject knows = data.object("practice-knows.json");
        JsonArray out = new JsonArray();
        JsonArray asked;
        try {
            asked = new JsonParser().parse(c.required("knowIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(400, "格式错误");
        }
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            String knowId = Data.str(a, "knowId");
            JsonElement k = knows.get(knowId);
            if (knowId.isEmpty() || k == null) {
                continue;
            }
            JsonObject ko = k.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("knowId", knowId);
            o.addProperty("knowName", Data.str(ko, "knowName"));
            o.addProperty("option", Data.str(a, "option"));
            o.addProperty("resType", Data.str(ko, "resType"));
            o.addProperty("resUrl", Data.str(ko, "resUrl"));
            o.addProperty("picTextContent", Data.str(ko, "picTextContent"));
            o.addProperty("hasPraxis", choiceQuestions(courseId, knowId).isEmpty() ? "0" : "1");
            out.add(o);
        }
        return out;
    }

    /** KnowStudyBean of a point; null (no data) for an unknown one. */
    private Object knowStudy(Call c) throws ApiError {
        JsonElement k = data.object("practice-knows.json").get(c.p("knowId"));
        if (k == null) {
            return null;
        }
        JsonObject ko = k.getAsJsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("name", Data.str(ko, "knowName"));
        o.addProperty("content", Data.str(ko, "content"));
        o.add("containConcepts", ko.has("containConcepts") ? ko.get("containConcepts") : new JsonArray());
        return o;
    }

    /** The point's single-choice questions (what extra practice shows). */
    private List<JsonObject> choiceQuestions(String courseId, String knowId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : ofKnow(courseId, knowId)) {
            String t = Data.str(q, "itemType");
            if ((t.equals("1") || t.equals("4") || t.equals("8")) && !Data.str(q, "answerIndex").isEmpty()) {
                list.add(q);
            }
        }
        return list;
    }

    /** Extra practice: the next of the point's single-choice questions not done in extra practice; null when none is left. */
    private Object onePraxis(Call c) throws ApiError {
        String courseId = c.courseId();
        Set<String> done = c.user().get("morePraxis:" + courseId, LinkedHashSet::new);
        for (JsonObject q : choiceQuestions(courseId, c.required("knowId"))) {
            if (!done.contains(Data.str(q, "itemId"))) {
                List<JsonObject> one = new ArrayList<>();
                one.add(q);
                return paper(c.p("knowId"), one, favourites(c));
            }
        }
        return null;
    }

    /**
     * An extra-practice answer (DoMorePraxisActivity's na/exercise/submitTest, which PaperApi
     * answers): marked, kept as done in extra practice and in the user's record.
     */
    static Object submitMorePraxis(Data data, Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        Set<String> done = c.user().get("morePraxis:" + courseId, LinkedHashSet::new);
        double score = 0;
        for (JsonElement e : answers(c)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = question(data, courseId, Data.str(a, "itemId"));
            if (q == null) {
                throw new ApiError(400, "没有这道题: " + Data.str(a, "itemId"));
            }
            double[] m = mark(q, Data.str(a, "userAnsIndex"));
            score += m[0];
            done.add(Data.str(q, "itemId"));
            if (m[2] != 1) {
                p.recordWrong(Data.str(q, "itemId"));
            }
        }
        return score;
    }

    /** Whether the user is VIP of the course until its membership ends (set by a purchase; the billing stand-in answers unpaid). */
    private Object isVip(Call c) throws ApiError {
        Long end = VipApi.deadlines(c.user()).get(c.p("courseId"));
        return VipApi.vipCourses(c.user()).contains(c.p("courseId")) && end != null && end > System.currentTimeMillis();
    }

    /** The dictionary entry of a tapped word (WordBean); 404 when the word is not in it. */
    private Object queryWord(Call c) throws ApiError {
        String word = c.required("word").trim().toLowerCase();
        JsonElement w = data.object("practice-words.json").get(word);
        if (w == null) {
            w = WordApi.lookUp(data, word);
        }
        if (w == null) {
            throw new ApiError(404, "词库暂无该单词");
        }
        return w;
    }
}
