/*
 * Drives the subject choice, the settings screen and account removal under Robolectric against the
 * Backend server. Each test checks both what the screens show and what Backend.server().store()
 * holds. Tests start through App.start, optionally with a subject id already saved, and move
 * between activities with App.next. The helpers open settings from the mine tab, pick up the main
 * screen that signing out starts, copy a user's saved subject ids under the store's lock, and find
 * a chosen subject's delete button.
 */
package rzx.com.adultenglish.account;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AppSettingsActivity;
import rzx.com.adultenglish.activity.AreaTikuChooseActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rzx.com.adultenglish.account.Steps.click;
import static rzx.com.adultenglish.account.Steps.clickText;
import static rzx.com.adultenglish.testing.Views.dialogOk;
import static rzx.com.adultenglish.testing.Views.lastToast;
import static rzx.com.adultenglish.account.Steps.registered;

/** Choosing the subjects, the settings screen, signing out and the settings' account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void chooseSubjectsThenAddAndRemoveFromTheHomeTab() {
        // No subject saved yet: the home tab sends the user to the choice first.
        MainActivity main = App.start();
        // The user is taken before choosing, so its courseIds can be read after the save.
        User user = App.user();
        AreaTikuChooseActivity choose = App.next(main, AreaTikuChooseActivity.class);
        clickText(choose, "英语三级");
        click(choose, R.id.tv_save);
        assertTrue(choose.isFinishing());
        // The saved list holds subject ids: choosing 英语三级 stores "2".
        assertEquals(Arrays.asList("2"), saved(user));
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "英语三级"));

        // The home tab's add button: add one, remove the other.
        click(main, R.id.iv_add_area);
        choose = App.next(main, AreaTikuChooseActivity.class);
        clickText(choose, "统考英语");
        // Removing the earlier choice in the same visit leaves only the new id "3", so a save
        // replaces the list rather than adding to it.
        click(deleteButtonOf(choose, "英语三级"));
        click(choose, R.id.tv_save);
        assertEquals(Arrays.asList("3"), saved(user));
        // RefreshAllTikuEvent: the home tabs follow.
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "统考英语"));
        assertFalse(Screens.texts(main).toString(), Screens.shows(main, "英语三级"));
    }

    @Test
    public void subjectChoiceKeepsAtLeastOne() {
        MainActivity main = App.start();
        AreaTikuChooseActivity choose = App.next(main, AreaTikuChooseActivity.class);
        // With none saved, neither going back nor saving an empty choice is allowed.
        click(choose, R.id.iv_actionbar_back);
        assertEquals("至少选择一门目标考试保存！", lastToast());
        // Being refused leaves the choice screen open, so the checks that follow still act on it.
        assertFalse(choose.isFinishing());
        click(choose, R.id.tv_save);
        assertEquals("至少选择一门目标考试保存！", lastToast());
        // A subject is chosen once, and the last one can't be removed.
        clickText(choose.findViewById(R.id.rv2), "英语三级");
        clickText(choose.findViewById(R.id.rv2), "英语三级");
        assertEquals("已存在该目标考试！", lastToast());
        click(deleteButtonOf(choose, "英语三级"));
        assertEquals("至少选择一门目标考试保存！", lastToast());
        assertTrue(Screens.shows(choose, "英语三级"));
        // The store still holds no subject, since no save succeeded.
        assertTrue(saved(App.user()).isEmpty());
    }

    @Test
    public void settingsAreKeptAndSigningOutLeavesAnAnonymousMainScreen() {
        // registered puts the account in Backend before the app starts; App.start("1") starts with
        // subject id "1" saved, so the choice screen is skipped.
        registered("13800000011", "abc123");
        MainActivity main = App.start("1");
        Steps.signIn(main, "13800000011", "abc123");
        AppSettingsActivity settings = openSettings(main);
        // The starting values are read first, so the test holds whatever the defaults are: each
        // click must flip its setting.
        boolean autoRead = SpUtils.getAutoReadWordBoolean();
        boolean record = SpUtils.getRecordHistoryAnswerBoolean();
        click(settings, R.id.sc_auto_read_word);
        click(settings, R.id.sc_record_history_answer);
        click(settings, R.id.rb_paper);
        assertEquals(!autoRead, SpUtils.getAutoReadWordBoolean());
        assertEquals(!record, SpUtils.getRecordHistoryAnswerBoolean());
        assertEquals("paper_mode", SpUtils.getTikuMode());

        // Opened again, the screen shows what was kept.
        settings = openSettings(main);
        assertEquals(!autoRead, ((CompoundButton) settings.findViewById(R.id.sc_auto_read_word)).isChecked());
        assertEquals(!record, ((CompoundButton) settings.findViewById(R.id.sc_record_history_answer)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.rb_paper)).isChecked());

        // Signing out: every screen closes and a new main screen opens for an anonymous user.
        click(settings, R.id.tv_logout);
        dialogOk();
        assertTrue(SpUtils.getAnonyMousBoolean());
        // An empty login id together with the anonymous flag is what signing out leaves behind.
        assertEquals("", SpUtils.getLoginId());
        assertTrue(main.isFinishing());
        // The new main screen is started from outside main, so startedMain reads it from the
        // application's started activities.
        MainActivity fresh = startedMain();
        click(fresh, R.id.tv_tab_mine);
        assertTrue(Screens.shows(fresh, "未登录"));
        assertTrue(fresh.findViewById(R.id.tv_login).isShown());
    }

    @Test
    public void settingsDeleteTheAccountOnThisDevice() {
        registered("13800000012", "abc123");
        MainActivity main = App.start("1");
        // An anonymous user has no account to sign out of or delete.
        AppSettingsActivity settings = openSettings(main);
        assertFalse(settings.findViewById(R.id.tv_destroy).isShown());

        Steps.signIn(main, "13800000012", "abc123");
        settings = openSettings(main);
        click(settings, R.id.tv_destroy);
        dialogOk();
        // The device forgets its id and login, and every screen closes.
        assertEquals("", SpUtils.getPrDeviceId());
        assertEquals("", SpUtils.getLoginId());
        assertTrue(SpUtils.getAnonyMousBoolean());
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }

    private static AppSettingsActivity openSettings(MainActivity main) {
        // The settings entry is on the mine tab, so that tab is opened first.
        click(main, R.id.tv_tab_mine);
        click(main, R.id.layout_app_settings);
        return App.next(main, AppSettingsActivity.class);
    }

    /** The MainActivity the app started last (from any context). */
    private static MainActivity startedMain() {
        // Reading the application's shadow also catches starts made through the application
        // context, not just through an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Backend.settle();
        return main;
    }

    private static java.util.List<String> saved(User user) {
        // The list is copied under the store's lock, so the assertions compare a snapshot.
        synchronized (Backend.server().store()) {
            return new java.util.ArrayList<>(user.courseIds);
        }
    }

    /** The delete button of the chosen subject's row. */
    private static View deleteButtonOf(AreaTikuChooseActivity choose, String name) {
        androidx.recyclerview.widget.RecyclerView rv1 = choose.findViewById(R.id.rv1);
        // Only rows that are laid out are searched; a chosen subject outside rv1's visible rows
        // counts as missing and fails the test.
        for (int i = 0; i < rv1.getChildCount(); i++) {
            View row = rv1.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) row.findViewById(R.id.tv_area)).getText())) {
                return row.findViewById(R.id.iv_delete);
            }
        }
        throw new AssertionError("no chosen subject " + name);
    }
}
