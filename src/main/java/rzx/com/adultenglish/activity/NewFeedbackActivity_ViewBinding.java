/*
 * Binds NewFeedbackActivity's toolbar, content box and three radio buttons, and routes
 * submit-button clicks to its onClick method. The button is kept in a field of its own so that
 * unbind can detach its listener, and after unbinding, the activity's fields hold null.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class NewFeedbackActivity_ViewBinding implements Unbinder {
  private NewFeedbackActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity itself has no field for this
   * button.
   */
  private View viewBtnSubmit;

  public NewFeedbackActivity_ViewBinding(NewFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewFeedbackActivity_ViewBinding(final NewFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioBtn3'", RadioButton.class);
    // Only required as a view, not as a typed field, because it is bound to a method instead.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    viewBtnSubmit = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so fast taps do not send the feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NewFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etContent = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;

    // Removing the listener stops later clicks from calling into the unbound activity.
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
  }
}
