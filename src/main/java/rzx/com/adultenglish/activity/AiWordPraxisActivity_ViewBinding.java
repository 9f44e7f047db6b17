/*
 * Binds AiWordPraxisActivity to its layout. The constructor looks up the toolbar, tab layout and
 * pager, each required and failing if absent, and puts debounced click listeners on three layouts
 * that all route to the activity's single onClick. unbind reverses this by nulling the fields and
 * removing the listeners, and it may run only once.
 */
package rzx.com.adultenglish.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.NoScrollViewPager;

public class AiWordPraxisActivity_ViewBinding implements Unbinder {
  private AiWordPraxisActivity target;

  private View layoutDakaView;
  private View layoutWrongWordView;
  private View layoutSettingView;

  public AiWordPraxisActivity_ViewBinding(AiWordPraxisActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public AiWordPraxisActivity_ViewBinding(final AiWordPraxisActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_daka, "method 'onClick'");
    // The clickable views are kept so unbind can later detach their listeners.
    layoutDakaView = view;
    // The debouncing listener drops rapid repeat taps, so one tap on the share layout starts only
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wrong_word, "method 'onClick'");
    layoutWrongWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiWordPraxisActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    layoutDakaView.setOnClickListener(null);
    layoutDakaView = null;
    layoutWrongWordView.setOnClickListener(null);
    layoutWrongWordView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
  }
}
