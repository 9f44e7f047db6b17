/*
 * Binds the task sheet fragment's six view fields from its inflated layout and routes clicks on
 * tv_submit and tv_view_analysis to the fragment's onClick. The constructor must run before the
 * fragment touches those fields, and unbind clears every field and detaches both click listeners,
 * so it may be called only once.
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

public class CourseStudyTaskSheetFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CourseStudyTaskSheetFragment target;

  private View tvSubmitView;

  private View tvViewAnalysisView;

  public CourseStudyTaskSheetFragment_ViewBinding(CourseStudyTaskSheetFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field in its
    // message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // Kept so unbind can detach the click listener from this exact view.
    tvSubmitView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_view_analysis, "field 'tvViewAnalysis' and method 'onClick'");
    target.tvViewAnalysis = Utils.castView(view, R.id.tv_view_analysis, "field 'tvViewAnalysis'", TextView.class);
    tvViewAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAgain = Utils.findRequiredViewAsType(source, R.id.tv_again, "field 'tvAgain'", TextView.class);
    target.tvShu = Utils.findRequiredView(source, R.id.tv_shu, "field 'tvShu'");
  }

  @Override
  public void unbind() {
    CourseStudyTaskSheetFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.tvViewAnalysis = null;
    target.tvAgain = null;
    target.tvShu = null;

    // Removing the listeners drops the references they hold to the fragment.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvViewAnalysisView.setOnClickListener(null);
    tvViewAnalysisView = null;
  }
}
