package rzx.com.adultenglish.words;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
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

    /** Taps the last shown view of this text (the latest card of a list that keeps older ones). */
    static void tapLast(Activity activity, String text) {
        text(activity, text);
        List<TextView> found = all(activity, text);
        tap(found.get(found.size() - 1));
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

    /**
     * Taps the home grid's tile of this name, swiping the grid on page by page (four tiles a
     * page) until the tile is shown.
     */
    static void tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.rv_classify);
        for (int i = 0; all(main, name).isEmpty() && i < grid.getAdapter().getItemCount(); i += 4) {
            ((LinearLayoutManager) grid.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            Backend.settle();
        }
        tap(main, name);
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, null, views);
        List<String> out = new ArrayList<>();
        for (TextView v : views) {
            out.add(String.valueOf(v.getText()));
        }
        return out;
    }

    /** The text of the last toast shown (the app's toasts carry their text in their own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView tv = toast.getView().findViewById(R.id.tv_message);
        return tv == null ? ShadowToast.getTextOfLatestToast() : String.valueOf(tv.getText());
    }

    /** Collects the shown TextViews under v whose text is text (any text when null). */
    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && (text == null || text.equals(String.valueOf(((TextView) v).getText())))) {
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
