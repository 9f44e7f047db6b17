package rzx.com.adultenglish.studyroom;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import backend.Progress;
import rzx.com.adultenglish.activity.AdaptiveTest121WrongBookActivity;
import rzx.com.adultenglish.activity.AdaptiveTest12nWrongBookActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingWrongBookActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.adapter.TestWrongBookAdapter;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Taps;

import static org.junit.Assert.assertEquals;

/** The wrong book's reading screen (AdaptiveTest12nWrongBook with its answer sheet), its writing screen, and a type it has no layout for. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookScreensTest {

    /** One wrong sub-answer keeps the question, at the book's end, and counts the error; the next question follows. */
    @Test
    public void aWrongAnswerKeepsTheQuestionAndTheNextOneFollows() {
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1004");
            p.recordWrong("1001");
        }
        Taps.tap(main, "错题清零");
        AdaptiveTest12nWrongBookActivity book = Taps.next(main, AdaptiveTest12nWrongBookActivity.class);
        Taps.shows(book, "Where does Tom work?");

        Taps.tap(book, "In a library.");
        Taps.scrollTo(book, "He sleeps."); // the next sub-question, swiped to if the page did not move on by itself
        Taps.tap(book, "He sleeps.");
        Taps.tap(book, "提交");
        Taps.until(() -> WrongBookTest.bookIs(p, "1001", "1004"));
        synchronized (Backend.server().store()) {
            assertEquals(2, (int) p.wrongTimes.get("1004"));
        }

        Taps.tap(book, "重新答题");
        AdaptiveTest121WrongBookActivity next = Taps.next(book, AdaptiveTest121WrongBookActivity.class);
        Taps.shows(next, "By the time you arrive");
        Taps.shows(next, "2道题");
    }

    /** A written answer clears a writing question; the book goes on with the rest. */
    @Test
    public void aWrittenAnswerClearsAWritingQuestion() {
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1005");
            p.recordWrong("1001");
        }
        Taps.tap(main, "错题清零");
        AdaptiveTestWritingWrongBookActivity writing = Taps.next(main, AdaptiveTestWritingWrongBookActivity.class);
        Taps.shows(writing, "Write a letter");

        Taps.type(writing, "Dear Tom, please come to see my city this summer.");
        Taps.tap(writing, "提交");
        Taps.until(() -> WrongBookTest.bookIs(p, "1001"));

        Taps.tap(writing, "下一题");
        AdaptiveTest121WrongBookActivity next = Taps.next(writing, AdaptiveTest121WrongBookActivity.class);
        Taps.shows(next, "By the time you arrive");
    }

    /** A question type the book has no layout for, such as 不定项 (30), shows as an empty page instead of crashing. */
    @Test
    public void aTypeWithoutALayoutIsAnEmptyPage() {
        MainActivity main = App.start("1");
        PaperPraxisWrongBookBean.ContentBean item = new PaperPraxisWrongBookBean.ContentBean();
        item.setItemType("30");
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new TestWrongBookAdapter(main, new ArrayList<>(Collections.singletonList(item))));
        CourseSteps.layOut(list);
        assertEquals(1, list.getChildCount());
    }
}
