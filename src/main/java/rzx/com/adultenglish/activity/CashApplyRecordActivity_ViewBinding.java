/*
 * Butter Knife binding for CashApplyRecordActivity. It finds the refresh layout, toolbar, empty
 * tip and list by id, assigns them to the activity's fields, and clears them on unbind.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;

public class CashApplyRecordActivity_ViewBinding implements Unbinder {
  private CashApplyRecordActivity target;

  @UiThread
  public CashApplyRecordActivity_ViewBinding(CashApplyRecordActivity target) {
    // Uses the window's decor view as the root for the lookups, so the layout must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashApplyRecordActivity_ViewBinding(CashApplyRecordActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name in its message if the id is missing or
    // the view's type does not match.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noDataTip'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashApplyRecordActivity target = this.target;
    // A second unbind throws. The activity reference is dropped before its four fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.toolbar = null;
    target.noDataTip = null;
    target.recyclerView = null;
  }
}
