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
}
