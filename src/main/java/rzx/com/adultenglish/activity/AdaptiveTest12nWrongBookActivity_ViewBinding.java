/*
 * Connects an AdaptiveTest12nWrongBookActivity's layout to its view fields and click handling,
 * following the same pattern as the adapt-activity binding. It adds two TextView fields for the
 * wrong-question counters. The constructor resolves each required view under the source view,
 * fills eight activity fields and routes clicks on five views through debounced listeners to
 * target.onClick. Those five views are held here so that unbind can detach their listeners. unbind
 * then clears every activity field it set, and a second call is rejected.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rzx.com.adultenglish.R;

public class AdaptiveTest12nWrongBookActivity_ViewBinding implements Unbinder {
  private AdaptiveTest12nWrongBookActivity target;

  private View view2131230725;

  private View view2131230740;

  private View view2131230744;

  private View view2131231165;

  private View view2131231196;

  public AdaptiveTest12nWrongBookActivity_ViewBinding(AdaptiveTest12nWrongBookActivity target) {
    // The decor view is the lookup root here, so the layout must be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AdaptiveTest12nWrongBookActivity_ViewBinding(
      final AdaptiveTest12nWrongBookActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The view is fetched once and then cast, because it both fills ivFav and receives a click
    // listener; a missing or wrongly typed view aborts binding.
    view = Utils.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = Utils.castView(view, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    // The stored reference lets unbind reach this view after target.ivFav is nulled.
    view2131230725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sheet, "field 'ivSheet' and method 'onClick'");
    target.ivSheet = Utils.castView(view, R.id.iv_sheet, "field 'ivSheet'", ImageView.class);
    view2131230740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_config, "field 'ivConfig' and method 'onClick'");
    target.ivConfig = Utils.castView(view, R.id.iv_config, "field 'ivConfig'", ImageView.class);
    view2131230744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ll_taskBar = Utils.findRequiredViewAsType(source, R.id.ll_task_bar, "field 'll_taskBar'", LinearLayout.class);
    // The field name and the layout id differ here, so renaming either one breaks this lookup.
    target.tv_totalpraxisnum = Utils.findRequiredViewAsType(source, R.id.tv_totalwrongpraxisnum, "field 'tv_totalpraxisnum'", TextView.class);
    target.tv_currentwrongtime = Utils.findRequiredViewAsType(source, R.id.tv_current_wrong_time, "field 'tv_currentwrongtime'", TextView.class);
    // This view and the next have no activity field, so these stored references are the only way
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.tv_donepraxisnum, "method 'onClick'");
    view2131231165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know_point, "method 'onClick'");
    view2131231196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AdaptiveTest12nWrongBookActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivFav = null;
    target.ivSheet = null;
    target.ivConfig = null;
    target.viewPager = null;
    target.ll_taskBar = null;
    // Both counter TextViews are cleared like the other fields, so the activity must not touch
    // them after unbind.
    target.tv_totalpraxisnum = null;
    target.tv_currentwrongtime = null;

    // These stored views still hold their listeners, even though the activity fields above are
    // already null.
    view2131230725.setOnClickListener(null);
    view2131230725 = null;
    view2131230740.setOnClickListener(null);
    view2131230740 = null;
    view2131230744.setOnClickListener(null);
    view2131230744 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
    view2131231196.setOnClickListener(null);
    view2131231196 = null;
  }
}
