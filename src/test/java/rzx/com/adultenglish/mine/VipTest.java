/*
 * Tests of the VIP centre opened from the mine tab. openVipCentre returns only once the "更多会员"
 * section has loaded. The purchase and renewal tests end at the toast saying WeChat is not
 * installed; the store then holds an unpaid order with status 0, and VIP state and deadline are
 * unchanged. The exchange test adds points in two steps. The first exchange is refused below the
 * price; the second is granted once there are enough points, and the rest stays on the balance.
 */
package rzx.com.adultenglish.mine;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import backend.User;
import backend.VipApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.VipCenterActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP centre from the "mine" tab: plans, WeChat Pay (answered unpaid) and points exchange. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private static VipCenterActivity openVipCentre() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_vip_center);
        VipCenterActivity centre = App.next(main, VipCenterActivity.class);
        // Waiting for this text means the plans have loaded, so callers find their tv_buy views.
        Views.await(centre, "更多会员");
        return centre;
    }

    @Test
    public void weChatPurchaseOfAPlanLeavesTheUserNotVip() {
        VipCenterActivity centre = openVipCentre();
        User user = App.user();
        // Every plan under "more", priced as the code chooses: the discount price when there is one.
        assertTrue(Screens.shows(centre, "学位英语月卡会员"));
        // Prices are shown with two decimals and a unit suffix, as in "29.90元/月卡".
        assertTrue(Screens.shows(centre, "29.90元/月卡"));
        assertTrue(Screens.shows(centre, "99.00元/季卡"));

        // Opens the first plan's panel; settle lets it appear before its buy button is tapped by
        // text.
        Views.all(centre, R.id.tv_buy).get(0).performClick();
        Backend.settle();
        Views.tap(centre, "立即购买");

        // The billing stand-in opened an unpaid order; the WeChat SDK finds no WeChat app.
        Views.awaitToast("未安装微信");
        synchronized (Backend.server().store()) {
            // Exactly one order exists, and status 0 is the unpaid state.
            assertEquals(1, VipApi.orders(user).size());
            assertEquals(0, VipApi.orders(user).get(0).status);
            assertFalse(VipApi.vipCourses(user).contains("1"));
        }
        Views.calm(centre);
        assertTrue(Screens.shows(centre, "学位英语月卡会员"));
        // No text ends in "到期". The end date shows only for a plan the user holds.
        assertTrue(Screens.texts(centre).stream().noneMatch(t -> t.endsWith("到期")));
    }

    @Test
    public void pointsExchangeNeedsEnoughPoints() {
        VipCenterActivity centre = openVipCentre();
        User user = App.user();
        StandInServer server = Backend.server();
        synchronized (server.store()) {
            // 2000 points is below the plan's price, so the exchange below is refused and the
            // balance stays 2000.
            VipApi.addPoints(user, 2000, "每日打卡");
        }

        exchangeFirstPlan(centre);
        Views.awaitToast("积分不足");
        synchronized (server.store()) {
            assertFalse(VipApi.vipCourses(user).contains("1"));
            assertEquals(2000, VipApi.points(user).get());
            // The top-up makes 3500; the 500 left afterwards means the exchange cost 3000 points.
            VipApi.addPoints(user, 1500, "邀请好友");
        }

        exchangeFirstPlan(centre);
        Views.awaitToast("购买成功");
        // The list reloads: the plan is now the user's, with its end date.
        Views.await(centre, "续费");
        synchronized (server.store()) {
            assertTrue(VipApi.vipCourses(user).contains("1"));
            assertEquals(500, VipApi.points(user).get());
        }
        assertTrue(Screens.texts(centre).stream().anyMatch(t -> t.endsWith("到期")));
    }

    /**
     * The same flow as a purchase, but the points radio button is checked first. The panel must
     * have settled open before rb_jifen can be found.
     */
    private static void exchangeFirstPlan(VipCenterActivity centre) {
        Views.all(centre, R.id.tv_buy).get(0).performClick();
        Backend.settle();
        ((RadioButton) Views.first(centre, R.id.rb_jifen)).setChecked(true);
        Views.tap(centre, "立即兑换");
    }

    @Test
    public void renewingAMembershipIsAnUnpaidWeChatOrder() {
        MainActivity main = App.start("1");
        User user = App.user();
        long before;
        synchronized (Backend.server().store()) {
            // Grants plan "101" and reads the deadline under key "1", to compare it after the
            // renewal attempt.
            VipApi.grant(Backend.server().data(), user, "101");
            before = VipApi.deadlines(user).get("1");
        }
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_vip_center);
        VipCenterActivity centre = App.next(main, VipCenterActivity.class);
        Views.await(centre, "续费");
        Views.tap(centre, R.id.tv_renewals);

        BuyOrRenewalsVipActivity renew = App.next(centre, BuyOrRenewalsVipActivity.class);
        Views.await(renew, "学位英语月卡会员");
        // The subject's plans only.
        assertTrue(Screens.texts(renew).toString(), Screens.shows(renew, "学位英语年卡会员"));
        // The renewal screen lists only the plans of the subject the user holds.
        assertFalse(Screens.shows(renew, "英语三级半年卡会员"));
        Views.tap(renew, R.id.tv_buy);
        Views.tap(renew, "立即购买");

        Views.awaitToast("未安装微信");
        synchronized (Backend.server().store()) {
            // The deadline has not moved: an unpaid order does not extend the membership.
            assertEquals(before, (long) VipApi.deadlines(user).get("1"));
            assertEquals(0, VipApi.orders(user).get(0).status);
        }
    }
}
