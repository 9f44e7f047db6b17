package rzx.com.adultenglish.papers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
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
        awaitShown(activity, text);
        View target = shown(activity, text);
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            fail("nothing takes a tap on \"" + text + "\"");
        }
        assertTrue(target.performClick());
        afterTap();
    }

    /** Taps the view (ButterKnife takes one tap per main-loop turn, so the loop runs after it). */
    static void click(View v) {
        assertTrue(v.performClick());
        afterTap();
    }

    /** Lets a tap's scrolling (a question page sliding in takes a few hundred ms) and calls finish. */
    private static void afterTap() {
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(600));
        Backend.settle();
    }

    /**
     * Goes to question n (from 1) the way the answer sheet does: the sheet icon, then the
     * question's row on the sheet (answering moves on by a slide that may be cut short here).
     */
    static void toQuestion(Activity activity, int n) {
        View sheetIcon = activity.findViewById(R.id.iv_sheet);
        if (sheetIcon != null && sheetIcon.getVisibility() == View.VISIBLE) {
            click(sheetIcon);
        }
        ExpandableListView sheet = activity.findViewById(R.id.expandableListView);
        int flat = sheet.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(n - 1));
        sheet.setSelection(flat);
        Backend.settle();
        View row = sheet.getChildAt(flat - sheet.getFirstVisiblePosition());
        assertTrue(sheet.performItemClick(row, flat, sheet.getItemIdAtPosition(flat)));
        afterTap();
    }

    /** Swipes the home grid (four tiles a page) to the page holding the tile with this text. */
    static void homeTile(Activity main, String tile) {
        RecyclerView grid = main.findViewById(R.id.rv_classify);
        for (int page = 0; page < 4 && count(main, tile) == 0; page++) {
            grid.scrollBy(grid.getWidth(), 0);
            afterTap();
        }
        tap(main, tile);
    }

    /** Lets the app run until a TextView shows text (e.g. a list that loads after a delay). */
    static void awaitShown(Activity activity, String text) {
        try {
            Backend.idleUntil(() -> count(activity, text) > 0, 5000);
        } catch (AssertionError e) {
            fail("\"" + text + "\" is not shown on " + activity.getClass().getSimpleName() + ": "
                    + rzx.com.adultenglish.testing.Screens.texts(activity));
        }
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
