// Stand-in for the app's backend (not part of the app): what a user has done, per course.
package backend;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A user's practice record in one course, shared by the endpoint groups: the questions answered
 * (by item type), the questions answered wrongly and not yet cleared, and the mastery of each
 * knowledge point (0..100).
 */
public class Progress {
    /** itemType -> ids of the questions answered. */
    public final Map<String, Set<String>> done = new HashMap<>();
    /** ids of the questions answered wrongly, not yet cleared. */
    public final Set<String> wrong = new LinkedHashSet<>();
    /** knowId -> mastery 0..100. */
    public final Map<String, Integer> mastery = new HashMap<>();
    /** ids of the questions the user was unsure of (not wrong), not yet cleared. */
    public final Set<String> unsure = new LinkedHashSet<>();
    /** itemId -> how many times the question was answered wrongly. */
    public final Map<String, Integer> wrongTimes = new HashMap<>();

    public static Progress of(User u, String courseId) {
        return u.get("progress:" + courseId, Progress::new);
    }

    public Set<String> done(String itemType) {
        Set<String> s = done.get(itemType);
        if (s == null) {
            s = new LinkedHashSet<>();
            done.put(itemType, s);
        }
        return s;
    }

    public boolean isDone(String itemId) {
        for (Set<String> s : done.values()) {
            if (s.contains(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A question answered wrongly (by any endpoint that marks answers, e.g. PracticeApi's submit):
     * it goes into the wrong book, at its end (so the book's next question is another one), and
     * its wrong count goes up.
     */
    public void recordWrong(String itemId) {
        unsure.remove(itemId);
        wrong.remove(itemId);
        wrong.add(itemId);
        Integer n = wrongTimes.get(itemId);
        wrongTimes.put(itemId, n == null ? 1 : n + 1);
    }

    /** A question the user was unsure of: kept for the study room unless it is in the wrong book. */
    public void recordUnsure(String itemId) {
        if (!wrong.contains(itemId)) {
            unsure.add(itemId);
        }
    }

    /** A question answered right: it leaves the wrong book and the unsure list; true when it was in either. */
    public boolean clear(String itemId) {
        boolean was = wrong.remove(itemId);
        return unsure.remove(itemId) || was;
    }
}
