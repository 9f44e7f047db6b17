/*
 * Binds TestWrongBookActivity's toolbar, three image buttons and pager to views found by id, and
 * sends clicks on the three image buttons to the activity's onClick. The one-argument constructor
 * searches the window's decor view; the two-argument one does the lookups and fails if any
 * required view is missing. Each clickable view is also kept in a field so unbind can detach its
 * listener. unbind must run once: it nulls the activity's view fields and throws if called again.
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

public class TestWrongBookActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private TestWrongBookActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view7f0a014c;

  private View view7f0a0162;

  private View view7f0a0144;

  public TestWrongBookActivity_ViewBinding(TestWrongBookActivity target) {
    // The decor view is the window's root, so every view in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  public TestWrongBookActivity_ViewBinding(final TestWrongBookActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    view7f0a014c = view;
    // The debouncing listener lets one click through and drops repeats that arrive before it
    // resets, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three buttons share one onClick, which has to tell them apart by the clicked view.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onClick'");
    target.ivSheet = Utils.castView(view, R.id.iv_sheet, "field 'ivSheet'", ImageView.class);
    view7f0a0162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    view7f0a0144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No listener is set here, so no view field is kept for the pager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    TestWrongBookActivity target = this.target;
    // A second unbind ends here with an exception instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivFav = null;
    target.ivSheet = null;
    target.ivConfig = null;
    target.viewPager = null;

    // Removing the listeners drops their references to the activity held by these views.
    view7f0a014c.setOnClickListener(null);
    view7f0a014c = null;
    view7f0a0162.setOnClickListener(null);
    view7f0a0162 = null;
    view7f0a0144.setOnClickListener(null);
    view7f0a0144 = null;
  }
}
