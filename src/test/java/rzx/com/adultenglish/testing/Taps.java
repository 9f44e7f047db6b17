package rzx.com.adultenglish.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Tapping what a screen shows by its text, as a user finds it, for the tests. */
public final class Taps {
    private Taps() {
    }

    /** The shown TextView whose text is exactly text, or null. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null
                && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the lists of the screen (e.g. a paged grid) item by item, as a user swipes, until the
     * text is shown; fails when no list holds it.
     */
    public static void scrollTo(Activity activity, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < n && find(activity, text) == null; i++) {
                list.scrollToPosition(i);
                Backend.settle();
            }
            if (find(activity, text) != null) {
                return;
            }
        }
        assertNotNull("no list of the screen shows \"" + text + "\"", find(activity, text));
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                lists(g.getChildAt(i), out);
            }
        }
    }

    /** Taps the shown text (waiting a moment for it to show): clicks it, or its nearest ancestor that handles clicks; then lets the app settle. */
    public static void tap(Activity activity, String text) {
        try {
            // it may come into view with an animation (e.g. a pager scrolling to the next page)
            Backend.idleUntil(() -> find(activity, text) != null);
        } catch (AssertionError notYet) {
            // reported below with what the screen shows
        }
        TextView t = find(activity, text);
        assertNotNull("no \"" + text + "\" shown in " + Screens.texts(activity), t);
        View target = t;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        Backend.settle();
    }

    /**
     * Lets the app run until condition holds: what a tap leads to may need a reply first, and the
     * app's call may not have left yet when the app looks quiet.
     */
    public static void until(BooleanSupplier condition) {
        Backend.idleUntil(condition);
    }

    /** Waits until from has started an activity, then opens it as {@link App#next} does. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return App.next(from, type);
    }

    /** Waits until the screen shows text (fails with what it shows). */
    public static void shows(Activity activity, String text) {
        try {
            Backend.idleUntil(() -> Screens.shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in " + Screens.texts(activity), e);
        }
    }

    /** Types text into the first shown text field of the screen. */
    public static void type(Activity activity, String text) {
        EditText field = firstField(activity.getWindow().getDecorView());
        assertNotNull("no text field shown", field);
        field.requestFocus();
        field.setText(text);
        Backend.settle();
    }

    private static EditText firstField(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText t = firstField(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
