package rzx.com.adultenglish.papers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.testing.Backend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Taps as a user makes them, on what a screen shows, for the paper, report and AI-study tests. */
final class Taps {
    private Taps() {
    }

    /**
     * Taps the shown text (a TextView whose whole text is text) where it takes taps: the view
     * itself or the nearest parent with a click listener; then lets the app's calls come back.
     */
    static void tap(Activity activity, String text) {
        View v = shown(activity, text);
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            fail("nothing takes a tap on \"" + text + "\"");
        }
        assertTrue(target.performClick());
        Backend.settle();
    }

    /** Taps the view (ButterKnife takes one tap per main-loop turn, so the loop runs after it). */
    static void click(View v) {
        assertTrue(v.performClick());
        Backend.settle();
    }

    /** Lets the app run until the stand-in has answered a request whose line ends with route ("na/linian/list"). */
    static void awaitCall(String route) {
        Backend.idleUntil(() -> {
            for (String s : Backend.server().served()) {
                if (s.endsWith(route)) {
                    return true;
                }
            }
            return false;
        });
        Backend.settle();
    }

    /** The shown TextView whose text is text; fails when there is none. */
    static TextView shown(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            fail("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName());
        }
        return found.get(0);
    }

    /** How many shown TextViews have text as their whole text. */
    static int count(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.size();
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }
}
