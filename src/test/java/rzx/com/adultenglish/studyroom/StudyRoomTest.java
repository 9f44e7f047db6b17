package rzx.com.adultenglish.studyroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Progress;
import rzx.com.adultenglish.activity.AdaptiveTest121AdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestAnalysisAdaptActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestAdaptActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Taps;

/** The personal study room: home grid 个人自习室, the user's wrong and unsure questions, and its history. */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomTest {

    @Test
    public void aWrongAnswerLeadsToItsKnowledgeVideosAndIntoTheHistory() {
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1001");
            p.recordUnsure("1003");
        }
        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        AdaptiveTest121AdaptActivity room = Taps.next(main, AdaptiveTest121AdaptActivity.class);
        Taps.shows(room, "0/2道题");
        Taps.shows(room, "By the time you arrive");

        Taps.tap(room, "finished");
        Taps.shows(room, "错误");

        Taps.tap(room, "下一题");
        AdaptiveTestAnalysisAdaptActivity videos = Taps.next(room, AdaptiveTestAnalysisAdaptActivity.class);
        Taps.shows(videos, "视频【将来完成时的用法】");

        Taps.tap(videos, "1/2道题");
        TestAdaptActivity history = Taps.next(videos, TestAdaptActivity.class);
        Taps.shows(history, "By the time you arrive");
    }
}
