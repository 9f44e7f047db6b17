/*
 * Runs the sign-in flows end to end under Robolectric. Each test either puts an account in Backend
 * through registered or starts with only the device's anonymous user. It then opens the app with
 * App.start("1") and drives LoginActivity, and the screens it leads to, by typing and clicking
 * through Steps. Results are checked in three places: the toasts and dialogs shown, the values
 * SpUtils keeps on the device, and the requests and users recorded by Backend.server(). SMS codes
 * are read back with lastSmsCode, so no code is written into the tests.
 */
package rzx.com.adultenglish.account;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.ChooseSchoolActivity;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.forget.ForgetActivity;
import rzx.com.adultenglish.activity.forget.SettingPasswordActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.account.Steps.click;
import static rzx.com.adultenglish.account.Steps.clickText;
import static rzx.com.adultenglish.testing.Views.dialogMessage;
import static rzx.com.adultenglish.testing.Views.dialogOk;
import static rzx.com.adultenglish.testing.Views.lastToast;
import static rzx.com.adultenglish.account.Steps.openLogin;
import static rzx.com.adultenglish.account.Steps.registered;
import static rzx.com.adultenglish.account.Steps.returnResult;
import static rzx.com.adultenglish.account.Steps.text;
import static rzx.com.adultenglish.account.Steps.type;

