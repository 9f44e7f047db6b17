package rzx.com.adultenglish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.User;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WelcomeActivity;
import rzx.com.adultenglish.base.BaseApplication;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: WelcomeActivity signs the device in and MainActivity shows the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @Test
    public void welcomeSignsInAnonymouslyAndMainShowsTheSubject() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();

        // First start: the privacy dialog; agreeing sets push up at once and goes on to the
        // anonymous sign-in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", dialog);
        BaseApplication.mPushAgent = null;
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> BaseApplication.mPushAgent != null);

        ShadowActivity shadowWelcome = shadowOf(welcome.get());
        Backend.idleUntil(() -> shadowWelcome.peekNextStartedActivity() != null);
        Intent next = shadowWelcome.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The stand-in made an anonymous user for this device, and the app keeps its id.
        User user = Backend.server().store().byImei(SpUtils.getPrDeviceId());
        assertNotNull("the stand-in knows the device", user);
        assertTrue(user.isAnonymous());
        assertEquals(String.valueOf(user.id), SpUtils.getLoginId());

        // The user has chosen a subject before (what AreaTikuChooseActivity saves); a user with
        // none is sent to AreaTikuChooseActivity first.
        synchronized (Backend.server().store()) {
            user.courseIds.add("1");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The subject's tab, and its exercise types from the stand-in's data files.
        Backend.idleUntil(() -> Screens.shows(main, "词汇与语法"));
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "学位英语"));
        assertTrue(Backend.server().served().toString(),
                Backend.server().served().contains("GET xw/na/main/indexNew"));
    }
}
