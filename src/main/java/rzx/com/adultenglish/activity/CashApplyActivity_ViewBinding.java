/*
 * Butter Knife binding for CashApplyActivity. It looks up each annotated view by its id, assigns
 * it to the activity's matching field, and nulls those fields on unbind.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class CashApplyActivity_ViewBinding implements Unbinder {
  private CashApplyActivity target;

  @UiThread
  public CashApplyActivity_ViewBinding(CashApplyActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashApplyActivity_ViewBinding(CashApplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message if the id is missing
    // or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.tvKe = Utils.findRequiredViewAsType(source, R.id.tv_ke, "field 'tvKe'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvAllMoney2Cash = Utils.findRequiredViewAsType(source, R.id.tv_all_money2cash, "field 'tvAllMoney2Cash'", TextView.class);
    target.tvLimitTip = Utils.findRequiredViewAsType(source, R.id.tv_limit_tip, "field 'tvLimitTip'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.tvWorkDay = Utils.findRequiredViewAsType(source, R.id.tv_work_day, "field 'tvWorkDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashApplyActivity target = this.target;
    // Unbinding works once; a second call throws. The target reference is cleared before the
    // fields, so the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.root = null;
    target.tvKe = null;
    target.etMoney = null;
    target.tvAllMoney2Cash = null;
    target.tvLimitTip = null;
    target.tvApply = null;
    target.tvWorkDay = null;
  }
}
