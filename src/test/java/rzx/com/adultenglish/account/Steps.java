package rzx.com.adultenglish.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import backend.Store;
import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's taps and typing on the account screens, for the tests of this package. */
final class Steps {
    private Steps() {
    }

    /** A user the stand-in knows by phone and password (signed up before, on another device). */
    static User registered(String phone, String password) {
        Store store = Backend.server().store();
        synchronized (store) {
            User u = store.newUser("");
            store.setPhone(u, phone);
            u.password = password;
            return u;
        }
    }

    /** The "mine" tab's sign-in entry. */
    static LoginActivity openLogin(MainActivity main) {
        click(main, R.id.tv_tab_mine);
        click(main, R.id.tv_login);
        return App.next(main, LoginActivity.class);
    }

    /** Signs in with phone and password from the "mine" tab; returns when LoginActivity is done. */
    static void signIn(MainActivity main, String phone, String password) {
        LoginActivity login = openLogin(main);
        type(login, R.id.et_login_name, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        Backend.idleUntil(login::isFinishing);
        Backend.settle();
    }

    /**
     * A tap on the shown view; then the app's calls come back (ButterKnife takes the next tap
     * only after the main looper has run).
     */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        assertTrue("shown: " + view, view.isShown());
        view.performClick();
        Backend.settle();
    }

    /** A tap on the shown text (or the row holding it) in the activity's window. */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** A tap on the shown text (or the row holding it) inside root. */
    static void clickText(View root, String text) {
        View view = Taps.find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The requests the stand-in answered after the first count ones, as one string. */
    static String servedSince(int count) {
        List<String> served = Backend.server().served();
        return served.subList(count, served.size()).toString();
    }

    /** Hands the result the finished activity from set to the activity that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.getClass().getSimpleName() + " finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Backend.settle();
    }
}
