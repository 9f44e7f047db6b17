// Stand-in for the app's backend (not part of the app): a user's papers, placement test and answers, per course.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What a user did in one course on papers (past and mock papers, the wrong-question paper), the
 * placement test and the pushed paper, kept for PaperApi, PreTestApi and ReportApi; and the
 * marking of one answer against the stored right answer.
 */
public class StudyRecord {

    /** One paper's state for the user: status 0 = answers saved, 1 = handed in. */
    public static class Attempt {
        public int status;
        public double score;
        /** itemId -> the answer last saved or handed in. */
        public final Map<String, String> answers = new HashMap<>();
    }

    /** One marked answer: what the report is computed from. */
    public static class Answer {
        public final String itemId;
        public final String itemType;
        public final String knowId;
        public final String knowName;
        /** Share of the item's score earned, 0..1. */
        public final double right;
        public final LocalDate day;

        Answer(String itemId, String itemType, String knowId, String knowName, double right, LocalDate day) {
            this.itemId = itemId;
            this.itemType = itemType;
            this.knowId = knowId;
            this.knowName = knowName;
            this.right = right;
            this.day = day;
        }
    }

    /** paperId -> attempt. */
    public final Map<String, Attempt> papers = new HashMap<>();
    /** Handed-in paper scores as a share of the paper's total (0..100), oldest first, with their titles. */
    public final List<String[]> trend = new ArrayList<>();
    /** Ids of paper questions answered wrongly and not yet cleared (practice ones live in Progress.wrong). */
    public final Set<String> wrong = new LinkedHashSet<>();
    /** Every marked answer (papers, wrong-question paper, placement test), oldest first. */
    public final List<Answer> answers = new ArrayList<>();
    /** itemId -> share right, of the placement-test questions answered. */
    public final Map<String, Double> pretest = new LinkedHashMap<>();
    /** Whether the placement-test report was generated (the placement test is then done). */
    public boolean pretestReport;
    /** Ids of pushed papers the user has done. */
    public final Set<String> pushedDone = new LinkedHashSet<>();
    /** videoId -> the user's rating 1..5. */
    public final Map<String, Integer> videoScores = new HashMap<>();

    public static StudyRecord of(User u, String courseId) {
        return u.get("study:" + courseId, StudyRecord::new);
    }

    /** Records a marked answer of item today. */
    public void log(JsonObject item, double right) {
        answers.add(new Answer(Data.str(item, "itemId"), Data.str(item, "itemType"), Data.str(item, "knowId"),
                Data.str(item, "knowName"), right, LocalDate.now()));
    }

    /** The item's full score (sum of its sub-questions' scores when it has any). */
    public static double fullScore(JsonObject item) {
        JsonArray subs = subs(item);
        if (subs.size() == 0) {
            return number(item, "score");
        }
        double sum = 0;
        for (JsonElement s : subs) {
            sum += number(s.getAsJsonObject(), "score");
        }
        return sum;
    }

    /**
     * The score the answer earns. An item with sub-questions takes one answer per sub-question,
     * comma-joined in order (an empty slot is unanswered), each marked on its own. A choice is
     * right when it is the stored answerIndex (choices of a multiple choice joined by ";", in any
     * order). Free text is marked on the item's keywords: each keyword the text holds earns its
     * share of the score, rounded down to half points; without keywords the text must be the
     * stored answer (case and spacing aside).
     */
    public static double mark(JsonObject item, String answer) {
        answer = answer == null ? "" : answer.trim();
        JsonArray subs = subs(item);
        if (subs.size() > 0) {
            String[] parts = answer.split(",", -1);
            double got = 0;
            for (int i = 0; i < subs.size(); i++) {
                JsonObject sub = subs.get(i).getAsJsonObject();
                if (i < parts.length && choiceRight(Data.str(sub, "answerIndex"), parts[i])) {
                    got += number(sub, "score");
                }
            }
            return got;
        }
        double full = number(item, "score");
        JsonElement keywords = item.get("keywords");
        if (keywords != null && keywords.isJsonArray() && keywords.getAsJsonArray().size() > 0) {
            String text = " " + answer.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9']+", " ") + " ";
            int hit = 0;
            for (JsonElement k : keywords.getAsJsonArray()) {
                if (text.contains(" " + k.getAsString().toLowerCase(Locale.ROOT) + " ")) {
                    hit++;
                }
            }
            return Math.floor(full * hit / keywords.getAsJsonArray().size() * 2) / 2;
        }
        String key = Data.str(item, "answerIndex");
        if (isChoice(item)) {
            return choiceRight(key, answer) ? full : 0;
        }
        return !key.isEmpty() && normal(key).equals(normal(answer)) ? full : 0;
    }

    private static boolean isChoice(JsonObject item) {
        JsonElement o = item.get("options");
        return o != null && o.isJsonArray() && o.getAsJsonArray().size() > 0;
    }

    private static boolean choiceRight(String key, String answer) {
        if (key.trim().isEmpty() || answer.trim().isEmpty()) {
            return false;
        }
        Set<String> a = new LinkedHashSet<>();
        Set<String> b = new LinkedHashSet<>();
        for (String s : key.split(";")) {
            a.add(s.trim());
        }
        for (String s : answer.split(";")) {
            b.add(s.trim());
        }
        return a.equals(b);
    }

    private static String normal(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    static JsonArray subs(JsonObject item) {
        JsonElement e = item.get("subTestPaperContent");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static double number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * The answers of the app's "answers" field: a JSON array of {itemId, itemType, userAnsIndex,
     * standerAns}, as itemId -> userAnsIndex (standerAns is not trusted); 400 when it is no such
     * array.
     */
    static Map<String, String> answers(Call c) throws ApiError {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement e;
        try {
            e = new com.google.gson.JsonParser().parse(c.p("answers"));
        } catch (RuntimeException ex) {
            throw new ApiError(400, "答案格式错误");
        }
        if (!e.isJsonArray()) {
            throw new ApiError(400, "答案格式错误");
        }
        for (JsonElement a : e.getAsJsonArray()) {
            if (!a.isJsonObject()) {
                throw new ApiError(400, "答案格式错误");
            }
            JsonObject o = a.getAsJsonObject();
            out.put(Data.str(o, "itemId"), Data.str(o, "userAnsIndex"));
        }
        return out;
    }

    /**
     * A copy of the item as the app gets it: the marking keywords left out, and an empty
     * subTestPaperContent on a question without sub-questions (the answer sheet lists every
     * question's sub-questions without a null check).
     */
    static JsonObject forApp(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("keywords");
        if (!o.has("subTestPaperContent") || !o.get("subTestPaperContent").isJsonArray()) {
            o.add("subTestPaperContent", new JsonArray());
        }
        return o;
    }
}
