/*
 * Fetches the current subject's question types and then the user's study report, and fills a fixed
 * layout of number fields and eight ability rows from them. loadNetData only starts the refresh
 * animation, and the refresh listener calls getReport, so the first load and pull-to-refresh share
 * one path. The chain stores the types in typesBeanList on the way through. setDataToView reads
 * them later to decide which ability rows to show and how to label them. A failure in either
 * request reaches onError and shows the no-data tip; onDestroyView disposes the running chain.
 */
package rzx.com.adultenglish.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.bean.UserReportBean;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * "每日学习报告" tab of AiTeachYouActivity: the user's study report (na/user/report), shown as the
 * user report screens show it: score, ranking, study days, questions done, words learnt, and the
 * ability progress of each question type of the subject.
 */
public class StudyReportFragment extends LazyBaseFragment {
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.layout_report)
    LinearLayout layoutReport;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_praxis_num)
    TextView tvPraxisNum;
    @BindView(R.id.tv_word_num)
    TextView tvWordNum;
    @BindView(R.id.pb_vocabulary)
    ProgressBar pbVocabulary;
    @BindView(R.id.tv_vocabulary)
    TextView tvVocabulary;
    @BindView(R.id.pb_social)
    ProgressBar pbSocial;
    @BindView(R.id.tv_social)
    TextView tvSocial;
    @BindView(R.id.pb_reading)
    ProgressBar pbReading;
    @BindView(R.id.tv_reading)
    TextView tvReading;
    @BindView(R.id.pb_identification)
    ProgressBar pbIdentification;
    @BindView(R.id.tv_identification)
    TextView tvIdentification;
    @BindView(R.id.pb_cloze)
    ProgressBar pbCloze;
    @BindView(R.id.tv_cloze)
    TextView tvCloze;
    @BindView(R.id.pb_writing)
    ProgressBar pbWriting;
    @BindView(R.id.tv_writing)
    TextView tvWriting;
    @BindView(R.id.pb_dialogue)
    ProgressBar pbDialogue;
    @BindView(R.id.tv_dialogue)
    TextView tvDialogue;
    @BindView(R.id.pb_fanyi)
    ProgressBar pbFanyi;
    @BindView(R.id.tv_fanyi)
    TextView tvFanyi;

    /**
     * Question types from the last chain that got past its first request. doOnNext writes it on
     * the background thread before the report request starts, and setDataToView reads it on the
     * main thread. When it is null, for instance because the server result was null, every ability
     * row is hidden.
     */
    private List<TypesBean> typesBeanList;
    /**
     * Latest subscription, replaced on each request and disposed in onDestroyView.
     */
    private Disposable reportDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_study_report;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Each pull-to-refresh fetches the report again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getReport());
    }

    @Override
    protected void loadNetData() {
        // Skipped while the layout is unbound; otherwise the refresh listener fires and calls
        // getReport.
        if (null != smartRefreshLayout)
            smartRefreshLayout.autoRefresh();
    }

    private void getReport() {
        // The subject's question types first: they name the ability rows.
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .doOnNext(types -> typesBeanList = types.getResult())
                .flatMap(types -> getUserApi().postUserReport(SpUtils.getPrDeviceId()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserReportBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        reportDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<UserReportBean> result) {
                        // Both callbacks stop the refresh animation, so the spinner ends on every
                        // outcome.
                        if (smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        // A report needs status 200 and a non-null body; otherwise the tip is
                        // shown with the server message, or 暂无数据 when that message is empty.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            setDataToView(result.getResult());
                        } else {
                            setDataToView(null);
                            ToastUtils.showShort(getActivity(), TextUtils.isEmpty(result.getMessage()) ? "暂无数据" : result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        // Reached both for network failures and for failures of the types request.
                        setDataToView(null);
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The views are unbound here; the lazy load runs again when the view is re-created.
        if (reportDisposable != null) {
            // Keeps the callbacks from reaching views that are about to be unbound.
            reportDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void setDataToView(UserReportBean bean) {
        if (bean == null) {
            noDataTip.setVisibility(View.VISIBLE);
            layoutReport.setVisibility(View.GONE);
            return;
        }
        noDataTip.setVisibility(View.GONE);
        layoutReport.setVisibility(View.VISIBLE);

        // Each count shows "-" when the server leaves it null and otherwise its plain string form,
        // e.g. 42 → "42".
        tvScore.setText(bean.getScore() == null ? "-" : bean.getScore() + "");
        // The ranking is a fraction, so 0.25 is shown as 25%.
        tvRanking.setText(bean.getRanking() == null ? "-" : FormatUtils.percentFormat(bean.getRanking()));
        tvDays.setText(bean.getDays() == null ? "-" : bean.getDays() + "");
        tvPraxisNum.setText(bean.getPraxisNum() == null ? "-" : bean.getPraxisNum() + "");
        tvWordNum.setText(bean.getWordNum() == null ? "-" : bean.getWordNum() + "");

        // Every ability row gets a value even if it is hidden below. A missing ability object
        // passes null, which setProgress shows as 0.
        setProgress(pbVocabulary, tvVocabulary, bean.getVocabulary() == null ? null : bean.getVocabulary().getAbilityProgress());
        setProgress(pbSocial, tvSocial, bean.getSocial() == null ? null : bean.getSocial().getAbilityProgress());
        setProgress(pbReading, tvReading, bean.getReading() == null ? null : bean.getReading().getAbilityProgress());
        setProgress(pbIdentification, tvIdentification, bean.getIdentification() == null ? null : bean.getIdentification().getAbilityProgress());
        setProgress(pbCloze, tvCloze, bean.getCloze() == null ? null : bean.getCloze().getAbilityProgress());
        setProgress(pbWriting, tvWriting, bean.getWriting() == null ? null : bean.getWriting().getAbilityProgress());
        setProgress(pbDialogue, tvDialogue, bean.getDialogue() == null ? null : bean.getDialogue().getAbilityProgress());
        setProgress(pbFanyi, tvFanyi, bean.getFanyi() == null ? null : bean.getFanyi().getAbilityProgress());

        // Each question type of the subject names its row, as XWUserReportActivity maps them;
        // rows of types the subject lacks are hidden.
        Map<String, ProgressBar> rows = new HashMap<>();
        // Keys are the item types the server sends, as strings. A type not in this map gets no
        // row, and a row whose type is not listed stays hidden.
        rows.put("1", pbVocabulary);
        rows.put("2", pbReading);
        rows.put("3", pbCloze);
        rows.put("4", pbIdentification);
        rows.put("5", pbFanyi);
        rows.put("8", pbSocial);
        rows.put("9", pbWriting);
        rows.put("10", pbDialogue);
        // Every row is hidden first, so a row shown by an earlier refresh does not stay visible
        // when a later response lists fewer types.
        for (ProgressBar row : rows.values()) {
            ((View) row.getParent()).setVisibility(View.GONE);
        }
        // Each known type shows its row and writes its name into the first child of the row's
        // parent, which must be a TextView for the cast to hold. If a type is listed twice, the
        // later name wins.
        for (TypesBean type : typesBeanList == null ? new ArrayList<TypesBean>() : typesBeanList) {
            ProgressBar row = rows.get(type.getItemType());
            if (row != null) {
                ((View) row.getParent()).setVisibility(View.VISIBLE);
                ((TextView) ((ViewGroup) row.getParent()).getChildAt(0)).setText(type.getItemName());
            }
        }
    }

    /**
     * A missing progress shows as 0%.
     */
    private void setProgress(ProgressBar progressBar, TextView textView, Object abilityProgress) {
        // Any value that is not a Number, null included, counts as 0. intValue drops the fraction,
        // so 72.9 shows as 72.
        int progress = abilityProgress instanceof Number ? ((Number) abilityProgress).intValue() : 0;
        progressBar.setProgress(progress);
        // The integer fills the user_report_score string resource through String.format.
        textView.setText(String.format(getResources().getString(R.string.user_report_score), progress));
    }
}
