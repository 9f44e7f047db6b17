package rzx.com.adultenglish.papers;

import android.widget.EditText;

import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;

import static org.junit.Assert.assertTrue;

/** Signing in on the login screen a tile's sign-in check opens, for the report and AI-study tests. */
final class SignIn {
    private SignIn() {
    }

    /**
     * Gives this device's user a phone and password (as an earlier registration by SMS and
     * "设置密码" would), taps the home tile, which sends an anonymous user to LoginActivity, and
     * signs in there with the password. The tile can then be tapped again.
     */
    static void throughTile(MainActivity main, String tile, String phone) {
        User user = App.user();
        synchronized (Backend.server().store()) {
            Backend.server().store().setPhone(user, phone);
            user.password = "pw" + phone.substring(7);
        }
        Taps.homeTile(main, tile);
        LoginActivity login = App.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw" + phone.substring(7));
        Taps.click(login.findViewById(R.id.btn_login));
        Backend.idleUntil(login::isFinishing);
    }
}
