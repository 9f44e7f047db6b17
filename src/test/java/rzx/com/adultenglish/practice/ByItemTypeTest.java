/*
 * Drives practice by exercise type under Robolectric against the in-process test backend: each
 * test starts the app, taps a type on the home tab, and checks the started activity, what the
 * question screen shows after answers, and what the backend's store and served-request log hold
 * afterwards. Several tests write progress into the store before tapping, always while holding the
 * store's own monitor, so the app's next request sees that state. After each click
 * `Backend.settle` runs before anything is asserted, so the screen reflects the backend's replies.
 * The fill-in test binds `TestAdapter` on a bare RecyclerView, with no question screen around it.
 */
package rzx.com.adultenglish.practice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import backend.FavoriteApi;
import backend.Progress;
import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.AdaptiveTest12nActivity;
import rzx.com.adultenglish.activity.AdaptiveTestMn21Activity;
import rzx.com.adultenglish.activity.AdaptiveTestMn2nActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingActivity;
import rzx.com.adultenglish.activity.AdaptiveTestn21Activity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice by exercise type: from the home tab's type list to the question, its marking, its explanation and the next one. */
@RunWith(RobolectricTestRunner.class)
public class ByItemTypeTest {

    @Test
    public void singleChoiceIsMarkedExplainedAndFollowedByTheNext() {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        // The first question opens with the point at 0% mastery.
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "动词时态"));
        assertTrue(Screens.shows(test, "0%"));

        Practice.choose(test, 2); // had studied: right
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "正确"));
        assertTrue(Screens.shows(test, "过去完成时"));
        // One right answer lifts the shown mastery from 0% to 33%; the wrong answer on the next
        // question leaves it at 33%.
        assertTrue(Screens.shows(test, "33%"));

        Practice.tap(test, "下一题");
        // "下一题" starts a fresh activity of the same class for the next question, and the old
        // screen finishes.
        AdaptiveTest121Activity next = App.next(test, AdaptiveTest121Activity.class);
        assertTrue(test.isFinishing());
        assertTrue(Screens.texts(next).toString(), Screens.shows(next, "The children"));
        Practice.choose(next, 1); // play: wrong
        assertTrue(Screens.shows(next, "错误"));
        assertTrue(Screens.shows(next, "33%"));
        // The wrong answer is stored as question 1102 under course "1"; the user's `toString`
        // becomes the failure message if it is missing.
        assertTrue(App.user().toString(), Progress.of(App.user(), "1").wrong.contains("1102"));
    }

    @Test
    public void aFailedStudyPathLeavesNoLoadingPopup() {
        MainActivity main = Practice.home("1", "词汇与语法");
        // Only the next request to the study-path endpoint fails, so opening the type hits the
        // error path once.
        Backend.server().failOnce("na/exercise/getStudyPath");
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        // The toast shows that the failure reached the screen; only then is it checked that no
        // loading popup is left.
        Views.awaitToast("请求失败");
        ViewGroup content = test.findViewById(android.R.id.content);
        // Any `BasePopupView` still attached under the content view means the loading popup was
        // not dismissed on failure.
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof BasePopupView);
        }
    }

    @Test
    public void eachExerciseTypeOpensItsScreen() {
        // Starts with the two course ids the test walks through: course 1's types on the pager's
        // first page, then course 3's on its second.
        MainActivity main = App.start("1", "3");
        Backend.idleUntil(() -> Screens.shows(main, "词汇与语法"));
        String[][] subject1 = {{"词汇与语法", AdaptiveTest121Activity.class.getName()},
                {"交际用语", AdaptiveTest121Activity.class.getName()},
                {"阅读理解", AdaptiveTest12nActivity.class.getName()},
                {"完形填空", AdaptiveTest12nActivity.class.getName()},
                {"写作", AdaptiveTestWritingActivity.class.getName()}};
        for (String[] row : subject1) {
            Practice.tap(main, row[0]);
            // `getNextStartedActivity` removes the intent from the queue, so each row is checked
            // against its own tap and not an earlier one.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(row[0], started);
            assertEquals(row[0], row[1], started.getComponent().getClassName());
        }

        // Switching to the pager's second page shows course 3's types; settling after the wait
        // lets that page finish loading before it is tapped.
        main.getHomeFragment().getViewPager().setCurrentItem(1);
        Backend.idleUntil(() -> Screens.shows(main, "不定项选择"));
        Backend.settle();
        Practice.tap(main, "词语搭配");
        assertEquals(AdaptiveTestn21Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 不定项: the screen follows the first question's type, 30 (one page) or 31 (with parts).
        Practice.tap(main, "不定项选择");
        assertEquals(AdaptiveTestMn21Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Recording question 3301 as done under point 304 changes which question is offered first,
        // so the same tap now starts the paged screen (type 31) instead of the one-page screen.
        User user = App.user();
        synchronized (Backend.server().store()) {
            Progress.of(user, "3").done("304").add("3301");
        }
        Practice.tap(main, "不定项选择");
        assertEquals(AdaptiveTestMn2nActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingIsMarkedPartByPartOnTheAnswerSheet() {
        MainActivity main = Practice.home("1", "阅读理解");
        Practice.tap(main, "阅读理解");
        AdaptiveTest12nActivity test = App.next(main, AdaptiveTest12nActivity.class);
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "Mary gets up at six"));
        Practice.chooseInPart(test, 0, 3); // At six: right
        Practice.chooseInPart(test, 1, 1); // An hour: wrong
        // The answer sheet is opened first, because the submit button is on it.
        test.findViewById(R.id.iv_sheet).performClick();
        Backend.settle();
        test.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        // The served log shows that the parts were sent in one submit request for the whole
        // question.
        assertTrue(Backend.server().served().contains("POST xw/na/exercise/submitTest4OnePraxis"));
        // One part of two right: the question is not right, the point not yet mastered.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "0%"));
        assertTrue(Screens.shows(test, "1+道题"));
        // With one part wrong, question 1201 is stored as wrong for course "1".
        assertTrue(Progress.of(App.user(), "1").wrong.contains("1201"));
    }

    @Test
    public void writingIsScoredOnSubmit() {
        MainActivity main = Practice.home("1", "写作");
        Practice.tap(main, "写作");
        AdaptiveTestWritingActivity test = App.next(main, AdaptiveTestWritingActivity.class);
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "学习英语需要耐心和时间"));
        // Lays the screen out so the answer field exists and can take focus before text is typed
        // into it.
        Practice.layout(test);
        EditText answer = test.findViewById(R.id.et_answer);
        answer.requestFocus();
        answer.setText("Learning English takes time.");
        test.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        // 4 of the 8 words asked for: half of the 10 points.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "本题得分：5.0分"));
    }

    @Test
    public void aMasteredTypeIsOfferedAgainAndReset() {
        MainActivity main = Practice.home("1", "交际用语");
        synchronized (Backend.server().store()) {
            // Marking 1401 and 1003 done under point "4" makes the type count as mastered, so
            // tapping it brings up the dialog that offers to start over.
            Progress.of(App.user(), "1").done("4").addAll(Arrays.asList("1401", "1003"));
        }
        Practice.tap(main, "交际用语");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(Backend.server().served().contains("POST xw/na/exercise/resetUserAbilityByItemType"));
        AdaptiveTest121Activity again = App.next(test, AdaptiveTest121Activity.class);
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "0%"));
        // After the reset, 1401 is no longer recorded as done.
        assertFalse(Progress.of(App.user(), "1").isDone("1401"));
    }

    /** Closing a question screen releases its questions' audio players, not only pauses them. */
    @Test
    public void closingTheScreenReleasesItsPlayers() {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        // Built from the started intent by hand, so the test can drive pause, stop and destroy
        // itself.
        ActivityController<AdaptiveTest121Activity> screen = Robolectric.buildActivity(
                AdaptiveTest121Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        Backend.settle();
        // A plain player is added to the adapter's list so its state can be read after the screen
        // closes.
        MediaPlayer player = new MediaPlayer();
        screen.get().getAdapter().getAllMediaPlayer().add(player);
        screen.pause().stop().destroy();
        // A MediaPlayer reaches END only by release; pausing or stopping alone would leave it in
        // PAUSED or STOPPED.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** A fill-in question shown again keeps the time spent on its blanks. */
    @Test
    public void aFillInQuestionKeepsItsBlankTimesWhenShownAgain() throws InterruptedException {
        MainActivity main = App.start("1");
        PaperPraxisBean.ContentBean item = new PaperPraxisBean.ContentBean();
        // A fill-in item of type "11" with two blanks and two comma-separated answers, bound
        // straight through `TestAdapter`.
        item.setItemType("11");
        item.setTopic("<p>A ___ and a ___.</p>");
        item.setAnswerIndex("cat,dog");
        TestAdapter adapter = new TestAdapter(main, new ArrayList<>(Collections.singletonList(item)));
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);
        // Lays out the list so the row is bound and its blank field exists.
        CourseSteps.layOut(list);
        View blank = list.findViewById(R.id.et_option_answer);
        // Gaining focus, waiting about 20 ms, then losing it records that time for the first
        // blank; the second blank stays at 0, giving something like "23,0".
        blank.getOnFocusChangeListener().onFocusChange(blank, true);
        Thread.sleep(20);
        blank.getOnFocusChangeListener().onFocusChange(blank, false);
        String spent = item.getDoPraxis();
        assertTrue(spent, spent.endsWith(",0") && Long.parseLong(spent.split(",")[0]) >= 20);

        // Rebinding the row must not overwrite the recorded times with fresh zeros.
        adapter.notifyItemChanged(0);
        CourseSteps.layOut(list);
        assertEquals(spent, item.getDoPraxis());
    }

    @Test
    public void aPageOfQuestionsIsSubmittedTogether() {
        MainActivity main = Practice.home("3", "词语搭配");
        Practice.tap(main, "词语搭配");
        AdaptiveTestn21Activity test = App.next(main, AdaptiveTestn21Activity.class);
        Practice.chooseInItem(test, 0, 1); // good at: right
        Practice.chooseInItem(test, 1, 1); // interested at: wrong
        // The star acts on the question shown, the second.
        test.findViewById(R.id.iv_fav).performClick();
        Backend.settle();
        synchronized (Backend.server().store()) {
            // Only the question on screen, 3202, is in course 3's favourites; the store is read
            // under its monitor.
            assertEquals(Collections.singleton("3202"), FavoriteApi.of(App.user(), "3"));
        }
        test.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        // One of the page's two questions right shows as 50%.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "50%"));
        assertTrue(Screens.shows(test, "1+道题"));
        // Only the wrong answer, 3202, is stored as wrong; the right one, 3201, is not.
        assertTrue(Progress.of(App.user(), "3").wrong.contains("3202"));
        assertFalse(Progress.of(App.user(), "3").wrong.contains("3201"));
    }

    @Test
    public void indefiniteChoicesAreMarkedOnBothScreens() {
        MainActivity main = Practice.home("3", "不定项选择");
        Practice.tap(main, "不定项选择");
        AdaptiveTestMn21Activity one = App.next(main, AdaptiveTestMn21Activity.class);
        // Indefinite choice takes several options, so choosing 1 and then 3 selects both instead
        // of replacing the first.
        Practice.choose(one, 1);
        Practice.choose(one, 3); // some, a piece of: both right options
        one.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertTrue(Screens.texts(one).toString(), Screens.shows(one, "100%"));

        // Mastered: the type's next point has questions with parts, on the paged screen.
        one.findViewById(R.id.tv_next).performClick();
        Backend.settle();
        Views.dialogOk(); // 已掌握该知识点，继续下一个知识点
        AdaptiveTestMn2nActivity paged = App.next(one, AdaptiveTestMn2nActivity.class);
        assertTrue(Screens.texts(paged).toString(), Screens.shows(paged, "Tom and his sister"));
        // Options 1 and 2 are chosen in the first part, option 3 in the second.
        Practice.chooseInPart(paged, 0, 1);
        Practice.chooseInPart(paged, 0, 2);
        Practice.chooseInPart(paged, 1, 3);
        paged.findViewById(R.id.iv_sheet).performClick();
        Backend.settle();
        paged.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertTrue(Screens.texts(paged).toString(), Screens.shows(paged, "100%"));
        // With every part right, 3302 is not stored as wrong.
        assertFalse(Progress.of(App.user(), "3").wrong.contains("3302"));
    }
}
