/*
 * Tests of the AI study screen opened from the home grid. The first test signs in through the tile
 * and accepts the assessment dialog. It answers four placement screens spread over three activity
 * types and confirms the report dialog, then checks the reports screen, the pushed paper and the
 * row names of the daily report. The second test leaves after one answer and expects the
 * assessment to resume at 2/4. The dialog helper asserts that the latest dialog is showing with
 * exactly the given message, then returns it for a button click.
 */
package rzx.com.adultenglish.papers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiPushPaperTestActivity;
import rzx.com.adultenglish.activity.AiTeachYouActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.PreTest121Activity;
import rzx.com.adultenglish.activity.PreTest12nActivity;
import rzx.com.adultenglish.activity.PreTestWritingActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.papers.Taps.tap;

/** AI study from the home grid: the placement test first, then the reports and the pushed paper. */
@RunWith(RobolectricTestRunner.class)
public class AiStudyTest {

    /**
     * getLatestDialog gives the last dialog shown. The cast to AlertDialog makes the test fail if
     * some other kind of dialog is on top.
     */
    private static AlertDialog dialog(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(message, d);
        assertTrue(d.isShowing());
        assertEquals(message, ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) d;
    }

    @Test
    public void placementTestComesFirstThenReportsAndThePushedPaper() {
        MainActivity main = App.start("1");
        // Practice by type has passed every knowledge point: the app then asks for a pushed paper.
        SpUtils.setShowAiPushTip(true);
        SignIn.throughTile(main, "AI教你写", "13900001402");
        Taps.homeTile(main, "AI教你写");
        AiTeachYouActivity ai = App.next(main, AiTeachYouActivity.class);
        dialog("AI助手生成学习报告,需要参加能力评估！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's navigation run before App.next looks for the started activity.
        Backend.settle();

        // Two vocabulary questions, one reading passage, one translation, one screen each.
        PreTest121Activity first = App.next(ai, PreTest121Activity.class);
        // The title counts all four screens, starting at 1/4.
        assertEquals("能力评估(1/4)", first.getSupportActionBar().getTitle());
        tap(first, "was doing");
        tap(first, "下一题");
        PreTest121Activity second = App.next(first, PreTest121Activity.class);
        tap(second, "am");
        tap(second, "下一题");
        // The third screen holds a reading passage with two sub-questions, both answered before it
        // is handed in.
        PreTest12nActivity reading = App.next(second, PreTest12nActivity.class);
        tap(reading, "At eight.");
        tap(reading, "Sunday.");
        tap(reading, "提交");
        tap(reading, "重新答题");   // the sheet's next-section button
        PreTestWritingActivity writing = App.next(reading, PreTestWritingActivity.class);
        EditText answer = writing.findViewById(R.id.et_answer);
        // Focus is taken first, as it would be when typing, and taking it must succeed.
        assertTrue(answer.requestFocus());
        answer.setText("He likes reading books.");
        tap(writing, "提交");
        dialog("已完成先测，先测报告已生成。").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();

        // Now the reports, and the mock paper the assistant pushes.
        AiTeachYouActivity reports = App.next(writing, AiTeachYouActivity.class);
        assertTrue(Screens.texts(reports).toString(), Screens.shows(reports, "先测报告"));
        assertTrue(Screens.shows(reports, "每日学习报告"));
        // This prompt appears because of the SpUtils flag set at the start of the test.
        dialog("当前你已通过全部知识点，做一套模拟试卷巩固一下吧!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        AiPushPaperTestActivity paper = App.next(reports, AiPushPaperTestActivity.class);
        tap(paper, "will have completed");
        // The sheet icon opens the answer sheet, which holds the submit button.
        Taps.click(paper.findViewById(R.id.iv_sheet));
        tap(paper, "提交");
        assertTrue(Screens.shows(paper, "查看解析"));
        // Handing in the pushed paper posts updatePaper.
        assertTrue(Backend.server().served().toString(),
                Backend.server().served().contains("POST xw/na/studyReport/updatePaper"));

        // The daily report names its rows from the subject's types: here type 4 is 交际用语.
        tap(reports, "每日学习报告");
        // Waits for the daily report's progress section before reading its rows.
        Taps.awaitShown(reports, "能力进度");
        assertTrue(Screens.shows(reports, "交际用语"));
        // The absence of "辨识" shows that the row names come from the subject's types, not from a
        // fixed list.
        assertFalse(Screens.texts(reports).toString(), Screens.shows(reports, "辨识"));
    }

    /** Leaving the placement test halfway does not open the reports: the test goes on where it stopped. */
    @Test
    public void reportsWaitUntilThePlacementTestIsFinished() {
        MainActivity main = App.start("1");
        SignIn.throughTile(main, "AI教你写", "13900001403");
        Taps.homeTile(main, "AI教你写");
        AiTeachYouActivity ai = App.next(main, AiTeachYouActivity.class);
        dialog("AI助手生成学习报告,需要参加能力评估！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        PreTest121Activity first = App.next(ai, PreTest121Activity.class);
        tap(first, "was doing");
        // Leaves with one answer given; that answer is kept, since the next visit opens at 2/4.
        first.finish();

        Taps.homeTile(main, "AI教你写");
        AiTeachYouActivity again = App.next(main, AiTeachYouActivity.class);
        dialog("AI助手生成学习报告,需要参加能力评估！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        PreTest121Activity next = App.next(again, PreTest121Activity.class);
        // Resumes on the second vocabulary screen, with its question shown.
        assertEquals("能力评估(2/4)", next.getSupportActionBar().getTitle());
        assertTrue(Screens.shows(next, "I wish I ______ taller."));
    }
}
