/*
 * Connects a TestAdaptActivity to views in its layout. The constructor looks up the toolbar, three
 * image buttons and the pager by id and stores them in the activity's fields. Clicks on the three
 * buttons are routed to the activity's onClick. The binding keeps its own references to those
 * buttons so unbind can detach their listeners, and a second unbind throws.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.NoScrollViewPager;

public class TestAdaptActivity_ViewBinding implements Unbinder {
  private TestAdaptActivity target;

  private View viewIvFav;

  private View viewIvSheet;

  private View viewIvConfig;

  /**
   * Searches ids from the window's decor view, so views anywhere in the activity's window can be
   * found.
   */
  public TestAdaptActivity_ViewBinding(TestAdaptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestAdaptActivity_ViewBinding(final TestAdaptActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if the id is absent from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    viewIvFav = view;
    // The debouncing listener ignores taps that follow too closely on an accepted one, so rapid
    // taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onClick'");
    target.ivSheet = Utils.castView(view, R.id.iv_sheet, "field 'ivSheet'", ImageView.class);
    viewIvSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    viewIvConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    TestAdaptActivity target = this.target;
    // Because target is nulled below, a repeated unbind fails here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivFav = null;
    target.ivSheet = null;
    target.ivConfig = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewIvFav.setOnClickListener(null);
    viewIvFav = null;
    viewIvSheet.setOnClickListener(null);
    viewIvSheet = null;
    viewIvConfig.setOnClickListener(null);
    viewIvConfig = null;
  }
}