/** Signing in, signing up, resetting a password and a stale login, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithPhoneAndPassword() {
        User user = registered("13800000001", "abc123");
        MainActivity main = App.start("1");
        Steps.signIn(main, "13800000001", "abc123");

        // A password sign-in ends the anonymous state and takes over the account's login id and
        // device id.
        assertFalse(SpUtils.getAnonyMousBoolean());
        assertEquals(String.valueOf(user.id), SpUtils.getLoginId());
        // The device id becomes the imei that Backend stored for the account.
        assertEquals(user.imei, SpUtils.getPrDeviceId());
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "13800000001"));
    }

    @Test
    public void passwordSignInRefusals() {
        registered("13800000002", "abc123");
        MainActivity main = App.start("1");
        LoginActivity login = openLogin(main);

        // An empty field is refused before any call.
        int before = Backend.server().served().size();
        type(login, R.id.et_login_name, "13800000002");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", lastToast());
        // Clearing the phone while a password is filled in tests the phone rule on its own, after
        // the password rule.
        type(login, R.id.et_login_name, "");
        type(login, R.id.et_login_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", lastToast());
        assertFalse(Steps.servedSince(before).contains("na/user/login"));

        // A wrong password: the stand-in's 400 message, and the user stays anonymous.
        type(login, R.id.et_login_name, "13800000002");
        type(login, R.id.et_login_password, "abc124");
        click(login, R.id.btn_login);
        assertEquals("密码错误", lastToast());
        assertFalse(login.isFinishing());
        assertTrue(SpUtils.getAnonyMousBoolean());

        // An unknown phone (503): the dialog offers the SMS sign-in, which its button opens.
        type(login, R.id.et_login_name, "13800000009");
        click(login, R.id.btn_login);
        assertEquals("您是未注册用户，请使用验证码登录！", dialogMessage());
        dialogOk();
        // Confirming the dialog switches the screen to the SMS form: the SMS field shows, and the
        // switch label now offers password sign-in.
        assertTrue(login.findViewById(R.id.et_login_sms).isShown());
        assertEquals("密码登录", text(login, R.id.tv_changeLoginWay));
    }

    @Test
    public void signUpWithSmsCodeThenPasswordAndSchool() {
        MainActivity main = App.start("1");
        // The device's anonymous user is kept, so this same object can be checked after signing
        // up.
        User device = App.user();
        LoginActivity login = openLogin(main);
        click(login, R.id.btn_register);
        type(login, R.id.et_login_name, "13800000003");
        click(login, R.id.btn_send_sms);
        assertEquals("验证码已发送", lastToast());
        // The code typed is the one Backend recorded for this phone.
        type(login, R.id.et_login_sms, Backend.server().lastSmsCode("13800000003"));
        click(login, R.id.btn_login);

        // A new phone is asked for a password and a school.
        assertEquals("设置密码和学校", dialogMessage());
        dialogOk();
        SettingPasswordActivity setting = App.next(login, SettingPasswordActivity.class);
        type(setting, R.id.et_psw1, "pass123");
        type(setting, R.id.et_psw2, "pass123");
        click(setting, R.id.et_choose_school);
        ChooseSchoolActivity school = App.next(setting, ChooseSchoolActivity.class);
        type(school, R.id.et, "开放大学");
        // settle runs before the click so the search results for the typed name are listed.
        Backend.settle();
        clickText(school, "上海开放大学");
        dialogOk();
        // The chosen school reaches setting through returnResult, and the check on the next line
        // shows it arrived.
        returnResult(school, setting);
        assertEquals("上海开放大学", text(setting, R.id.et_choose_school));
        click(setting, R.id.btn_register);
        // The settings result goes back to login the same way, which lets login finish the
        // sign-up.
        returnResult(setting, login);

        // Sign-up completes asynchronously, so the test waits until login is finishing before it
        // reads any state.
        Backend.idleUntil(login::isFinishing);
        Backend.settle();
        // The device's anonymous user became the registered one, keeping what it saved.
        synchronized (Backend.server().store()) {
            assertEquals("13800000003", device.phone);
            assertEquals("pass123", device.password);
            assertEquals("上海开放大学", device.school);
        }
        assertFalse(SpUtils.getAnonyMousBoolean());
        assertEquals(String.valueOf(device.id), SpUtils.getLoginId());
        assertTrue(Screens.texts(main).toString(), Screens.shows(main, "13800000003"));
        // The tabs reloaded once for the new user: no loading popup is left over the main screen.
        ViewGroup content = main.findViewById(android.R.id.content);
        // Each direct child of the content view is checked, since a BasePopupView there would
        // cover the main screen.
        for (int i = 0; i < content.getChildCount(); i++) {
            assertFalse(content.getChildAt(i) instanceof BasePopupView);
        }
    }

    @Test
    public void smsSignInRefusals() {
        MainActivity main = App.start("1");
        LoginActivity login = openLogin(main);
        click(login, R.id.btn_register);
        type(login, R.id.et_login_name, "13800000004");
        click(login, R.id.btn_send_sms);
        String code = Backend.server().lastSmsCode("13800000004");

        // A code other than the one sent is refused before any call.
        int before = Backend.server().served().size();
        // Picks a six-digit code that differs from the one sent, whatever that code was.
        type(login, R.id.et_login_sms, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.btn_login);
        assertEquals("验证码不正确", lastToast());
        // The refusal happens in the app: no registration request reached Backend.
        assertFalse(Steps.servedSince(before).contains("registerWithImei4MultiTK"));

        // The button comes back after the app's minute; the stand-in refuses a new code (403)
        // until its own minute has passed, and the app shows its message.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("发送验证码", text(login, R.id.btn_send_sms));
        click(login, R.id.btn_send_sms);
        assertTrue(lastToast(), lastToast().startsWith("验证码发送过于频繁"));
        // The refused request leaves the earlier code as the latest one recorded for the phone.
        assertEquals(code, Backend.server().lastSmsCode("13800000004"));
    }

    @Test
    public void resetForgottenPasswordThenSignInWithIt() {
        User user = registered("13800000005", "old123");
        MainActivity main = App.start("1");
        LoginActivity login = openLogin(main);
        // The reset screen opens over the login screen, which stays open to take the new password
        // afterwards.
        click(login, R.id.tv_forget_password);
        ForgetActivity forget = App.next(login, ForgetActivity.class);
        type(forget, R.id.et_login_name, "13800000005");
        click(forget, R.id.btn_send_sms);
        type(forget, R.id.et_login_sms, Backend.server().lastSmsCode("13800000005"));
        click(forget, R.id.btn_next);
        type(forget, R.id.et_psw1, "new456");
        type(forget, R.id.et_psw2, "new456");
        click(forget, R.id.btn_register);
        assertEquals("重置成功！", lastToast());
        assertTrue(forget.isFinishing());

        // The same login screen is used again after the reset screen has closed.
        type(login, R.id.et_login_name, "13800000005");
        type(login, R.id.et_login_password, "new456");
        click(login, R.id.btn_login);
        // Waits for the sign-in reply, which finishes the login screen.
        Backend.idleUntil(login::isFinishing);
        assertEquals(String.valueOf(user.id), SpUtils.getLoginId());
        assertFalse(SpUtils.getAnonyMousBoolean());
    }

    @Test
    public void resetForAnUnknownPhoneTurnsToSmsSignIn() {
        MainActivity main = App.start("1");
        LoginActivity login = openLogin(main);
        click(login, R.id.tv_forget_password);
        ForgetActivity forget = App.next(login, ForgetActivity.class);
        type(forget, R.id.et_login_name, "13800000006");
        click(forget, R.id.btn_send_sms);

        assertEquals("该手机号尚未注册，请使用验证码登录！", dialogMessage());
        // No code was recorded for the phone, so the unknown number is caught before any SMS is
        // sent.
        assertEquals(null, Backend.server().lastSmsCode("13800000006"));
        // Here it is the negative button that leads on: it closes the reset screen and switches
        // login to the SMS form.
        Views.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(forget.isFinishing());
        assertTrue(login.findViewById(R.id.et_login_sms).isShown());
    }

    @Test
    public void staleLoginShowsTheDialogAndOpensLogin() {
        User user = registered("13800000007", "abc123");
        MainActivity main = App.start("1");
        Steps.signIn(main, "13800000007", "abc123");
        // The account is deleted on another device: this device's login is stale (401).
        synchronized (Backend.server().store()) {
            // The removal takes the store's lock, like every other access to the store in these
            // tests.
            Backend.server().store().remove(user);
        }
        // Opening the mine tab is the step that uses the stale login and shows the dialog.
        click(main, R.id.tv_tab_mine);

        assertEquals("登陆已失效,请重新登录!", dialogMessage());
        dialogOk();
        // Confirming signs the device back out to anonymous with an empty login id, and App.next
        // then expects LoginActivity as the screen started next.
        assertTrue(SpUtils.getAnonyMousBoolean());
        assertEquals("", SpUtils.getLoginId());
        App.next(main, LoginActivity.class);
    }
}
