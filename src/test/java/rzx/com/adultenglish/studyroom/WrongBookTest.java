package rzx.com.adultenglish.studyroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Progress;
import rzx.com.adultenglish.activity.AdaptiveTest121WrongBookActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestWrongBookActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Clearing the wrong book: home grid 错题清零, answer, and the right-answer history. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

    @Test
    public void aRightAnswerClearsTheQuestionAndShowsInTheHistory() {
        MainActivity main = App.start("1");
        Progress p = progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1001");
        }
        Taps.tap(main, "错题清零");
        AdaptiveTest121WrongBookActivity book = App.next(main, AdaptiveTest121WrongBookActivity.class);
        assertTrue(Screens.texts(book).toString(), Screens.shows(book, "By the time you arrive"));

        Taps.tap(book, "will have finished");
        assertTrue(Screens.texts(book).toString(), Screens.shows(book, "正确"));
        synchronized (Backend.server().store()) {
            assertFalse(p.wrong.contains("1001"));
        }

        Taps.tap(book, "0道题");
        TestWrongBookActivity history = App.next(book, TestWrongBookActivity.class);
        assertTrue(Screens.texts(history).toString(), Screens.shows(history, "By the time you arrive"));
    }

    /** With nothing wrong, both tiles say so and open nothing. */
    @Test
    public void anEmptyBookShowsItsEmptyState() {
        MainActivity main = App.start("1");
        Taps.tap(main, "错题清零");
        assertEquals("暂无错题！", Taps.latestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        assertEquals("暂无数据", Taps.latestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    static Progress progress(String courseId) {
        synchronized (Backend.server().store()) {
            return Progress.of(App.user(), courseId);
        }
    }
}
