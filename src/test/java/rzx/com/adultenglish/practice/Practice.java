package rzx.com.adultenglish.practice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Helpers of the practice tests: finding and tapping what a user taps on the home tab and in a question. */
final class Practice {
    private Practice() {
    }

    /** Starts the app with the subjects saved and waits for the first subject's exercise types. */
    static MainActivity home(String subjectId, String firstTypeName) {
        MainActivity main = App.start(subjectId);
        Backend.idleUntil(() -> find(main.getWindow().getDecorView(), firstTypeName) != null);
        return main;
    }

    /** Taps the shown view whose text is text (or its nearest clickable parent). */
    static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Backend.settle();
    }

    /** The first shown TextView whose text equals text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps option n (1-based) of the question shown in the activity's question list. */
    static void choose(Activity activity, int n) {
        ViewGroup options = activity.findViewById(R.id.ll_options);
        assertNotNull("no options shown", options);
        options.getChildAt(n - 1).performClick();
        Backend.settle();
    }

    static void layout(Activity activity) {
        View d = activity.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    /** Taps option n (1-based) of part j (0-based) of the reading question shown. */
    static void chooseInPart(Activity activity, int j, int n) {
        layout(activity);
        RecyclerView parts = partsList(activity.getWindow().getDecorView());
        assertNotNull("no question parts shown", parts);
        parts.scrollToPosition(j);
        layout(activity);
        RecyclerView.ViewHolder holder = parts.findViewHolderForAdapterPosition(j);
        assertNotNull("part " + j, holder);
        ((ViewGroup) holder.itemView.findViewById(R.id.ll_options)).getChildAt(n - 1).performClick();
        Backend.settle();
    }

    private static RecyclerView partsList(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getClass().getSimpleName().contains("Reading")) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = partsList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The next activity from started, of the given class, opened and loaded. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return App.next(from, type);
    }
}
