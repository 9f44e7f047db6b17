/*
 * Walks a visitor from the course tab into a course's detail screen and through ordering. It
 * checks screen text and toasts, and also the orders, points and bought set the backend holds.
 * openCourse taps a row's go2course button in the course list and follows the detail screen that
 * opens: row 0 is the paid course c101 and row 1 the free course c102. Each test starts from
 * App.start and CourseSteps.courseTab, and signs in from the detail screen only after the pay
 * button has asked for it.
 */
package rzx.com.adultenglish.courses;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.fragment.CourseListFragment;
import backend.CourseApi;
import backend.CourseState;
import rzx.com.adultenglish.activity.CourseStudyActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.testing.CourseSteps.tap;
import static rzx.com.adultenglish.testing.CourseSteps.view;
import static rzx.com.adultenglish.testing.Views.lastToast;

/** The course shop: the course tab's lists and a course's detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseShopTest {

    @Test
    public void courseTabListsTheSubjectsCoursesAndOpensOne() {
        MainActivity main = App.start("1");
        CourseSteps.courseTab(main);
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "学位英语全程提分班"));
        assertTrue(Screens.shows(main, "学位英语词汇公开课"));

        // Row 0 is the paid course, so its detail shows the course title, dates, teacher, the
        // three section tabs and the buy label.
        CourseInfoActivity info = openCourse(main, 0);

        assertTrue(Screens.texts(info).toString(), Screens.shows(info, "学位英语全程提分班"));
        assertTrue(Screens.shows(info, "2026.09.01-2027.06.30"));
        assertTrue(Screens.shows(info, "王老师"));
        assertTrue(Screens.shows(info, "课程介绍"));
        assertTrue(Screens.shows(info, "评价"));
        assertTrue(Screens.shows(info, "问答"));
        assertTrue(Screens.shows(info, "立即购买"));
    }

    /**
     * Buying needs a signed-in user and the ticked agreement; the points the user has lower the
     * price; WeChat Pay then finds no WeChat app, so the order stays unpaid and the course unbought.
     */
    @Test
    public void buyingNeedsSignInAndAgreementAndWeChatPayLeavesTheCourseUnbought() {
        MainActivity main = App.start("1");
        CourseSteps.courseTab(main);
        CourseInfoActivity info = openCourse(main, 0);

        tap(info, R.id.tv_pay);
        // The first tap, before anyone is signed in, only shows a toast. CourseSteps.signIn then
        // signs in from this same detail screen.
        assertEquals("请先登录", lastToast());
        CourseSteps.signIn(info, "13916000000", "secret88");

        // The beforeBuy requests are counted, and the count is the same after the tap, so the
        // unticked agreement stops the tap before any request is sent.
        long offers = CourseSteps.served("POST oenglish/na/course/beforeBuy");
        tap(info, R.id.tv_pay);
        assertEquals("请先阅读并勾选协议", lastToast());
        assertEquals(offers, CourseSteps.served("POST oenglish/na/course/beforeBuy"));

        // The points are set under the store's lock, the same one Steps.registered takes, before
        // the tap that asks for the offer.
        synchronized (Backend.server().store()) {
            CourseApi.points(App.user()).set(5000);
        }
        view(info, R.id.checkbox).performClick();
        tap(info, R.id.tv_pay);
        assertEquals(View.VISIBLE, view(info, R.id.layout_jifen_pay).getVisibility());
        // 5000 points are worth 50.00, so the label drops from 299.00 to 249.00, but only once
        // cb_jifen_pay is ticked.
        assertEquals("共5000积分，可用5000积分抵扣50.00元", text(info, R.id.tv_jifen_detail));
        assertEquals("¥299.00 立即购买", text(info, R.id.tv_pay2));
        view(info, R.id.cb_jifen_pay).performClick();
        assertEquals("¥249.00 立即购买", text(info, R.id.tv_pay2));

        tap(info, R.id.tv_pay2);
        // With no WeChat app the payment stops at a toast. Order c101 keeps status 0, the full
        // 299.0 and the 5000 points it would use; the course stays unbought and the points stay at
        // 5000.
        assertEquals("未安装微信", lastToast());
        CourseState.Order order = CourseSteps.state().orders.get("c101");
        assertEquals(0, order.status);
        assertEquals(299.0, order.money, 0.001);
        assertEquals(5000, order.integral);
        assertFalse(CourseSteps.state().bought.contains("c101"));
        assertEquals(5000, CourseApi.points(App.user()).get());

        // Opened again, the course offers to go on paying its open order, agreement ticked.
        info.finish();
        CourseInfoActivity again = openCourse(main, 0);
        // Reopened, the detail screen's pay button offers to continue the open order, and the
        // agreement box is already ticked.
        assertEquals("继续支付", text(again, R.id.tv_pay));
        assertTrue(((android.widget.CheckBox) view(again, R.id.checkbox)).isChecked());
    }

    /** A course that costs nothing is ordered at once and opens its study screen. */
    @Test
    public void aFreeCourseIsOrderedAndOpens() {
        MainActivity main = App.start("1");
        CourseSteps.courseTab(main);
        CourseInfoActivity info = openCourse(main, 1);
        tap(info, R.id.tv_pay);
        CourseSteps.signIn(info, "13916000001", "secret88");

        // After sign-in the free course's button already reads as entering the course, and tapping
        // it shows no WeChat layout. The tap on tv_pay2 then orders the course.
        assertEquals("进入课程", text(info, R.id.tv_pay));
        tap(info, R.id.tv_pay);
        assertEquals(View.GONE, view(info, R.id.layout_wxPay).getVisibility());
        assertEquals("进入课程", text(info, R.id.tv_pay2));
        tap(info, R.id.tv_pay2);

        assertTrue(CourseSteps.state().bought.contains("c102"));
        // With c102 in the bought set the button turns to the start label and opens the study
        // screen, which lists the course's first lesson.
        assertEquals("开始学习", text(info, R.id.tv_pay));
        tap(info, R.id.tv_pay);
        CourseStudyActivity study = App.next(info, CourseStudyActivity.class);
        assertTrue(Screens.texts(study).toString(), Screens.shows(study, "高频词汇串讲（上）"));
    }

    /**
     * pos is a row of the course list in the main screen's CourseListFragment, so that list must
     * be showing, as CourseSteps.courseTab leaves it. CourseStudyTest uses this helper as well.
     */
    static CourseInfoActivity openCourse(MainActivity main, int pos) {
        CourseListFragment list = CourseSteps.fragment(main, CourseListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        CourseSteps.row(rows, pos).findViewById(R.id.go2course).performClick();
        return App.next(main, CourseInfoActivity.class);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
