/*
 * Connects CourseStudyExamSheetFragment to its inflated layout: each required view is found by id
 * and stored in the matching field. Clicks on the submit and view-analysis views are routed to the
 * fragment's onClick through debouncing listeners. unbind undoes this by clearing every field and
 * removing both listeners, and a second call throws.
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

public class CourseStudyExamSheetFragment_ViewBinding implements Unbinder {
  private CourseStudyExamSheetFragment target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's own field has
   * been cleared.
   */
  private View viewTvSubmit;

  private View viewTvViewAnalysis;

  public CourseStudyExamSheetFragment_ViewBinding(final CourseStudyExamSheetFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the
    // layout.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'listView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewTvSubmit = view;
    // ButterKnife's debouncing listener drops clicks arriving in quick succession, so one tap
    // cannot trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'llOperate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_view_analysis, "field 'tvViewAnalysis' and method 'onClick'");
    target.tvViewAnalysis = Utils.castView(view, R.id.tv_view_analysis, "field 'tvViewAnalysis'", TextView.class);
    viewTvViewAnalysis = view;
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
    CourseStudyExamSheetFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvSubmit = null;
    target.llOperate = null;
    target.tvViewAnalysis = null;
    target.tvAgain = null;
    target.tvShu = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewTvViewAnalysis.setOnClickListener(null);
    viewTvViewAnalysis = null;
  }
}
