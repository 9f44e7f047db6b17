/*
 * Tests of the app's WeChat callback activities. deliver turns a WeChat SDK response into a
 * bundle, sends it through MMessageActV2, takes the intent that Robolectric captured, and builds
 * and runs the addressed activity. Pay results go to WXPayEntryActivity while the VIP centre is
 * open. Sign-in and share results go to WXEntryActivity, with the bind screen open for the
 * sign-in. Each delivery is followed by a check of the toast and of the server state.
 */
package rzx.com.adultenglish.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BonusApi;
import backend.VipApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.BindWxAccountActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyBonusActivity;
import rzx.com.adultenglish.activity.VipCenterActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Views;
import rzx.com.adultenglish.wxapi.WXEntryActivity;
import rzx.com.adultenglish.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat callbacks: the answer WeChat sends back (built here by the WeChat SDK's own sender,
 * as the WeChat app would) reaches WXPayEntryActivity or WXEntryActivity, which post their events
 * to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {

    /** Delivers resp from "WeChat" to the app's callback activity and runs it. */
    private static Activity deliver(Class<? extends Activity> entry, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle in the form the SDK reads back on the
        // receiving side.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send returns false when it cannot send, so the test fails here instead of at the intent
        // lookup.
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric does not start activities, so the intent is taken from the application
        // shadow's queue and built by hand below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Checks that the SDK addressed the intended callback class.
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes the activity so it handles the intent; settle then
        // runs the work it queued.
        Activity callback = Robolectric.buildActivity(entry, intent).setup().get();
        Backend.settle();
        return callback;
    }

    @Test
    public void payResultsReachTheVipCentreAndLeaveTheUserNotVip() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_vip_center);
        VipCenterActivity centre = App.next(main, VipCenterActivity.class);
        Views.await(centre, "更多会员");

        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The callback finishes itself after handling the result.
        assertTrue(deliver(WXPayEntryActivity.class, cancel).isFinishing());
        Views.awaitToast("用户取消支付");
        // Waits for the centre to settle between deliveries, so each toast belongs to its own
        // result.
        Views.calm(centre);

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        deliver(WXPayEntryActivity.class, failed);
        Views.awaitToast("支付失败");
        Views.calm(centre);

        // A success reported by WeChat alone makes no one VIP: the centre reloads from the server.
        PayResp ok = new PayResp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        deliver(WXPayEntryActivity.class, ok);
        Views.awaitToast("购买成功");
        Views.calm(centre);
        // No renew button appears: after reloading, the centre still shows no plan held.
        assertTrue(Views.all(centre, R.id.tv_renewals).isEmpty());
        synchronized (Backend.server().store()) {
            assertFalse(VipApi.vipCourses(App.user()).contains("1"));
        }
    }

    @Test
    public void signInCodeAndShareResults() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_bonus);
        MyBonusActivity bonus = App.next(main, MyBonusActivity.class);
        Views.tap(bonus, R.id.tv_bind_wx);
        // The bind screen has to be open, because it handles the sign-in code.
        App.next(bonus, BindWxAccountActivity.class);

        // The sign-in code goes to BindWxAccountActivity, which asks this server for the app's
        // WeChat keys and then WeChat's own service, which is not here.
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "code-1";
        assertTrue(deliver(WXEntryActivity.class, auth).isFinishing());
        Views.awaitToast("授权失败请重试！");
        // Shows that the request for the app's WeChat keys went out before the failure toast.
        assertTrue(Backend.server().served().contains("POST oenglish/na/bonus/cash/appSecret"));
        synchronized (Backend.server().store()) {
            // No account is bound after the failed authorization.
            assertEquals(null, BonusApi.bonus(App.user()).account);
        }

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(deliver(WXEntryActivity.class, shared).isFinishing());
        // No wait is needed: deliver's settle has already shown the toast.
        assertEquals("分享完成", Views.lastToast());
    }
}
