/*
 * Binds a Forget1Fragment to its two text inputs and two buttons, found by id inside the given
 * source view. Tapping the send-sms button or the next button calls the fragment's onClick, and
 * unbind nulls the fields and detaches both listeners.
 */
package rzx.com.adultenglish.activity.forget;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class Forget1Fragment_ViewBinding implements Unbinder {
    private Forget1Fragment target;

    private View view7f0a0079;
    private View view7f0a0077;

    /**
     * Only this two-argument constructor exists, so the caller supplies the fragment's inflated
     * root view as source.
     */
    public Forget1Fragment_ViewBinding(final Forget1Fragment target, View source) {
        this.target = target;

        target.etLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'etLoginName'", AppCompatEditText.class);
        target.etLoginSms = Utils.findRequiredViewAsType(source, R.id.et_login_sms, "field 'etLoginSms'", AppCompatEditText.class);
        // One lookup serves both a field and a click handler, so the error text names both uses.
        view7f0a0079 = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSms' and method 'onClick'");
        // castView converts the already found view to Button and throws if it is another class, so
        // no second search is made.
        target.btnSendSms = Utils.castView(view7f0a0079, R.id.btn_send_sms, "field 'btnSendSms'", Button.class);
        view7f0a0079.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view7f0a0077 = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view7f0a0077.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons call the same onClick, so the fragment must branch on the passed
                // view's id.
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        Forget1Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLoginName = null;
        target.etLoginSms = null;
        // The next button has no fragment field, so only its listener is cleared below.
        target.btnSendSms = null;

        view7f0a0079.setOnClickListener(null);
        view7f0a0079 = null;
        view7f0a0077.setOnClickListener(null);
        view7f0a0077 = null;
    }
}
