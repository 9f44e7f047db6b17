package rzx.com.adultenglish.papers;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.activity.UserReportVideoActivity;
import rzx.com.adultenglish.activity.XWUserReportActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.widget.GeeVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.papers.Taps.tap;

/** The study report from the home grid: what the user answered, by question type and knowledge point, and its videos. */
@RunWith(RobolectricTestRunner.class)
public class StudyReportTest {

    @Test
    public void reportShowsTheUsersAnswersAndOpensAPointsVideo() {
        MainActivity main = App.start("1");
        tap(main, "历年真题");
        LinianListActivity list = App.next(main, LinianListActivity.class);
        tap(list, "2019年学位英语真题");
        TestActivity test = App.next(list, TestActivity.class);
        tap(test, "since");                 // 动词时态: right
        Taps.toQuestion(test, 2);
        tap(test, "am");                    // 虚拟语气: wrong
        Taps.click(test.findViewById(R.id.iv_sheet));
        tap(test, "提交");
        test.onBackPressed();

        SignIn.throughTile(main, "学习报告", "13900001401");
        tap(main, "学习报告");
        XWUserReportActivity report = App.next(main, XWUserReportActivity.class);
        // 10 of the paper's 100 points; one of the two vocabulary answers right.
        assertEquals("10.0", ((android.widget.TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(Screens.shows(report, "词汇与语法"));
        // The score trend: one paper handed in, at 10 of 100.
        LineChart trend = report.findViewById(R.id.lilianChart);
        assertEquals(1, trend.getData().getDataSets().get(0).getValues().size());
        assertEquals(10f, trend.getData().getDataSets().get(0).getValues().get(0).getY(), 0.01f);
        tap(report, "详情");
        assertTrue(Screens.texts(report).toString(), Screens.shows(report, "动词时态"));
        assertTrue(Screens.shows(report, "虚拟语气"));
        assertTrue(Screens.shows(report, "100%"));

        tap(report, "动词时态");
        UserReportVideoActivity video = App.next(report, UserReportVideoActivity.class);
        GeeVideoPlayer player = video.findViewById(R.id.video_player);
        Taps.click(player.getMenuTextView());
        assertTrue(Screens.texts(video).toString(), Screens.shows(video, "虚拟语气精讲"));
    }

    /** The report needs an account: an anonymous user is sent to sign in. */
    @Test
    public void anonymousUserIsSentToSignIn() {
        MainActivity main = App.start("1");
        tap(main, "学习报告");
        App.next(main, LoginActivity.class);
    }
}
