package rzx.com.adultenglish.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.User;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WelcomeActivity;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starting the app as a user does, and following it from screen to screen, for the tests. */
public final class App {
    private App() {
    }

    /**
     * Starts the app from its launcher: accepts the privacy consent, lets WelcomeActivity sign the
     * device in anonymously, and opens the MainActivity it starts. The anonymous user has the
     * given subjects saved (what AreaTikuChooseActivity saves), e.g. "1".
     */
    public static MainActivity start(String... subjectIds) {
        Activity welcome = launch();
        User user = user();
        synchronized (Backend.server().store()) {
            for (String id : subjectIds) {
                user.courseIds.add(id);
            }
        }
        MainActivity main = next(welcome, MainActivity.class);
        Backend.settle();
        return main;
    }

    /**
     * Starts the stand-in and the launcher, WelcomeActivity; accepts the privacy consent and waits
     * until it has signed the device in and started the next screen.
     */
    public static Activity launch() {
        Backend.start();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return welcome;
    }

    /** The stand-in's user for this device. */
    public static User user() {
        User user = Backend.server().store().byImei(SpUtils.getPrDeviceId());
        assertNotNull("the stand-in knows the device", user);
        return user;
    }

    /** Opens the activity that from started last, checking its class, and lets it load. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.settle();
        return activity;
    }
}
