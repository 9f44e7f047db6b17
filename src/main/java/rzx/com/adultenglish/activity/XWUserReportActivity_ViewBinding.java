/*
 * Connects an XWUserReportActivity to the views of its report layout: charts, score and count
 * labels, two list views, progress bars with their labels, numbered row layouts, dividers and
 * labels, and two tappable detail areas. The constructor does every lookup by id from one source
 * view and writes each result into the matching activity field. It also attaches a click handler
 * to each tappable area. unbind reverses all of this, nulling the fields and removing both
 * listeners, so the activity's constructed binding must be unbound at most once, after which the
 * fields are null.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class XWUserReportActivity_ViewBinding implements Unbinder {
    private XWUserReportActivity target;

    /**
     * Kept only so unbind can detach the listener set on the layout_detail view.
     */
    private View view7f0a017f;
    /**
     * Kept only so unbind can detach the listener set on the layout_detail_error view.
     */
    private View view7f0a0180;

    public XWUserReportActivity_ViewBinding(XWUserReportActivity target) {
        // Searches from the window's decor view, so it works only once the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The target is final because the anonymous click listeners below capture it.
     */
    public XWUserReportActivity_ViewBinding(final XWUserReportActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not the stated class, so one missing or wrongly typed view stops the whole binding; the
        // quoted string names the field in that error.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field name and the id differ here, so renaming either side must keep this
        // id-to-field pairing; the same holds for weekChart and the WeekChart id.
        target.scoreTrendChart = Utils.findRequiredViewAsType(source, R.id.lilianChart, "field 'scoreTrendChart'", LineChart.class);
        target.weekChart = Utils.findRequiredViewAsType(source, R.id.WeekChart, "field 'weekChart'", BarChart.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
        target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
        target.tvPraxisNum = Utils.findRequiredViewAsType(source, R.id.tv_praxisNum, "field 'tvPraxisNum'", TextView.class);
        target.tvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_wordNum, "field 'tvWordNum'", TextView.class);
        // The two word and error lists are typed as FitHeightRecyclerView, so the layout must
        // declare that widget class, not a plain RecyclerView.
        target.rvWord = Utils.findRequiredViewAsType(source, R.id.recyclerView_word, "field 'rvWord'", FitHeightRecyclerView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
        target.pbReading = Utils.findRequiredViewAsType(source, R.id.pb_reading, "field 'pbReading'", ProgressBar.class);
        target.tvReading = Utils.findRequiredViewAsType(source, R.id.tv_reading, "field 'tvReading'", TextView.class);
        target.pbBlank = Utils.findRequiredViewAsType(source, R.id.pb_blank, "field 'pbBlank'", ProgressBar.class);
        target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
        target.rvError = Utils.findRequiredViewAsType(source, R.id.recyclerView_error, "field 'rvError'", FitHeightRecyclerView.class);
        target.tvDetailError = Utils.findRequiredViewAsType(source, R.id.tv_detail_error, "field 'tvDetailError'", TextView.class);
        target.ivDetailError = Utils.findRequiredViewAsType(source, R.id.iv_detail_error, "field 'ivDetailError'", ImageView.class);
        target.pbTranslation = Utils.findRequiredViewAsType(source, R.id.pb_translation, "field 'pbTranslation'", ProgressBar.class);
        target.tvTranslation = Utils.findRequiredViewAsType(source, R.id.tv_translation, "field 'tvTranslation'", TextView.class);
        target.pbJiaoji = Utils.findRequiredViewAsType(source, R.id.pb_jiaoji, "field 'pbJiaoji'", ProgressBar.class);
        target.tvJiaoji = Utils.findRequiredViewAsType(source, R.id.tv_jiaoji, "field 'tvJiaoji'", TextView.class);
        target.pbDialogue = Utils.findRequiredViewAsType(source, R.id.pb_dialogue, "field 'pbDialogue'", ProgressBar.class);
        target.tvDialogue = Utils.findRequiredViewAsType(source, R.id.tv_dialogue, "field 'tvDialogue'", TextView.class);
        target.pbWriting = Utils.findRequiredViewAsType(source, R.id.pb_writing, "field 'pbWriting'", ProgressBar.class);
        target.tvWriting = Utils.findRequiredViewAsType(source, R.id.tv_writing, "field 'tvWriting'", TextView.class);
        // Row layouts, dividers and labels use the numbers 1 to 5 and 8 to 10; ids 6 and 7 are not
        // looked up, so the layout need not contain them.
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
        target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
        target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
        target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
        target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll5, "field 'll5'", LinearLayout.class);
        target.ll8 = Utils.findRequiredViewAsType(source, R.id.ll8, "field 'll8'", LinearLayout.class);
        target.ll9 = Utils.findRequiredViewAsType(source, R.id.ll9, "field 'll9'", LinearLayout.class);
        target.ll10 = Utils.findRequiredViewAsType(source, R.id.ll10, "field 'll10'", LinearLayout.class);
        // Dividers are fetched with findRequiredView and no cast, so their fields hold plain View
        // references of any widget type.
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
        target.divider4 = Utils.findRequiredView(source, R.id.divider4, "field 'divider4'");
        target.divider5 = Utils.findRequiredView(source, R.id.divider5, "field 'divider5'");
        target.divider8 = Utils.findRequiredView(source, R.id.divider8, "field 'divider8'");
        target.divider9 = Utils.findRequiredView(source, R.id.divider9, "field 'divider9'");
        target.divider10 = Utils.findRequiredView(source, R.id.divider10, "field 'divider10'");
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
        target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
        target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
        target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
        // Only a listener is needed for this area, so no activity field receives it; the local
        // field keeps it for unbind.
        view7f0a017f = Utils.findRequiredView(source, R.id.layout_detail, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener drops a click that comes before the previous
        // one's handling has finished on the main thread, so a fast double tap calls onClick once.
        view7f0a017f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both tappable areas route to the same target.onClick, so that method has to tell
                // them apart by the view passed in, layout_detail or layout_detail_error.
                target.onClick(v);
            }
        });
        view7f0a0180 = Utils.findRequiredView(source, R.id.layout_detail_error, "method 'onClick'");
        view7f0a0180.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        XWUserReportActivity target = this.target;
        // A second unbind throws IllegalStateException, because target was nulled on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block every bound activity field is null, so activity code that runs after
        // unbind must not touch them.
        target.root = null;
        target.toolbar = null;
        target.scoreTrendChart = null;
        target.weekChart = null;
        target.tvScore = null;
        target.tvRanking = null;
        target.tvDays = null;
        target.tvPraxisNum = null;
        target.tvWordNum = null;
        target.rvWord = null;
        target.tvDetail = null;
        target.ivDetail = null;
        target.pbReading = null;
        target.tvReading = null;
        target.pbBlank = null;
        target.tvBlank = null;
        target.rvError = null;
        target.tvDetailError = null;
        target.ivDetailError = null;
        target.pbTranslation = null;
        target.tvTranslation = null;
        target.pbJiaoji = null;
        target.tvJiaoji = null;
        target.pbDialogue = null;
        target.tvDialogue = null;
        target.pbWriting = null;
        target.tvWriting = null;
        target.ll1 = null;
        target.ll2 = null;
        target.ll3 = null;
        target.ll4 = null;
        target.ll5 = null;
        target.ll8 = null;
        target.ll9 = null;
        target.ll10 = null;
        target.divider1 = null;
        target.divider2 = null;
        target.divider3 = null;
        target.divider4 = null;
        target.divider5 = null;
        target.divider8 = null;
        target.divider9 = null;
        target.divider10 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.tv8 = null;
        target.tv9 = null;
        target.tv10 = null;

        // Removing the listeners breaks the link from these views to the anonymous listeners,
        // which still hold the captured activity.
        view7f0a017f.setOnClickListener(null);
        view7f0a017f = null;
        view7f0a0180.setOnClickListener(null);
        view7f0a0180 = null;
    }
}
