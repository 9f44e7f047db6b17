// Stand-in for the app's backend (not part of the app): the personal study room and the wrong book.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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
 * marked by the practice rule (PracticeApi.mark) against the stored answers, never against the
 * client's standerAns.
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
        // (saveViewAnalysisTime and getKnowAnalysisDetail, which these screens call too, are PracticeApi's.)
        on("na/adv/getRecommendCourseInfo", this::courseAd);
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
            double[] mark = PracticeApi.mark(q, userAns);
            boolean right = mark[2] == 1;
            JsonObject done = q.deepCopy();
            done.addProperty("userAnsIndex", userAns);
            done.addProperty("getScore", mark[0]);
            if (right) {
                if (p.wrong.contains(itemId)) {
                    b.rightHistory.add(done);
                }
                p.clear(itemId);
            } else {
                p.recordWrong(itemId);
            }
            p.done(PracticeApi.exerciseType(q)).add(itemId);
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

    /**
     * CourseAdBean shown after a weak answer: the first course of the call's subject in the course
     * shop (course-shop.json), with its price; null (no ad) when the subject has none.
     */
    private Object courseAd(Call c) throws ApiError {
        String courseId = c.courseId();
        JsonElement courses = data.object("course-shop.json").get("courses");
        if (courses == null || !courses.isJsonArray()) {
            return null;
        }
        for (JsonElement e : courses.getAsJsonArray()) {
            JsonObject course = e.getAsJsonObject();
            if (courseId.equals(Data.str(course, "subject"))) {
                String price = Data.str(course, "discountPrice").isEmpty() ? Data.str(course, "price")
                        : Data.str(course, "discountPrice");
                JsonObject o = new JsonObject();
                o.addProperty("mainTitle", Data.str(course, "cname"));
                o.addProperty("subTitle", "名师带你攻克薄弱知识点，现价 ¥" + price);
                o.addProperty("courseId", Data.str(course, "id"));
                return o;
            }
        }
        return null;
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
     * A copy of the course's question with this itemId: the practice bank (PracticeApi.question:
     * practice-questions.json, questions.json), else a paper's question (paper-papers.json); null
     * when none.
     */
    private JsonObject question(String courseId, String itemId) {
        JsonObject q = PracticeApi.question(data, courseId, itemId);
        if (q != null) {
            return q;
        }
        JsonElement papers = data.object("paper-papers.json").get(courseId);
        if (papers != null && papers.isJsonArray()) {
            for (JsonElement paper : papers.getAsJsonArray()) {
                JsonElement items = paper.getAsJsonObject().get("items");
                if (items == null || !items.isJsonArray()) {
                    continue;
                }
                for (JsonElement item : items.getAsJsonArray()) {
                    if (itemId.equals(Data.str(item.getAsJsonObject(), "itemId"))) {
                        return item.getAsJsonObject();
                    }
                }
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
