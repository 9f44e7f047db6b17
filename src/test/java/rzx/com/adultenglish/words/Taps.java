package rzx.com.adultenglish.words;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.testing.Backend;

import static org.junit.Assert.assertNotNull;

/** Finding shown views by their text and tapping them as a user does, for the word and favourite tests. */
final class Taps {
    private Taps() {
    }

    /** The shown TextViews of the activity's window whose text is text. */
    static List<TextView> all(Activity activity, String text) {
        List<TextView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, out);
        return out;
    }

    /** The first shown TextView whose text is text; fails when there is none. */
    static TextView text(Activity activity, String text) {
        List<TextView> found = all(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + activity.getClass().getSimpleName(),
                found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    /** Taps the shown text (or the nearest clickable view holding it) and lets the app's calls come back. */
    static void tap(Activity activity, String text) {
        tap(text(activity, text));
    }

    /** Taps v, or the nearest clickable view holding it, and lets the app's calls come back. */
    static void tap(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        Backend.settle();
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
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
