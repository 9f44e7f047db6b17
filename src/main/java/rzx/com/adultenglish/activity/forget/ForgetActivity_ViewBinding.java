/*
 * Stores a ForgetActivity's view with id toolbar in its mToolBar field and nulls that field when
 * unbind is called once.
 */
package rzx.com.adultenglish.activity.forget;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class ForgetActivity_ViewBinding implements Unbinder {
    private ForgetActivity target;

    public ForgetActivity_ViewBinding(ForgetActivity target) {
        // The decor view is only searchable after the activity's content view is set, so
        // construction must follow that.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
        this.target = target;

        // The lookup throws if toolbar is missing or is not an androidx Toolbar.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ForgetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
    }
}
