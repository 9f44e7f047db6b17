/*
 * Generated ButterKnife binder that fills the fragment's three view fields from the inflated
 * layout and sets them back to null on unbind.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;

public class AiGuessPointPractiseModeFragment_ViewBinding implements Unbinder {
  private AiGuessPointPractiseModeFragment target;

  public AiGuessPointPractiseModeFragment_ViewBinding(AiGuessPointPractiseModeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noDataTip'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    AiGuessPointPractiseModeFragment target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are nulled, the fragment's null checks on smartRefreshLayout skip its refresh
    // calls.
    target.smartRefreshLayout = null;
    target.noDataTip = null;
    target.listView = null;
  }
}
