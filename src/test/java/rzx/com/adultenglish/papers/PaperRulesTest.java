package rzx.com.adultenglish.papers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.papers.Taps.tap;

/** The rules the papers rest on: marking, saving on leaving, and the wrong-question paper. */
@RunWith(RobolectricTestRunner.class)
public class PaperRulesTest {

    private static LinianListActivity papers(MainActivity main, String tile) {
        Taps.homeTile(main, tile);
        LinianListActivity list = App.next(main, LinianListActivity.class);
        Taps.awaitShown(list, "2019年学位英语真题");
        return list;
    }

    /** Reading sub-questions are marked one by one; a translation earns the share of its key words. */
    @Test
    public void scoreAddsUpSubQuestionsAndTranslationKeyWords() {
        LinianListActivity list = papers(App.start("1"), "模拟试卷");
        assertEquals("模拟试卷", list.getSupportActionBar().getTitle());
        tap(list, "2019年学位英语真题");
        TestActivity test = App.next(list, TestActivity.class);
        tap(test, "since");
        Taps.toQuestion(test, 2);
        tap(test, "were");
        Taps.toQuestion(test, 3);
        tap(test, "It's my pleasure.");
        Taps.toQuestion(test, 4);
        tap(test, "To Spain.");          // right: 20
        tap(test, "Teach Spanish.");     // wrong: 0 of 20
        Taps.toQuestion(test, 5);
        EditText translation = test.findViewById(R.id.et_answer);
        assertTrue(translation.requestFocus());
        translation.setText("I run every day.");   // "run" and "every" of run/every/morning: 20 of 30
        Backend.settle();
        Taps.click(test.findViewById(R.id.iv_sheet));
        tap(test, "提交");

        assertTrue(Screens.texts(list).toString(), Screens.shows(list, "70.0"));
    }

    /** Leaving a paper before handing it in saves its answers: the list says so, and they come back. */
    @Test
    public void leavingUnsubmittedPaperSavesTheAnswers() {
        LinianListActivity list = papers(App.start("1"), "历年真题");
        tap(list, "学位英语模拟试卷(一)");
        TestActivity test = App.next(list, TestActivity.class);
        tap(test, "will have completed");
        test.onBackPressed();
        Backend.settle();

        assertTrue(test.isFinishing());
        assertTrue(Backend.server().served().toString(),
                Backend.server().served().contains("POST xw/na/exercise/submitTest"));
        list.getLinianList();
        Backend.settle();
        assertTrue(Screens.texts(list).toString(), Screens.shows(list, "已暂存"));
    }

    /** The wrong-question paper (TestActivity type "7") holds what was answered wrongly until it is answered right. */
    @Test
    public void wrongQuestionPaperClearsWhatIsAnsweredRight() {
        LinianListActivity list = papers(App.start("1"), "历年真题");
        tap(list, "学位英语模拟试卷(一)");
        TestActivity paper = App.next(list, TestActivity.class);
        tap(paper, "complete");                  // wrong
        Taps.toQuestion(paper, 2);
        tap(paper, "Sure, here you are.");       // right
        Taps.click(paper.findViewById(R.id.iv_sheet));
        tap(paper, "提交");

        // What the header's "错题清理" tile opens.
        TestActivity cleanup = openWrongQuestionPaper();
        assertTrue(Screens.shows(cleanup, "1.[单项选择题](20.0分)"));
        assertEquals(0, Taps.count(cleanup, "2.[挑错题](20.0分)") + Taps.count(cleanup, "Sure, here you are."));
        tap(cleanup, "will have completed");
        Taps.click(cleanup.findViewById(R.id.iv_sheet));
        tap(cleanup, "提交");
        tap(cleanup, "查看解析");
        assertTrue(Screens.texts(cleanup).toString(), Screens.shows(cleanup, "正确"));

        // The reading question left blank is all that is left.
        TestActivity next = openWrongQuestionPaper();
        assertTrue(Screens.texts(next).toString(), Screens.shows(next, "1.[阅读理解题](60.0分)"));
        assertEquals(0, Taps.count(next, "will have completed"));
    }

    private static TestActivity openWrongQuestionPaper() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "");
        bundle.putString("type", "7");
        bundle.putString("title", "错题清理");
        intent.putExtras(bundle);
        TestActivity t = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        Backend.settle();
        return t;
    }
}
