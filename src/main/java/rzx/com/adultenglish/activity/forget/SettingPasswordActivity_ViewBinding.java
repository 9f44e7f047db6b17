/*
 * Binds a SettingPasswordActivity to its root layout, toolbar, two password inputs, a school input
 * and a submit button, all found by id under one source view. The button's taps go to the
 * activity's onClick through a debouncing listener. unbind nulls the five fields and removes the
 * listener, and throws if called a second time.
 */
package rzx.com.adultenglish.activity.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
    private SettingPasswordActivity target;

    /**
     * The submit button has no activity field, so this reference is kept only for removing its
     * listener in unbind.
     */
    private View view7f0a0078;

    public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
        // Searches the window's decor view, so the activity's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        // Any of these lookups throws if its id is absent or the view is not an EditText, so the
        // whole binding fails on the first such view.
        target.etPsw1 = Utils.findRequiredViewAsType(source, R.id.et_psw1, "field 'etPsw1'", EditText.class);
        target.etPsw2 = Utils.findRequiredViewAsType(source, R.id.et_psw2, "field 'etPsw2'", EditText.class);
        target.etChooseSchool = Utils.findRequiredViewAsType(source, R.id.et_choose_school, "field 'etChooseSchool'", EditText.class);
        view7f0a0078 = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so rapid taps submit once.
        view7f0a0078.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.mToolBar = null;
        target.etPsw1 = null;
        target.etPsw2 = null;
        target.etChooseSchool = null;

        // The listener is detached before the field is nulled, since afterwards no reference to
        // the button remains here.
        view7f0a0078.setOnClickListener(null);
        view7f0a0078 = null;
    }
}
