/*
 * Binds a Forget2Fragment to two password inputs and a submit button found by id in the given
 * source view. A tap on the button calls the fragment's onClick, and unbind clears the two fields
 * and the listener.
 */
package rzx.com.adultenglish.activity.forget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class Forget2Fragment_ViewBinding implements Unbinder {
    private Forget2Fragment target;

    private View view7f0a0078;

    public Forget2Fragment_ViewBinding(final Forget2Fragment target, View source) {
        this.target = target;

        target.etPsw1 = Utils.findRequiredViewAsType(source, R.id.et_psw1, "field 'etPsw1'", EditText.class);
        target.etPsw2 = Utils.findRequiredViewAsType(source, R.id.et_psw2, "field 'etPsw2'", EditText.class);
        // The button is bound only to a click handler, not to a fragment field, so this binding
        // field is the only reference kept for unbind.
        view7f0a0078 = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
        view7f0a0078.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        Forget2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here makes any later unbind throw instead of touching the fragment again.
        this.target = null;

        target.etPsw1 = null;
        target.etPsw2 = null;

        view7f0a0078.setOnClickListener(null);
        view7f0a0078 = null;
    }
}
