/*
 * Tests the orders list from the mine tab. openOrders signs in, then writes into the store a paid
 * c102, an unpaid c101 order and an unpaid VIP order, and opens the list. Payment attempts stop at
 * the no-WeChat toast and leave every order unpaid, the points discount is shown again on a second
 * attempt, and a review of the paid course is stored against its order. The main field links
 * openOrders to the @After cleanup.
 */
package rzx.com.adultenglish.mine;

import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CourseApi;
import backend.CourseState;
import backend.VipApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyOrderActivity;
import rzx.com.adultenglish.activity.PublishCourseCommentActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My orders from the "mine" tab: paying an unpaid order again (answered unpaid), reviewing a bought course. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Set only by openOrders; the cleanup reads it, and the first test reopens the list from it.
     */
    private MainActivity main;

    /** The suite shares one stand-in: a review written here leaves the course's list again. */
    @After
    public void removeReviews() {
        // A test that never reached openOrders skips the cleanup.
        if (main != null) {
            synchronized (Backend.server().store()) {
                CourseSteps.state().posts.clear();
            }
        }
    }

    /** A signed-in user with a paid and an unpaid course order and an unpaid VIP order. */
    private MyOrderActivity openOrders() {
        main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.tv_login);
        CourseSteps.signIn(main, "13800001717", "pass1717");
        synchronized (Backend.server().store()) {
            CourseState s = CourseSteps.state();
            s.paid("c102", "学位英语词汇公开课", 0);
            s.newOrder("c101", "学位英语全程提分班", 299.0, 0);
            VipApi.VipOrder o = new VipApi.VipOrder();
            o.serialNo = "VIP202609010001";
            o.vipId = "103";
            o.money = 199.0;
            o.osType = 1;
            VipApi.orders(App.user()).add(o);
        }
        Views.tap(main, R.id.layout_my_order);
        MyOrderActivity orders = App.next(main, MyOrderActivity.class);
        Views.await(orders, "学位英语全程提分班");
        return orders;
    }

    @Test
    public void payingAnUnpaidCourseOrderAgainLeavesItUnpaid() {
        MyOrderActivity orders = openOrders();
        assertTrue(Screens.shows(orders, "学位英语词汇公开课"));
        assertTrue(Screens.shows(orders, "待付金额："));
        synchronized (Backend.server().store()) {
            // Gives the user 5000 points so the points checkbox has something to apply.
            CourseApi.points(App.user()).set(5000);
        }

        Views.inRow(orders, "学位英语全程提分班", R.id.tv_pay).performClick();
        Backend.idleUntil(() -> !Views.all(orders, R.id.tv_pay2).isEmpty());
        assertEquals("¥299.00 立即购买", CourseSteps.text(orders, R.id.tv_pay2));
        Views.tap(orders, R.id.cb_jifen_pay);
        // Using the points takes 50 off the order, from 299.00 to 249.00.
        assertEquals("¥249.00 立即购买", CourseSteps.text(orders, R.id.tv_pay2));
        Views.tap(orders, R.id.tv_pay2);
        Views.awaitToast("未安装微信");
        synchronized (Backend.server().store()) {
            assertEquals(0, CourseSteps.state().orders.get("c101").status);
            // The attempt stopped at the no-WeChat toast, so the order stays at status 0 and c101
            // is not bought.
            assertFalse(CourseSteps.state().bought.contains("c101"));
        }

        // Paid again later, the order still asks the course's price; the points come off once.
        orders.finish();
        Views.tap(main, R.id.layout_my_order);
        MyOrderActivity again = App.next(main, MyOrderActivity.class);
        Views.await(again, "学位英语全程提分班");
        Views.inRow(again, "学位英语全程提分班", R.id.tv_pay).performClick();
        Backend.idleUntil(() -> !Views.all(again, R.id.tv_pay2).isEmpty());
        assertEquals("¥299.00 立即购买", CourseSteps.text(again, R.id.tv_pay2));
        Views.tap(again, R.id.cb_jifen_pay);
        // The second attempt shows the same 299.00 and 249.00, so the first attempt used no points
        // and left the price as it was.
        assertEquals("¥249.00 立即购买", CourseSteps.text(again, R.id.tv_pay2));
    }

    @Test
    public void reviewABoughtCourse() {
        MyOrderActivity orders = openOrders();
        Views.inRow(orders, "学位英语词汇公开课", R.id.tv_comment).performClick();
        // Lets the work started by the tap run before the review screen is looked for.
        Backend.settle();
        PublishCourseCommentActivity review = App.next(orders, PublishCourseCommentActivity.class);

        Views.tap(review, R.id.tv_publish);
        assertEquals("不能发布空评价...", Views.lastToast());
        ((EditText) review.findViewById(R.id.et_content)).setText("词汇讲得很系统，例句实用");
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(4);
        Views.tap(review, R.id.tv_publish);
        Views.awaitToast("评价成功");
        assertTrue(review.isFinishing());

        synchronized (Backend.server().store()) {
            // The post list is cleared after every test, so index 0 is this test's review.
            CourseState.Post p = CourseSteps.state().posts.get(0);
            assertEquals("c102", p.courseId);
            assertEquals(4, p.score);
            // The review is tied to the serial number of the c102 order.
            assertEquals(CourseSteps.state().orders.get("c102").serialNo, p.orderId);
        }
    }

    @Test
    public void payingAnUnpaidVipOrderAgainLeavesTheUserNotVip() {
        MyOrderActivity orders = openOrders();
        // Tapping this row switches the list to VIP orders.
        Views.tapRow(orders, "会员订单");
        Views.await(orders, "学位英语年卡会员");
        Views.inRow(orders, "学位英语年卡会员", R.id.tv_pay).performClick();
        Backend.idleUntil(() -> !Views.all(orders, R.id.tv_pay2).isEmpty());
        assertTrue(Screens.shows(orders, "199.00元/年卡"));
        Views.tap(orders, R.id.tv_pay2);
        Views.awaitToast("未安装微信");
        synchronized (Backend.server().store()) {
            assertEquals(1, VipApi.orders(App.user()).size());
            assertEquals(0, VipApi.orders(App.user()).get(0).status);
            // The VIP order is still unpaid and is still the only one, and the user's VIP courses
            // do not include "1".
            assertFalse(VipApi.vipCourses(App.user()).contains("1"));
        }
    }
}
