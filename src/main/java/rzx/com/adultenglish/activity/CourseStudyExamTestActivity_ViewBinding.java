/*
 * Connects a CourseStudyExamTestActivity to its views: the constructor finds the toolbar, sheet
 * and config icons, timer text and view pager inside a source view, stores them in the activity's
 * fields and routes both icon clicks to the activity's onClick. unbind nulls those fields and
 * detaches the listeners.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class CourseStudyExamTestActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private CourseStudyExamTestActivity target;

  /**
   * Icon views kept so unbind can detach their listeners.
   */
  private View ivSheetView;
  private View ivConfigView;

  public CourseStudyExamTestActivity_ViewBinding(CourseStudyExamTestActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CourseStudyExamTestActivity_ViewBinding(final CourseStudyExamTestActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // A required lookup that fails when the id is absent; the text names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onClick'");
    target.ivSheet = Utils.castView(view, R.id.iv_sheet, "field 'ivSheet'", ImageView.class);
    ivSheetView = view;
    // The debouncing listener ignores a click that follows right after another, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    ivConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseStudyExamTestActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivSheet = null;
    target.ivConfig = null;
    target.tvTimer = null;
    target.viewPager = null;

    ivSheetView.setOnClickListener(null);
    ivSheetView = null;
    ivConfigView.setOnClickListener(null);
    ivConfigView = null;
  }
}
