/*
 * Connects a MultiSheetFragment to its layout: it fills the fragment's list, button and container
 * fields from the source view and routes clicks on submit, again and view analysis to the
 * fragment's onClick. The clickable views are kept in their own fields, so unbind can remove their
 * listeners after nulling the fragment's fields. The view-analysis view is kept only here, with no
 * field in the fragment.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class MultiSheetFragment_ViewBinding implements Unbinder {
  private MultiSheetFragment target;

  private View viewSubmit;

  private View viewAgain;

  private View viewAnalysis;

  @UiThread
  public MultiSheetFragment_ViewBinding(final MultiSheetFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener passes a click to doClick only when no other such click is being
    // handled, so fast double taps do not start two submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onClick'");
    target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
    viewAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View with no cast, so any widget type works for this id.
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
    view = Utils.findRequiredView(source, R.id.tv_view_analysis, "method 'onClick'");
    viewAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.tvAgain = null;
    target.tvShu = null;

    // Listeners are removed because the views can outlive the binding; otherwise they would keep
    // calling onClick on a fragment whose fields are now null.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAgain.setOnClickListener(null);
    viewAgain = null;
    viewAnalysis.setOnClickListener(null);
    viewAnalysis = null;
  }
}
