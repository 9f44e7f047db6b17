package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class SheetWrongBookFragment_ViewBinding implements Unbinder {
  private SheetWrongBookFragment target;

  public SheetWrongBookFragment_ViewBinding(SheetWrongBookFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type; the string names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.customGridView, "field 'listView'", FitHeightGridView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    target.rlOperate = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlOperate'", RelativeLayout.class);
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'tvAgain'", TextView.class);
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
  }

  @Override
  public void unbind() {
    SheetWrongBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above.
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.rlOperate = null;
    target.tvAgain = null;
    target.tvShu = null;
  }
}
