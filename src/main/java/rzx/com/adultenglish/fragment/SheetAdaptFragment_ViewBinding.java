/*
 * Binds SheetAdaptFragment's six view fields to views found by id in the given root. unbind clears
 * them again. Each lookup is required, so a missing view or a wrong type fails at bind time with a
 * message naming the field.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class SheetAdaptFragment_ViewBinding implements Unbinder {
  private SheetAdaptFragment target;

  public SheetAdaptFragment_ViewBinding(SheetAdaptFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.customGridView, "field 'listView'", FitHeightGridView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    target.rlOperate = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlOperate'", RelativeLayout.class);
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'tvAgain'", TextView.class);
    // tvShu is declared as a plain View, so no cast type is checked.
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
  }

  @Override
  public void unbind() {
    SheetAdaptFragment target = this.target;
    // A second unbind throws, because the target reference is dropped on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.rlOperate = null;
    target.tvAgain = null;
    target.tvShu = null;
  }
}
