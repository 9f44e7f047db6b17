/*
 * Tests the referral bonus screens and withdrawals. openBonus writes income straight into the
 * backend store for the app's user, and can attach a WeChat account object, before opening the
 * bonus screen from the mine tab. apply then opens the cash screen, types an amount and taps
 * apply. Tests follow the resulting dialogs through ShadowDialog, wait on the backend with
 * idleUntil and settle, and check balances, the served-request log and the stored cash list.
 */
package rzx.com.adultenglish.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BonusApi;
import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.BindWxAccountActivity;
import rzx.com.adultenglish.activity.CashApplyActivity;
import rzx.com.adultenglish.activity.CashApplyRecordActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyBonusActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The referral bonus from the "mine" tab: a withdrawal needs a bound WeChat account and stays
 * within the limits (single maximum 200, at most 300 a day, from mine-bonus.json).
 */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    /** Starts the app with income for the device's user (and a bound account if asked). */
    private static MyBonusActivity openBonus(double income, boolean bound) {
        MainActivity main = App.start("1");
        User user = App.user();
        // The store is only changed while holding its monitor, the same lock each test takes when
        // it reads the store.
        synchronized (Backend.server().store()) {
            // Only income added with true counts as withdrawable: with 150 here and 20 below, the
            // screen shows 150.00 available and 170.00 in total.
            BonusApi.addIncome(user, income, "好友购买课程", true);
            BonusApi.addIncome(user, 20, "好友开通会员", false);
            if (bound) {
                JsonObject a = new JsonObject();
                for (String k : new String[]{"appid", "openid", "unionId", "nickName", "realName"}) {
                    // Each account field is set to its key plus "-1", for example appid-1.
                    a.addProperty(k, k + "-1");
                }
                BonusApi.bonus(user).account = a;
            }
        }
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_bonus);
        MyBonusActivity bonus = App.next(main, MyBonusActivity.class);
        // Waits until the screen's root is shown, because it stays hidden before then.
        Backend.idleUntil(() -> bonus.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        return bonus;
    }

    private static CashApplyActivity apply(Activity bonus, String money) {
        Views.tap(bonus, R.id.tv_tixian);
        CashApplyActivity cash = App.next(bonus, CashApplyActivity.class);
        Backend.idleUntil(() -> cash.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        ((EditText) cash.findViewById(R.id.et_money)).setText(money);
        Views.tap(cash, R.id.tv_apply);
        return cash;
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog body through the platform message id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void withdrawPartOfTheBonus() {
        MyBonusActivity bonus = openBonus(150, true);
        assertTrue(Screens.texts(bonus).toString(), Screens.shows(bonus, "150.00"));
        assertTrue(Screens.shows(bonus, "170.00"));

        CashApplyActivity cash = apply(bonus, "100");
        // The success dialog arrives asynchronously, so the test waits for an AlertDialog before
        // casting.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(done).contains("已成功申请提现"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(cash.isFinishing());
        // RefreshBonusDetailEvent reloads the bonus: the withdrawal is held out of the balance.
        TextView balance = bonus.findViewById(R.id.tv_ke);
        // 150 available minus the 100 withdrawn leaves 50.00 once the screen reloads.
        Backend.idleUntil(() -> "50.00".equals(balance.getText().toString()));

        // The record menu item opens the list of withdrawals, where the 100 shows.
        shadowOf(bonus).clickMenuItem(R.id.record);
        CashApplyRecordActivity records = App.next(bonus, CashApplyRecordActivity.class);
        Views.await(records, "提现100.00元");
    }

    @Test
    public void theAmountFieldTakesEditsAsTyped() {
        MyBonusActivity bonus = openBonus(150, true);
        Views.tap(bonus, R.id.tv_tixian);
        CashApplyActivity cash = App.next(bonus, CashApplyActivity.class);
        // Edits go through the field's own Editable, so every insert or replace passes the field's
        // input handling just as typing would.
        Editable money = ((EditText) cash.findViewById(R.id.et_money)).getText();
        // A pasted text with two points is refused, not parsed.
        money.insert(0, "1.2.3");
        assertEquals("", money.toString());
        // No point in front; a selected digit is replaced by the typed one.
        money.append("150");
        money.insert(0, ".");
        money.replace(0, 1, "2");
        // Trace: "150", then the leading point is refused and the text stays "150", then replacing
        // the first digit gives "250".
        assertEquals("250", money.toString());
    }

    @Test
    public void withoutABoundAccountThereIsNoWithdrawal() {
        MyBonusActivity bonus = openBonus(150, false);
        Views.tap(bonus, R.id.tv_tixian);
        // The bind prompt appears at once, with no backend wait.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("如有提现需要请先绑定微信账户", message(ask));
        // No cash screen was started.
        assertNull(shadowOf(bonus).getNextStartedActivity());

        // Binding goes through WeChat sign-in, which finds no WeChat app here.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Views.tap(bonus, R.id.tv_bind_wx);
        BindWxAccountActivity bind = App.next(bonus, BindWxAccountActivity.class);
        assertTrue(Screens.shows(bind, "未绑定"));
        Views.tap(bind, R.id.layout_bind_wx);
        // The bind screen shows no bound account, and tapping bind stops at the no-WeChat toast.
        assertEquals("未安装微信", Views.lastToast());
    }

    @Test
    public void withdrawalsOverTheLimitsAreRefused() {
        MyBonusActivity bonus = openBonus(500, true);
        // The request count is noted before the cash screen opens.
        int requests = Backend.server().served().size();
        CashApplyActivity cash = apply(bonus, "250");
        // Over the single maximum: the screen says so and sends nothing.
        assertEquals("单笔提现金额需小于200.00元",
                ((TextView) cash.findViewById(R.id.tv_limit_tip)).getText().toString());
        // The count grows by exactly one over the whole apply call, which includes opening the
        // cash screen.
        assertEquals(requests + 1, Backend.server().served().size());

        ((EditText) cash.findViewById(R.id.et_money)).setText("200");
        // 200 passes the screen's check and reaches the server, which accepts it; its success
        // dialog is then dismissed.
        Views.tap(cash, R.id.tv_apply);
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();

        // Within the single limits but over the day's total: the server refuses it.
        apply(bonus, "150");
        // 200 plus 150 makes 350, over the day's 300, so the server refuses it.
        Views.awaitToast("今日累计提现金额不能超过300.00元");
        synchronized (Backend.server().store()) {
            // Only the 200 withdrawal is stored.
            assertEquals(1, BonusApi.bonus(App.user()).cash.size());
        }
    }
}
