package rzx.com.adultenglish.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Finding the views a user taps (list rows, popups laid over the screen) and the toast shown. */
public final class Views {
    private Views() {
    }

    /** The shown views with this id in the activity's window, in tree order. */
    public static List<View> all(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    /** The first shown view with this id; fails when there is none. */
    public static View first(Activity activity, int id) {
        List<View> found = all(activity, id);
        assertTrue("no shown view " + activity.getResources().getResourceEntryName(id), !found.isEmpty());
        return found.get(0);
    }

    /** The shown TextView whose text equals text; fails when there is none. */
    public static TextView withText(Activity activity, String text) {
        TextView found = Taps.find(activity, text);
        assertNotNull("no shown text \"" + text + "\" in " + Screens.texts(activity), found);
        return found;
    }

    /** Taps the shown view with this id (the first one) and lets the app's calls come back. */
    public static void tap(Activity activity, int id) {
        first(activity, id).performClick();
        Backend.settle();
    }

    /** Taps the shown text and lets the app's calls come back. */
    public static void tap(Activity activity, String text) {
        withText(activity, text).performClick();
        Backend.settle();
    }

    /**
     * Waits until the activity shows text (a list filled by a refresh layout's autoRefresh starts
     * its request after a delay, which settle() does not wait for), then lets it settle.
     */
    public static void await(Activity activity, String text) {
        try {
            Backend.idleUntil(() -> Screens.shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; waiting for \"" + text + "\" in " + Screens.texts(activity));
        }
        calm(activity);
    }

    /**
     * Lets the app settle and waits until every refresh layout of the activity is back at rest
     * (its header's finishing animation over), as it is by the time a user taps again; a refresh
     * asked for while the header still closes is dropped.
     */
    public static void calm(Activity activity) {
        Backend.settle();
        List<RefreshLayout> layouts = new ArrayList<>();
        collectRefresh(activity.getWindow().getDecorView(), layouts);
        Backend.idleUntil(() -> layouts.stream().allMatch(l -> l.getState() == RefreshState.None));
        Backend.settle();
    }

    private static void collectRefresh(View v, List<RefreshLayout> out) {
        if (v instanceof RefreshLayout) {
            out.add((RefreshLayout) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectRefresh(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the list row (the nearest ancestor with a click listener) that shows text, scrolling
     * the activity's lists to it first when it is not on screen.
     */
    public static void tapRow(Activity activity, String text) {
        if (Taps.find(activity, text) == null) {
            scrollTo(activity, text);
        }
        View v = withText(activity, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no tappable row shows \"" + text + "\"", v);
        v.performClick();
        Backend.settle();
    }

    /** The view with this id in the list row (or other group) that shows text. */
    public static View inRow(Activity activity, String text, int id) {
        if (Taps.find(activity, text) == null) {
            scrollTo(activity, text);
        }
        View v = withText(activity, text);
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no " + activity.getResources().getResourceEntryName(id) + " beside \"" + text + "\"", v);
        return v.findViewById(id);
    }

    /** Scrolls the activity's lists, as a user does, until a row showing text is on screen. */
    public static void scrollTo(Activity activity, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists);
        for (RecyclerView rv : lists) {
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                Backend.settle();
                if (Taps.find(activity, text) != null) {
                    return;
                }
            }
        }
    }

    private static void collectLists(View v, List<RecyclerView> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectLists(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Waits until the latest toast starts with text (the answer to a tap may come back after
     * settle() has found the app quiet: the call's thread can start late) and returns the toast.
     */
    public static String awaitToast(String text) {
        try {
            Backend.idleUntil(() -> lastToast() != null && lastToast().startsWith(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; waiting for toast \"" + text + "\", last: " + lastToast());
        }
        Backend.settle();
        return lastToast();
    }

    /** The dialog on screen now: its message. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the shown dialog's button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) and lets the app settle. */
    public static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        View button = ((AlertDialog) dialog).getButton(which);
        assertTrue("shown: " + button, button.isShown());
        button.performClick();
        Backend.settle();
    }

    /** Taps the shown dialog's positive button. */
    public static void dialogOk() {
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text of the latest toast (the app's toasts are a custom view with tv_message), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView tv = toast.getView().findViewById(R.id.tv_message);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }
}
