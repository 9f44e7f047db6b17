/*
 * Binds the activity's toolbar, two image views and view pager from a view tree into the
 * activity's fields, and sends clicks on both image views to the activity's single onClick through
 * debouncing listeners. The one-argument constructor uses the window's decor view as that tree.
 * unbind clears each field it set, detaches both listeners, and may run only once per binding.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class CourseStudyTaskTestActivity_ViewBinding implements Unbinder {
  private CourseStudyTaskTestActivity target;

  private View view7f0a0162;

  private View view7f0a0144;

  public CourseStudyTaskTestActivity_ViewBinding(CourseStudyTaskTestActivity target) {
    // Using the decor view means the lookups search the whole window content, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CourseStudyTaskTestActivity_ViewBinding(final CourseStudyTaskTestActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onClick'");
    target.ivSheet = Utils.castView(view, R.id.iv_sheet, "field 'ivSheet'", ImageView.class);
    // The view is kept so unbind can later remove the click listener it is given here.
    view7f0a0162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    view7f0a0144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseStudyTaskTestActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivSheet = null;
    target.ivConfig = null;
    target.viewPager = null;

    view7f0a0162.setOnClickListener(null);
    view7f0a0162 = null;
    view7f0a0144.setOnClickListener(null);
    view7f0a0144 = null;
  }
}
