/*
 * Wires an AdaptiveSheetAdaptFragment to its layout with ButterKnife. The constructor looks up
 * each required view in the source view, stores it in the fragment's fields, and routes clicks on
 * the submit, again and view-analysis views to the fragment's single onClick method. unbind
 * reverses this by nulling the fields and detaching the three listeners.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class AdaptiveSheetAdaptFragment_ViewBinding implements Unbinder {
  private AdaptiveSheetAdaptFragment target;

  /**
   * Each of these three fields keeps a clickable view only so that unbind can remove its listener
   * later.
   */
  private View view7f0a0364;

  private View view7f0a02ea;

  private View view7f0a037d;

  public AdaptiveSheetAdaptFragment_ViewBinding(final AdaptiveSheetAdaptFragment target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw if the id is missing or the view has the wrong type, so a layout
    // change to these ids fails here at bind time.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0a0364 = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onClick'");
    target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
    view7f0a02ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
    target.adRoot = Utils.findRequiredViewAsType(source, R.id.ad_root, "field 'adRoot'", RelativeLayout.class);
    target.adBase = Utils.findRequiredViewAsType(source, R.id.ad_base, "field 'adBase'", RelativeLayout.class);
    target.adTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'adTv1'", TextView.class);
    target.adTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'adTv2'", TextView.class);
    target.go2course = Utils.findRequiredViewAsType(source, R.id.go2course, "field 'go2course'", TextView.class);
    // The analysis view is needed only for its click handler, so it is looked up without a cast
    // and not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_view_analysis, "method 'onClick'");
    view7f0a037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AdaptiveSheetAdaptFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.tvAgain = null;
    target.tvShu = null;
    target.adRoot = null;
    target.adBase = null;
    target.adTv1 = null;
    target.adTv2 = null;
    target.go2course = null;

    // The anonymous listeners capture target, so they are removed here to stop the views from
    // keeping the fragment reachable.
    view7f0a0364.setOnClickListener(null);
    view7f0a0364 = null;
    view7f0a02ea.setOnClickListener(null);
    view7f0a02ea = null;
    view7f0a037d.setOnClickListener(null);
    view7f0a037d = null;
  }
}
