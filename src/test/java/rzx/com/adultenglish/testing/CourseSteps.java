package rzx.com.adultenglish.testing;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.CourseState;
import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.fragment.CourseFragment;

import static org.junit.Assert.assertNotNull;

/** Steps of the course tests: the course tab, rows of lists, views by id, signing in. */
public final class CourseSteps {
    private CourseSteps() {
    }

    /** Opens the main screen's course tab and lets its lists load; returns the tab's fragment. */
    public static CourseFragment courseTab(MainActivity main) {
        main.findViewById(R.id.tv_tab_course).performClick();
        Backend.settle();
        CourseFragment tab = fragment(main, CourseFragment.class);
        assertNotNull("course tab", tab);
        return tab;
    }

    /**
     * Lets a moment of the app's time pass, as while a user reads the screen: animations that
     * run after a load (a refresh layout closing) end.
     */
    public static void pause() {
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(2));
        Backend.settle();
    }

    /** The first fragment of this class the activity shows (nested ones included), or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view of row pos of the list, laid out. */
    public static View row(RecyclerView list, int pos) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " of " + list.getAdapter(), holder);
        return holder.itemView;
    }

    /** Measures and lays out the view at a phone's size so that lists create their rows. */
    public static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The view with this id in the activity's window (popups included). */
    public static <T extends View> T view(Activity a, int id) {
        T v = a.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            java.util.List<String> served = Backend.server().served();
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " in "
                    + a.getClass().getSimpleName() + "; last toast: " + Views.lastToast() + "; last requests: "
                    + served.subList(Math.max(0, served.size() - 6), served.size()));
        }
        return v;
    }

    /** Clicks the view with this id and lets the app's calls come back. */
    public static void tap(Activity a, int id) {
        view(a, id).performClick();
        Backend.settle();
    }

    /** Clicks the tab (or any clickable view) that shows exactly this text, and lets it load. */
    public static void tab(Activity a, String title) {
        View v = Taps.find(a, title);
        assertNotNull("no view shows " + title, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Backend.settle();
    }

    /** The text of the view with this id in the activity's window. */
    public static String text(Activity a, int id) {
        return String.valueOf(((TextView) view(a, id)).getText());
    }

    /**
     * Signs in on the LoginActivity that from opened, as the device's user who has registered
     * this phone with this password before (set up by the test in the stand-in's store).
     */
    public static void signIn(Activity from, String phone, String password) {
        User user = App.user();
        synchronized (Backend.server().store()) {
            Backend.server().store().setPhone(user, phone);
            user.password = password;
        }
        LoginActivity login = App.next(from, LoginActivity.class);
        ((EditText) view(login, R.id.et_login_name)).setText(phone);
        ((EditText) view(login, R.id.et_login_password)).setText(password);
        tap(login, R.id.btn_login);
        Backend.idleUntil(login::isFinishing);
    }

    /** How many times the stand-in has answered this request ("POST oenglish/na/...") in this JVM. */
    public static long served(String request) {
        return Backend.server().served().stream().filter(request::equals).count();
    }

    /** The stand-in's course state of the device's user. */
    public static CourseState state() {
        return CourseState.of(App.user());
    }

    /** Marks the course bought for the device's user, as a paid order would (code among the tests only). */
    public static void buyInStore(String courseId, String cname, double money) {
        synchronized (Backend.server().store()) {
            state().paid(courseId, cname, money);
        }
    }
}
