package rzx.com.adultenglish.studyroom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Progress;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.AdaptiveTest121WrongBookActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestWrongBookActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Clearing the wrong book: a practice question answered wrongly, home grid 错题清零, and the right-answer history. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

    /** A question answered wrongly in practice is in the book; answered right there, it leaves it. */
    @Test
    public void aRightAnswerClearsTheQuestionAndShowsInTheHistory() {
        MainActivity main = App.start("1");
        Taps.tap(main, "词汇与语法");
        AdaptiveTest121Activity practice = Taps.next(main, AdaptiveTest121Activity.class);
        Taps.tap(practice, "has studied");
        Taps.shows(practice, "错误");

        Taps.tap(main, "错题清零");
        AdaptiveTest121WrongBookActivity book = Taps.next(main, AdaptiveTest121WrongBookActivity.class);
        Taps.shows(book, "English for ten years");

        Taps.tap(book, "had studied");
        Taps.shows(book, "正确");
        Progress p = progress("1");
        Taps.until(() -> bookIs(p));

        Taps.tap(book, "0道题");
        TestWrongBookActivity history = Taps.next(book, TestWrongBookActivity.class);
        Taps.shows(history, "English for ten years");
    }

    /** With nothing wrong, both tiles say so and open nothing. */
    @Test
    public void anEmptyBookShowsItsEmptyState() {
        MainActivity main = App.start("1");
        Taps.tap(main, "错题清零");
        Taps.until(() -> "暂无错题！".equals(Taps.latestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());

        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        Taps.until(() -> "暂无数据".equals(Taps.latestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    static Progress progress(String courseId) {
        synchronized (Backend.server().store()) {
            return Progress.of(App.user(), courseId);
        }
    }

    /** Whether the user's wrong book (in order) is ids, read under the stand-in's lock. */
    static boolean bookIs(Progress p, String... ids) {
        synchronized (Backend.server().store()) {
            return new java.util.ArrayList<>(p.wrong).equals(java.util.Arrays.asList(ids));
        }
    }
}
