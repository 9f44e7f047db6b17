/*
 * Shows one set of assessment questions in a horizontally paged list, lets the user change the
 * text size, and submits the answers before moving on. The question set comes in the launching
 * intent, and setDataToView builds the pager from it. The submit button joins each item's
 * sub-answers, posts every item as JSON and, on success, shows the analysis and swaps the submit
 * button for next. The server's reply sets the next step: an empty exercise type starts report
 * generation, while any other type lets the next button fetch that set and open one of three
 * screens chosen by its first item's type. Adapter-owned media is paused on page change, on submit
 * and on pause, and released on destroy.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PrePraxisSubmitBackBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Activity whose fields carry one question set through display, submission and hand-off. The
 * pager, adapter and layout manager exist only after setDataToView found a non-empty content list,
 * so code that touches them must allow for that.
 */
public class PreTestWritingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.layout_operate)
    RelativeLayout ll_operate;
    /**
     * Created in setDataToView and reached through getAdapter, which returns null until then. The
     * media helpers rely on that null check.
     */
    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    PaperPraxisBean mPaperPraxisBean;
    ActionBar ab;
    /**
     * Loading popups for the three requests. Each is assigned in its request's onSubscribe and
     * dismissed in onNext or onError only if it is still showing.
     */
    private BasePopupView submitDialog;
    private BasePopupView generateReportDialog;
    private BasePopupView obtainPrePraxisDialog;
    /**
     * Kept so onDestroy can cancel an in-flight fetch of the next set. The submit and report
     * requests keep no handle.
     */
    private Disposable obtainPrePraxisDisposable;
    /**
     * Last page seen by the scroll listener. It starts at -1, which no real adapter position
     * equals, so the first onScrolled call always counts as a page change.
     */
    private int latestPosition = -1;
    /**
     * Read from the intent and sent with the submission. obtainPrePraxis takes its own parameter
     * of the same name, so the next screen gets the server-supplied type, not this one.
     */
    private String exerciseType = null;
    /**
     * Stays null until a submission succeeds with a non-null result. go2NewActivity reads its
     * exercise type from here.
     */
    private PrePraxisSubmitBackBean mSubmitBackBean = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pre_test_writing;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Reads the question set and exercise type from the intent extras, then installs the toolbar
     * with an up arrow and a fixed title. With no extras, both fields keep their defaults and
     * setDataToView later shows nothing.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            exerciseType = bundle.getString("key_exerciseType");
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("key_bean");
        }
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("能力评估");
        }
    }

    /**
     * Nothing is fetched here, because the question set was already delivered in the intent.
     */
    @Override
    protected void loadNetData() {
        setDataToView();
    }

    /**
     * Builds the one-page-at-a-time horizontal pager over the content items. When the set is null
     * or empty, the operate bar, adapter and scroll listener are never set up.
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            if (ab != null) {
                // Adds progress to the title, for example doNum 3 and maxNum 10 give the title
                // followed by "(3/10)".
                ab.setTitle("能力评估" + "(" + mPaperPraxisBean.getDoNum() + "/" + mPaperPraxisBean.getMaxNum() + ")");
            }
            ll_operate.setVisibility(View.VISIBLE);
            layoutManager = new SmoothScrollLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
            adapter.setDefaultType(TestAdapter.TYPE.PRE);
            recyclerView.setAdapter(adapter);
            // Makes the view cache as large as the item count, so swiping back to a page can reuse
            // its view from the cache instead of rebinding it.
            recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
            // Snaps each fling or drag to a single item, so the horizontal list behaves as pages.
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            // onScrolled fires many times during one swipe. Comparing against latestPosition turns
            // that stream into one dealMp call per change of the first visible page.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                        latestPosition = layoutManager.findFirstVisibleItemPosition();
                        dealMp(latestPosition);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Called on each page change. A negative position means the layout manager found no visible
     * item, so there is nothing to react to. Otherwise every player is paused so audio from the
     * previous page stops.
     */
    private void dealMp(int position) {
        if (position < 0)
            return;
        pauseAllMediaPlayer();
    }

    /**
     * Routes the three bound views: the settings icon opens the text-size popup, submit sends the
     * answers, and next fetches the following set.
     */
    @OnClick({R.id.iv_config, R.id.tv_submit, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config: {
                delTextConfigClick();
                break;
            }
            case R.id.tv_submit: {
                performSubmit();
                break;
            }
            case R.id.tv_next: {
                go2NewActivity();
                break;
            }
        }
    }

    /**
     * Opens a popup anchored to the toolbar with three size options, only when there are questions
     * to display. Picking one stores the size, refreshes every page and closes the popup.
     */
    private void delTextConfigClick() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .atView(toolbar)
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            // Highlights the stored size in blue. A stored value other than 14, 16
                            // or 19 leaves all three options uncoloured.
                            if (SpUtils.getTextSize() == 14) {
                                ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 16) {
                                ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                            } else if (SpUtils.getTextSize() == 19) {
                                ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                            }
                            // notifyDataSetChanged makes the adapter rebind its pages after the
                            // stored size changes, and dismiss closes the popup after the choice.
                            findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpUtils.setTextSize(14);
                                    PreTestWritingActivity.this.getAdapter().notifyDataSetChanged();
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpUtils.setTextSize(16);
                                    PreTestWritingActivity.this.getAdapter().notifyDataSetChanged();
                                    dismiss();
                                }
                            });
                            findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpUtils.setTextSize(19);
                                    PreTestWritingActivity.this.getAdapter().notifyDataSetChanged();
                                    dismiss();
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    /**
     * Uses the exercise type returned by the last successful submission. mSubmitBackBean is set
     * only in performSubmit's success branch.
     */
    private void go2NewActivity() {
        obtainPrePraxis(mSubmitBackBean.getExerciseType());
    }

    /**
     * Asks the server to build the report for this device. The loading popup opens as the request
     * subscribes. The result is handled only after that popup has finished closing, so the alert
     * never overlaps it.
     */
    private void generateReport() {
        getUserApi().generateReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Touching outside cannot close this popup, so it stays up until the
                        // request ends.
                        generateReportDialog = new XPopup.Builder(PreTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().setTitle("正在生成先测报告...").show();
                    }

                    @Override
                    public void onNext(HttpResult<String> baseBean) {
                        // If the popup is no longer showing when the reply arrives, the reply is
                        // ignored and no alert or toast appears.
                        if (generateReportDialog != null && generateReportDialog.isShow()) {
                            generateReportDialog.dismissWith(() -> {
                                // Status 200 opens a non-cancellable alert whose only button opens
                                // AiTeachYouActivity and finishes this screen. Any other status
                                // shows the server's message as a toast.
                                if (baseBean.getStatus() == 200) {
                                    new AlertDialog.Builder(PreTestWritingActivity.this)
                                            .setTitle("提示")
                                            .setMessage("已完成先测，先测报告已生成。")
                                            .setCancelable(false)
                                            .setPositiveButton("立即查看", (dialog1, which) -> {
                                                startActivity(new Intent(PreTestWritingActivity.this, AiTeachYouActivity.class));
                                                finish();
                                            })
                                            .show();
                                } else {
                                    ToastUtils.showShort(PreTestWritingActivity.this, baseBean.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request closes the popup if it is open and shows a generic
                        // failure toast.
                        if (generateReportDialog != null && generateReportDialog.isShow()) {
                            generateReportDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Collects the answers, sends them, and on success switches the screen into review mode. It
     * reads mPaperPraxisBean without a null check, so it expects setDataToView to have found
     * questions.
     */
    private void performSubmit() {
        // Stops any playing audio before the screen changes to review mode.
        pauseAllMediaPlayer();
        List<PaperPraxisBean.ContentBean> contentBeans = mPaperPraxisBean.getContent();
        // For items with sub-questions, the item's answer becomes the sub-answers joined by commas
        // in order. Empty sub-answers add nothing but keep their slot, so "A", "", "C" give
        // "A,,C". Items without sub-questions keep whatever answer they already hold.
        for (int i = 0; i < contentBeans.size(); i++) {
            if (contentBeans.get(i).getSubTestPaperContent() != null && !contentBeans.get(i).getSubTestPaperContent().isEmpty()) {
                String currentAns = "";
                for (int y = 0; y < contentBeans.get(i).getSubTestPaperContent().size(); y++) {
                    // The last sub-answer gets no trailing comma. With one sub-question the result
                    // is just its answer, for example "B".
                    if (y == contentBeans.get(i).getSubTestPaperContent().size() - 1) {
                        currentAns = currentAns + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(y).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(y).getCurrentAnsIndex());
                    } else {
                        currentAns = currentAns + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(y).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(y).getCurrentAnsIndex()) + ",";
                    }
                    // The partial string is stored on every pass, so the item holds the full
                    // joined string only after the inner loop ends.
                    contentBeans.get(i).setCurrentAnsIndex(currentAns);
                }
            }
        }
        // Builds one JSON object per item, with its id, type, the user's answer (an empty string
        // when none) and the standard answer. An item whose put throws is logged and left out of
        // the array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < contentBeans.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", contentBeans.get(i).getItemId());
                jsonObject.put("itemType", contentBeans.get(i).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(contentBeans.get(i).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", contentBeans.get(i).getAnswerIndex());
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sends the device id, the intent's exercise type and the serialized array. The reply's
        // exercise type decides whether the assessment goes on or ends with a report.
        getUserApi().submitPrePraxis(SpUtils.getPrDeviceId(), exerciseType, array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PrePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A plain loading popup with no title. As with the report popup, touching
                        // outside does not close it.
                        submitDialog = new XPopup.Builder(PreTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PrePraxisSubmitBackBean> baseBean) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // A non-200 status or a missing result shows a no-data toast and leaves
                        // the submit button in place, so the user can submit again.
                        if (baseBean.getStatus() == 200 && baseBean.getResult() != null) {
                            mSubmitBackBean = baseBean.getResult();
                            // An empty exercise type in the reply means no further set follows, so
                            // the report is requested here. The review-mode changes below still
                            // run.
                            if (TextUtils.isEmpty(mSubmitBackBean.getExerciseType())) {
                                generateReport();
                            }
                            // Only the first item's analysis flag is set, then the whole list is
                            // refreshed so the adapter can show it.
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            getAdapter().notifyDataSetChanged();
                            // Swaps submit for next, so from here the user can only move on to the
                            // next set.
                            tvNext.setVisibility(View.VISIBLE);
                            tvSubmit.setVisibility(View.GONE);
                        } else {
                            ToastUtils.showShort(PreTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the adapter, or null before setDataToView has created one. Every caller in this
     * class checks for null before use.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * Delegates to the adapter so that playback on every page stops. It does nothing when no
     * adapter exists.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    /**
     * Stops audio when the activity leaves the foreground. The players are kept, so they can be
     * used again after resuming.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Cancels a pending fetch of the next set before the activity is torn down, so its callbacks
     * no longer arrive.
     */
    @Override
    public void onDestroy() {
        if (obtainPrePraxisDisposable != null) {
            obtainPrePraxisDisposable.dispose();
        }
        super.onDestroy();
        // On destroy this releases the adapter's players.
        releaseAllMediaPlayer();
    }

    /**
     * Fetches the next question set for the given type and hands it to the matching screen in a
     * fresh bundle with the same two keys this activity reads. Each branch finishes this activity,
     * so back does not return to the answered set.
     */
    private void obtainPrePraxis(String exerciseType) {
        getUserApi().obtainPrePraxisBean(SpUtils.getPrDeviceId(), exerciseType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored here, before the loading popup is shown, so
                        // onDestroy can cancel the request even while the popup is up.
                        obtainPrePraxisDisposable = d;
                        obtainPrePraxisDialog = new XPopup.Builder(PreTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }
                        // The type checks below read the first content item of the result, so they
                        // run only when it has at least one item.
                        if (paperPraxisBeanHttpResult.getStatus() == 200 && paperPraxisBeanHttpResult.getResult() != null
                                && paperPraxisBeanHttpResult.getResult().getContent() != null && !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()) {
                            // The item type of the first question decides which test screen opens next
                            if ("1".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "4".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "8".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "12".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                            ) {
                                // Item types 1, 4, 8 and 12 open PreTest121Activity with the
                                // fetched set and the requested exercise type.
                                Intent intent = new Intent(PreTestWritingActivity.this, PreTest121Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("2".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "3".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "10".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "13".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "16".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "17".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "18".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "19".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "20".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "21".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "22".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "23".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "24".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "25".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "26".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "27".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                            ) {
                                // The types listed above open PreTest12nActivity with the same
                                // bundle layout.
                                Intent intent = new Intent(PreTestWritingActivity.this, PreTest12nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("5".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "9".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "11".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "14".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "15".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                            ) {
                                // Types 5, 9, 11, 14 and 15 open a new instance of this activity
                                // for the next set, and this instance finishes.
                                Intent intent = new Intent(PreTestWritingActivity.this, PreTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                // A first item type outside all three lists shows an error toast,
                                // and the user stays on this screen with next still visible.
                                ToastUtils.showShort(PreTestWritingActivity.this, "试题参数错误");
                            }
                        } else {
                            // This branch covers a non-200 status, a null result and an empty
                            // content list alike.
                            ToastUtils.showShort(PreTestWritingActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failure closes the popup if it is open and shows the
                        // generic failure toast, leaving the user on this screen.
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
