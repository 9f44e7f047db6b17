/*
 * Connects KETSheetFragment's layout views to its fields and sends taps on the submit, again and
 * view-analysis views to its onClick, through listeners that drop rapid repeat taps. unbind
 * reverses this once: it nulls the fields and detaches the three listeners, and it throws if
 * called a second time.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class KETSheetFragment_ViewBinding implements Unbinder {
  private KETSheetFragment target;

  private View tvSubmitView;
  private View tvAgainView;
  /**
   * The view-analysis view has no field in the fragment, so this reference is kept only so that
   * unbind can detach its listener.
   */
  private View tvViewAnalysisView;

  public KETSheetFragment_ViewBinding(final KETSheetFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
    // findRequiredView throws if the id is missing from the layout, so a layout without it fails
    // here at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onClick'");
    target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
    tvAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
    view = Utils.findRequiredView(source, R.id.tv_view_analysis, "method 'onClick'");
    tvViewAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KETSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.tvAgain = null;
    target.tvShu = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvAgainView.setOnClickListener(null);
    tvAgainView = null;
    tvViewAnalysisView.setOnClickListener(null);
    tvViewAnalysisView = null;
  }
}
