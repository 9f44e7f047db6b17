/*
 * Drives practice by knowledge point through the home tab's expandable list `layout_ket`, whose
 * groups are exercise types and whose children are points. `clickGroup` and `clickChild` turn a
 * group or child index into the list's flat position and click the visible row there;
 * `assertStarted` pops the next started intent and checks its activity class and its
 * `flag_paper_or_part` extra. The tests check that a passed point or type leads to a dialog whose
 * confirm button asks the backend to reset progress, and that the next screen opens at 0%.
 */
package rzx.com.adultenglish.practice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Progress;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.KETTest121Activity;
import rzx.com.adultenglish.activity.KETTest12nActivity;
import rzx.com.adultenglish.activity.KETTestWritingActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice by knowledge point: the home tab's expandable list, paper mode (a whole type) and part mode (one point). */
@RunWith(RobolectricTestRunner.class)
public class ByKnowledgePointTest {

    @Test
    public void aPointIsPractisedUntilPassedAndThenReset() {
        MainActivity main = Practice.home("2", "词汇与结构");
        ExpandableListView list = main.findViewById(R.id.layout_ket);
        clickGroup(main, list, 0); // expands 词汇与结构
        clickChild(main, list, 0, 0); // 动词时态, part mode
        KETTest121Activity test = App.next(main, KETTest121Activity.class);
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "when my mother came back"));
        Practice.choose(test, 2);
        // One of the point's two questions right: 50%; both right: 100%.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "50%"));

        // Part mode stays on the point: its other question.
        Practice.tap(test, "下一题");
        KETTest121Activity second = App.next(test, KETTest121Activity.class);
        assertTrue(Screens.texts(second).toString(), Screens.shows(second, "since 2010"));
        Practice.choose(second, 4);
        assertTrue(Screens.shows(second, "100%"));

        // With the point passed, "下一题" brings up a dialog instead of another question.
        Practice.tap(second, "下一题");
        Backend.settle();
        Dialog passed = ShadowDialog.getLatestDialog();
        assertTrue(passed instanceof AlertDialog && passed.isShowing());
        ((AlertDialog) passed).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 再学一遍
        Backend.settle();
        // The reset goes to the KET endpoint for a single point, unlike the by-type reset.
        assertTrue(Backend.server().served().contains("POST ket/na/exercise/resetUserAbilityByKnow"));
        KETTest121Activity again = App.next(second, KETTest121Activity.class);
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "0%"));
        // After the reset, 2103 is no longer recorded as done for course "2".
        assertFalse(Progress.of(App.user(), "2").isDone("2103"));
    }

    @Test
    public void paperAndPartModesRouteByTheQuestionsType() {
        MainActivity main = Practice.home("2", "词汇与结构");
        ExpandableListView list = main.findViewById(R.id.layout_ket);
        // A type without points is practised as a paper: tapping its row.
        clickGroup(main, list, 2); // 写作
        assertStarted(main, KETTestWritingActivity.class, "flag_paper");
        // A type's "go to test" button: the whole type as a paper.
        Practice.layout(main);
        // `getChildAt(0)` is the first visible row, the first type's group row, whose button
        // starts the whole type in paper mode.
        list.getChildAt(0).findViewById(R.id.iv_go2test).performClick();
        Backend.settle();
        assertStarted(main, KETTest121Activity.class, "flag_paper");
        // A reading point: part mode on the paged screen.
        clickGroup(main, list, 1); // expands 阅读理解
        clickChild(main, list, 1, 0); // 细节理解
        assertStarted(main, KETTest12nActivity.class, "flag_part");
    }

    private static void assertStarted(MainActivity main, Class<?> type, String mode) {
        // Popping the intent keeps a later check from seeing this start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(mode, next.getStringExtra("flag_paper_or_part"));
    }

    private static void clickGroup(MainActivity main, ExpandableListView list, int group) {
        Practice.layout(main);
        // The flat position counts every visible group and child row before this one; for example,
        // group 1 after an expanded group 0 with three children is at 4.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // `getChildAt` indexes visible rows only, so the first visible position is subtracted.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        // Clicking a group row toggles its expansion or, for a type without points, starts that
        // type.
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        Backend.settle();
    }

    private static void clickChild(MainActivity main, ExpandableListView list, int group, int child) {
        Practice.layout(main);
        // A child has a row only while its group is expanded, hence the null check that
        // `clickGroup` does not need.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        assertNotNull("child row " + group + "/" + child, row);
        list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
        Backend.settle();
    }

    @Test
    public void aPaperOfWritingIsScoredAndTheMasteredTypeReset() {
        MainActivity main = Practice.home("2", "写作");
        ExpandableListView list = main.findViewById(R.id.layout_ket);
        clickGroup(main, list, 2); // 写作, paper mode
        KETTestWritingActivity test = App.next(main, KETTestWritingActivity.class);
        Practice.layout(test);
        android.widget.EditText answer = test.findViewById(R.id.et_answer);
        answer.requestFocus();
        answer.setText("Dear Mr Wang, I am ill and would like to ask for two days' leave. "
                + "I will be back on Thursday. Thank you.");
        test.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        // 23 of the 60 words asked for: 6 of 15 points.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "本题得分：6.0分"));
        // The one writing question done makes the type 100%.
        assertTrue(Screens.shows(test, "100%"));

        test.findViewById(R.id.tv_next).performClick();
        Backend.settle();
        Views.dialogOk(); // 已掌握该知识点，继续下一个知识点
        // The type has no other point: all passed, learn it again.
        Views.dialogOk(); // 再学一遍
        // With no point left, the confirm button resets the whole type rather than a single point.
        assertTrue(Backend.server().served().contains("POST ket/na/exercise/resetUserAbilityByItemType"));
        KETTestWritingActivity again = App.next(test, KETTestWritingActivity.class);
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "0%"));
    }

    @Test
    public void aReadingPointIsSubmittedOnItsAnswerSheet() {
        MainActivity main = Practice.home("2", "阅读理解");
        ExpandableListView list = main.findViewById(R.id.layout_ket);
        clickGroup(main, list, 1); // expands 阅读理解
        clickChild(main, list, 1, 0); // 细节理解
        KETTest12nActivity test = App.next(main, KETTest12nActivity.class);
        // The paged screen shows the reading passage of point 细节理解.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "The museum opens at nine"));
        Practice.chooseInPart(test, 0, 1);
        Practice.chooseInPart(test, 1, 4);
        test.findViewById(R.id.iv_sheet).performClick();
        Backend.settle();
        test.findViewById(R.id.tv_submit).performClick();
        Backend.settle();
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "100%"));
        // Both parts right: 2201 is recorded as done and not as wrong.
        assertTrue(Progress.of(App.user(), "2").isDone("2201"));
        assertFalse(Progress.of(App.user(), "2").wrong.contains("2201"));
    }
}
