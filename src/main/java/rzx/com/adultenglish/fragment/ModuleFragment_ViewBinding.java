/*
 * Fills the fields of a ModuleFragment with views found in a source view, and clears them again on
 * unbind. The constructor looks up each of the nine views by its id and stores it, cast to its
 * widget type. unbind clears the link to the fragment first and then nulls every field it set, so
 * the fragment no longer holds those views.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightExpandableListView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class ModuleFragment_ViewBinding implements Unbinder {
  private ModuleFragment target;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws at once, and the
   * quoted field name appears in the error message.
   */
  @UiThread
  public ModuleFragment_ViewBinding(ModuleFragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ScrollView.class);
    target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.cardClassifyContainer = Utils.findRequiredViewAsType(source, R.id.card_classify_container, "field 'cardClassifyContainer'", CardView.class);
    target.llIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.rv_classify, "field 'rvClassify'", RecyclerView.class);
    target.xwRvView = Utils.findRequiredViewAsType(source, R.id.layout_xw, "field 'xwRvView'", FitHeightRecyclerView.class);
    target.ketListView = Utils.findRequiredViewAsType(source, R.id.layout_ket, "field 'ketListView'", FitHeightExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleFragment target = this.target;
    // A second call to unbind throws instead of passing silently, so binding and unbinding must
    // happen in pairs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, so any later unbind sees null and
    // throws.
    this.target = null;

    target.root = null;
    target.tvNoDataTip = null;
    target.smartRefreshLayout = null;
    target.banner = null;
    target.cardClassifyContainer = null;
    target.llIndicator = null;
    target.rvClassify = null;
    target.xwRvView = null;
    target.ketListView = null;
  }
}
