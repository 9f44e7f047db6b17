// Stand-in for the app's backend (not part of the app): the personal study room and the wrong book.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The personal study room (na/exercise/getDktPraxis, getDktProgress, submitTestDktPraxis,
 * getHisDktPraxis) and clearing the wrong book (na/trash/getTestContent, getRightHistory), under a
 * subject's urlPrefix. Both work on the user's {@link Progress}: its wrong book ({@code wrong},
 * filled by every endpoint that marks an answer wrong through {@link Progress#recordWrong}) and
 * its unsure list ({@code unsure}, {@link Progress#recordUnsure}).
 *
 * <p>Study room: a round is the wrong and unsure questions at the round's start, in book order;
 * getDktPraxis gives the round's next unanswered question (type 1, a paper of one question). When
 * every question of a round is answered, the next call starts a new round from the book as it is
 * then and says so once ({@code finished} 1). A study-room question answered wrongly whose
 * knowledge point has videos (studyroom-analysis.json) is followed by those videos (type 2).
 * An empty book gives no round: the result is null.
 *
 * <p>Wrong book: getTestContent gives the book's first question with the counts; submitting
 * (submitTestDktPraxis, the same endpoint) a right answer takes a question out of the book (into
 * the right-answer history), a wrong one keeps it and puts it at the book's end. Answers are
 * marked against the stored answers of questions.json, never against the client's standerAns.
 */
public class StudyRoomApi extends Group {

    public StudyRoomApi(StandInServer server) {
        super(server);
        on("na/exercise/getDktPraxis", this::nextStudyItem);
        on("na/exercise/getDktProgress", c -> progress(room(c)));
        on("na/exercise/submitTestDktPraxis", this::submit);
        on("na/exercise/getHisDktPraxis", c -> page(room(c).history, c.intParam("page", 1), c.intParam("pageSize", 10)));
        on("na/trash/getTestContent", this::nextWrongItem);
        on("na/trash/getRightHistory", c -> page(book(c).rightHistory, c.intParam("currentPage", 1),
                c.intParam("pageSize", 10)));
        // Shared with the practice screens; the practice group, when registered first, answers it.
        onUnlessServed("na/exercise/saveViewAnalysisTime", this::saveAnalysisTime);
        onUnlessServed("na/exercise/getKnowAnalysisDetail", this::knowledgeDetails);
        // The course ad after a weak answer; the courses group, when registered first, answers it.
        // Here: no course to recommend (the app then shows no ad).
        onUnlessServed("na/adv/getRecommendCourseInfo", c -> null);
    }

    /** The study room of a user in one course. */
    static class Room {
        final List<String> round = new ArrayList<>();
        final Set<String> answered = new LinkedHashSet<>();
        int rounds;
        /** A new round began after a finished one and nothing of it is answered yet. */
        boolean newRoundAfterFinished;
        /** The knowledge point whose videos come next (after a wrong answer), or null. */
        String analysisKnowId;
        /** What the user did here, in the order done: {type 1, body question} or {type 2, body video}. */
        final List<JsonObject> history = new ArrayList<>();
    }

    /** The wrong-book record of a user in one course. */
    static class Book {
        /** The questions answered right out of the book, in that order, with the user's answer. */
        final List<JsonObject> rightHistory = new ArrayList<>();
    }

    private Room room(Call c) throws ApiError {
        return c.user().get("studyroom:" + c.courseId(), Room::new);
    }

    private Book book(Call c) throws ApiError {
        return c.user().get("wrongbook:" + c.courseId(), Book::new);
    }

    private void onUnlessServed(String route, Endpoint endpoint) {
        try {
            on(route, endpoint);
        } catch (IllegalStateException alreadyServed) {
            // another group answers this route
        }
    }

    // ---- study room ----

    private Object nextStudyItem(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        Room r = room(c);
        if (r.analysisKnowId != null) {
            JsonArray videos = videos(courseId, r.analysisKnowId);
            r.analysisKnowId = null;
            if (videos.size() > 0) {
                for (JsonElement v : videos) {
                    r.history.add(entry(2, v.getAsJsonObject()));
                }
                JsonObject o = new JsonObject();
                o.addProperty("type", 2);
                o.addProperty("finished", 0);
                o.add("body", videos);
                return o;
            }
        }
        String next = nextUnanswered(r);
        if (next == null) {
            boolean finished = !r.round.isEmpty();
            r.round.clear();
            r.answered.clear();
            for (String id : p.wrong) {
                if (question(courseId, id) != null) {
                    r.round.add(id);
                }
            }
            for (String id : p.unsure) {
                if (!r.round.contains(id) && question(courseId, id) != null) {
                    r.round.add(id);
                }
            }
            if (r.round.isEmpty()) {
                return null;
            }
            r.rounds++;
            r.newRoundAfterFinished = finished;
            next = r.round.get(0);
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("maxNum", r.round.size());
        paper.addProperty("doNum", r.answered.size());
        paper.addProperty("testId", "dkt-" + r.rounds);
        paper.addProperty("score", 0);
        paper.addProperty("itemNum", 1);
        JsonArray content = new JsonArray();
        content.add(question(courseId, next));
        paper.add("content", content);
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("finished", r.newRoundAfterFinished ? 1 : 0);
        o.add("body", paper);
        return o;
    }

    private static String nextUnanswered(Room r) {
        for (String id : r.round) {
            if (!r.answered.contains(id)) {
                return id;
            }
        }
        return null;
    }

    private static JsonObject progress(Room r) {
        JsonObject o = new JsonObject();
        o.addProperty("donePraxis", r.answered.size());
        o.addProperty("totalPraxis", r.round.size());
        return o;
    }

    /**
     * Marks each answer: right clears the question from the wrong book (into the right-answer
     * history when it was there), wrong records it wrong. A question of the current study round
     * counts as done there and goes into the study room's history.
     */
    private Object submit(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        Room r = room(c);
        Book b = book(c);
        JsonArray answers = answers(c.required("answers"));
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            String itemId = Data.str(a, "itemId");
            JsonObject q = question(courseId, itemId);
            if (q == null) {
                throw new ApiError(400, "没有这道题: " + itemId);
            }
            String userAns = Data.str(a, "userAnsIndex");
            boolean right = isRight(q, userAns);
            JsonObject done = q.deepCopy();
            done.addProperty("userAnsIndex", userAns);
            done.addProperty("getScore", right && q.has("score") ? q.get("score").getAsDouble() : 0);
            if (right) {
                if (p.wrong.contains(itemId)) {
                    b.rightHistory.add(done);
                }
                p.clear(itemId);
            } else {
                p.recordWrong(itemId);
            }
            p.done(Data.str(q, "itemType")).add(itemId);
            if (r.round.contains(itemId) && r.answered.add(itemId)) {
                r.newRoundAfterFinished = false;
                r.history.add(entry(1, done));
                if (!right && !Data.str(q, "knowId").isEmpty()) {
                    r.analysisKnowId = Data.str(q, "knowId");
                }
            }
        }
        return progress(r);
    }

    // ---- wrong book ----

    /** The book's next question and the counts; no "content" when the book is empty. */
    private Object nextWrongItem(Call c) throws ApiError {
        String courseId = c.courseId();
        Progress p = Progress.of(c.user(), courseId);
        JsonObject q = null;
        for (String id : p.wrong) {
            q = question(courseId, id);
            if (q != null) {
                break;
            }
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("rightNum", book(c).rightHistory.size());
        progress.addProperty("remainedErrNum", p.wrong.size());
        Integer times = q == null ? null : p.wrongTimes.get(Data.str(q, "itemId"));
        progress.addProperty("currentErrCnt", times == null ? 0 : times);
        JsonObject o = new JsonObject();
        o.add("progress", progress);
        if (q != null) {
            o.add("content", q);
        }
        return o;
    }

    // ---- shared ----

    /** Keeps how long the user looked at each question's analysis (ms, summed). */
    private Object saveAnalysisTime(Call c) throws ApiError {
        Map<String, Long> times = c.user().get("analysisTime:" + c.courseId(), HashMap::new);
        for (JsonElement e : answers(c.required("analysisTime"))) {
            JsonObject t = e.getAsJsonObject();
            String id = Data.str(t, "itemId");
            long ms = 0;
            // one number, or one per sub-question joined with commas
            for (String part : Data.str(t, "viewAnalysisTime").split(",")) {
                try {
                    ms += Long.parseLong(part.trim());
                } catch (NumberFormatException notANumber) {
                    // an empty slot
                }
            }
            Long before = times.get(id);
            times.put(id, (before == null ? 0 : before) + ms);
        }
        return null;
    }

    /**
     * KnowAnalysisDetailBean list for knowIds [{knowId, option}]: a knowledge point with videos
     * (studyroom-analysis.json) gives its first video (resType "1"); one without gives nothing.
     */
    private Object knowledgeDetails(Call c) throws ApiError {
        String courseId = c.courseId();
        JsonArray list = new JsonArray();
        for (JsonElement e : answers(c.required("knowIds"))) {
            JsonObject k = e.getAsJsonObject();
            JsonArray videos = videos(courseId, Data.str(k, "knowId"));
            if (videos.size() == 0) {
                continue;
            }
            JsonObject v = videos.get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("knowId", Data.str(k, "knowId"));
            o.addProperty("knowName", Data.str(v, "knowName"));
            o.addProperty("resType", "1");
            o.addProperty("resUrl", Data.str(v, "src"));
            o.addProperty("hasPraxis", "0");
            o.addProperty("option", Data.str(k, "option"));
            o.addProperty("picTextContent", "");
            list.add(o);
        }
        return list;
    }

    private static JsonArray answers(String json) throws ApiError {
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonArray()) {
                return e.getAsJsonArray();
            }
        } catch (RuntimeException bad) {
            // answered below
        }
        throw new ApiError(400, "参数格式错误");
    }

    /**
     * Whether userAns answers q: a writing question (no stored answer) by any text; else each
     * comma-separated part (one per sub-question) equal to the stored one.
     */
    static boolean isRight(JsonObject q, String userAns) {
        String stored = Data.str(q, "answerIndex").trim();
        if (stored.isEmpty()) {
            return !userAns.trim().isEmpty();
        }
        String[] want = stored.split(",", -1);
        String[] got = userAns.split(",", -1);
        if (want.length != got.length) {
            return false;
        }
        for (int i = 0; i < want.length; i++) {
            if (!want[i].trim().equals(got[i].trim())) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the course's question with this itemId (questions.json), or null. */
    private JsonObject question(String courseId, String itemId) {
        for (JsonElement q : data.arrayIn("questions.json", courseId)) {
            if (itemId.equals(Data.str(q.getAsJsonObject(), "itemId"))) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    /** The videos of a knowledge point (studyroom-analysis.json: courseId -> knowId -> list). */
    private JsonArray videos(String courseId, String knowId) {
        JsonElement byKnow = data.object("studyroom-analysis.json").get(courseId);
        JsonElement list = byKnow != null && byKnow.isJsonObject() ? byKnow.getAsJsonObject().get(knowId) : null;
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject entry(int type, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("body", body);
        return o;
    }

    /** One page (1-based) of a list: {page, total, pageSize, content}. */
    private static JsonObject page(List<JsonObject> all, int page, int pageSize) {
        page = Math.max(page, 1);
        pageSize = pageSize < 1 ? 10 : pageSize;
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            content.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("total", all.size());
        o.addProperty("pageSize", pageSize);
        o.add("content", content);
        return o;
    }
}
