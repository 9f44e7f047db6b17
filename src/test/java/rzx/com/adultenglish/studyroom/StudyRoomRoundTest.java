package rzx.com.adultenglish.studyroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Progress;
import rzx.com.adultenglish.activity.AdaptiveTest12nAdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestAnalysisAdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingAdaptActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertFalse;

/**
 * A study-room round over a wrong reading question and an unsure writing question, through the
 * reading screen and its answer sheet, the knowledge videos and the writing screen; a finished
 * round says so and starts again with what is still wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomRoundTest {

    @Test
    public void aFinishedRoundStartsANewOneWithWhatIsStillWrong() {
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1004");
            p.recordUnsure("1005");
        }
        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        AdaptiveTest12nAdaptActivity reading = Taps.next(main, AdaptiveTest12nAdaptActivity.class);
        Taps.tap(reading, "In a library.");
        Taps.scrollTo(reading, "He sleeps."); // the next sub-question, swiped to if the page did not move on by itself
        Taps.tap(reading, "He sleeps.");
        Taps.tap(reading, "提交");
        Taps.shows(reading, "1/2道题");
        Taps.shows(reading, "学位英语全程提分班"); // half right or less: the subject's course is offered

        Taps.tap(reading, "重新答题");
        AdaptiveTestAnalysisAdaptActivity videos = Taps.next(reading, AdaptiveTestAnalysisAdaptActivity.class);
        Taps.shows(videos, "视频【细节理解题的定位方法】");

        Taps.tap(videos, "下一题");
        AdaptiveTestWritingAdaptActivity writing = Taps.next(videos, AdaptiveTestWritingAdaptActivity.class);
        Taps.type(writing, "Dear Tom, please come to see my city this summer.");
        Taps.tap(writing, "提交");
        Taps.shows(writing, "2/2道题");
        synchronized (Backend.server().store()) {
            assertFalse("a written answer clears the unsure question", p.unsure.contains("1005"));
        }

        Taps.tap(writing, "下一题");
        Taps.until(() -> roundFinishedNotice() != null);
        roundFinishedNotice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AdaptiveTest12nAdaptActivity again = Taps.next(writing, AdaptiveTest12nAdaptActivity.class);
        Taps.shows(again, "0/1道题");
        Taps.shows(again, "Where does Tom work?");
    }

    /** The shown notice that the round is finished, or null. */
    private static AlertDialog roundFinishedNotice() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        return message != null && "本轮练习完成，获取的推荐内容是新轮次的内容！".equals(message.getText().toString())
                ? (AlertDialog) d : null;
    }
}
