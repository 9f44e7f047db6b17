package rzx.com.adultenglish.papers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.papers.Taps.tap;

/** Past and mock papers from the home grid: answer, save, reopen, hand in, the score and explanations, retake. */
@RunWith(RobolectricTestRunner.class)
public class PastPaperTest {

    @Test
    public void paperIsAnsweredHandedInMarkedAndRetaken() {
        MainActivity main = App.start("1");
        tap(main, "历年真题");
        LinianListActivity list = App.next(main, LinianListActivity.class);
        Taps.awaitShown(list, "2019年学位英语真题");
        assertTrue(Screens.texts(list).toString(), Screens.shows(list, "学位英语模拟试卷(一)"));

        tap(list, "2019年学位英语真题");
        TestActivity first = App.next(list, TestActivity.class);
        tap(first, "since");     // question 1: right
        Taps.toQuestion(first, 2);
        tap(first, "am");        // question 2: wrong (were)
        Taps.toQuestion(first, 4);
        tap(first, "To Spain."); // question 4, its first part: right
        first.onBackPressed();   // saved, not handed in; the list shows it at once
        Taps.awaitShown(list, "已暂存");
        assertTrue(first.isFinishing());

        // Reopened, the paper shows the saved answers, and handing it in sends them.
        tap(list, "2019年学位英语真题");
        TestActivity test = App.next(list, TestActivity.class);
        Taps.toQuestion(test, 2);
        Taps.click(test.findViewById(R.id.iv_sheet));
        tap(test, "提交");

        // The explanations are open and the result of the question on screen is shown.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "错误"));
        assertTrue(Screens.shows(test, "查看解析"));
        test.onBackPressed();
        assertTrue(test.isFinishing());
        // The list was told to reload: 30 of 100 points, marked by the stand-in.
        assertTrue(Screens.texts(list).toString(), Screens.shows(list, "30.0"));

        tap(list, "2019年学位英语真题");
        TestActivity again = App.next(list, TestActivity.class);
        tap(again, "since");
        Taps.toQuestion(again, 2);
        tap(again, "were");
        Taps.click(again.findViewById(R.id.iv_sheet));
        tap(again, "提交");
        tap(again, "查看解析");
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "正确"));
        assertTrue(Screens.shows(again, "现在完成进行时与表示时间起点的 since 连用。"));
        assertTrue(Screens.texts(list).toString(), Screens.shows(list, "20.0"));
    }
}
