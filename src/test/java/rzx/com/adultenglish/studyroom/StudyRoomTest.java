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
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertTrue;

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
        AdaptiveTest121AdaptActivity room = App.next(main, AdaptiveTest121AdaptActivity.class);
        assertTrue(Screens.texts(room).toString(), Screens.shows(room, "0/2道题"));
        assertTrue(Screens.shows(room, "By the time you arrive"));

        Taps.tap(room, "finished");
        assertTrue(Screens.texts(room).toString(), Screens.shows(room, "错误"));

        Taps.tap(room, "下一题");
        AdaptiveTestAnalysisAdaptActivity videos = App.next(room, AdaptiveTestAnalysisAdaptActivity.class);
        assertTrue(Screens.texts(videos).toString(), Screens.shows(videos, "视频【将来完成时的用法】"));

        Taps.tap(videos, "1/2道题");
        TestAdaptActivity history = App.next(videos, TestAdaptActivity.class);
        assertTrue(Screens.texts(history).toString(), Screens.shows(history, "By the time you arrive"));
    }
}
