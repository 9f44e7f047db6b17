/*
 * Shows one assessment paper as a horizontal pager, one item per page, using the PaperPraxisBean
 * and exercise type passed in the launching intent's extras. Tapping an option in any item calls
 * performSubmit, which writes each item's sub-answers into the item, posts every answer as a JSON
 * array and stores the server's reply in mSubmitBackBean. If that reply carries no next exercise
 * type, a report is generated. Otherwise the "next" click fetches the next paper and hands it to
 * one of three activities chosen by its first item's itemType. Audio players owned by TestAdapter
 * are paused on page change, on submit and in onPause, and released in onDestroy.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class PreTest121Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ActionBar ab;
    /**
     * The paper being answered. Its content list is both the adapter's data and the source of
     * submitted answers, and performSubmit writes the joined sub-answers back into these same
     * items.
     */
    PaperPraxisBean mPaperPraxisBean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    @BindView(R.id.layout_operate)
    LinearLayout ll_operate;
    /**
     * Read from the key_exerciseType extra and sent unchanged with the submission; stays null when
     * the intent has no extras.
     */
    private String exerciseType = null;//能力评估类型
    /**
     * Last first-visible index seen by the scroll listener. Starting at -1 means the first scroll
     * event that finds any visible item counts as a page change.
     */
    private int latestPosition = -1;
    /**
     * Null until a submit returns status 200 with a result. go2NewActivity reads its exercise
     * type, so "next" needs a successful submit first.
     */
    private PrePraxisSubmitBackBean mSubmitBackBean = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pre_test121;
    }

    @Override
    protected void initViewConfig() {

        // Without extras both the type and the bean stay null, and setDataToView then builds no
        // list.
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

    @Override
    protected void loadNetData() {
        // No request is made here, because the paper arrives through the intent and loading only
        // binds it to the views.
        setDataToView();
    }


    private void setDataToView() {
        // With a null or empty paper nothing is set up: the adapter stays null, so getAdapter
        // returns null and the media helpers do nothing.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            if (ab != null) {
                // For example, doNum 3 and maxNum 10 give the title "能力评估(3/10)".
                ab.setTitle("能力评估" + "(" + mPaperPraxisBean.getDoNum() + "/" + mPaperPraxisBean.getMaxNum() + ")");
            }
            layoutManager = new SmoothScrollLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
            adapter.setDefaultType(TestAdapter.TYPE.PRE);
            // Any option click in any item submits the whole paper; the clicked position is not
            // used.
            adapter.setTestListener(new TestInfoListener() {
                @Override
                public void onOptionsClick(int position) {
                    performSubmit();
                }
            });

            recyclerView.setAdapter(adapter);
            // The view cache is as large as the item count, so pages scrolled off screen are kept
            // as built views instead of being rebound, and their state survives swiping back.
            recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

            // Snapping to one item per fling makes the horizontal list behave as a pager.
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires many times during one swipe; comparing with latestPosition
                    // runs dealMp once per page change. Swiping from page 0 to 1: the first
                    // visible index becomes 1 partway through, latestPosition is set to 1 and the
                    // players are paused once.
                    if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                        // 有过滑动
                        latestPosition = layoutManager.findFirstVisibleItemPosition();
                        dealMp(latestPosition);
                    }

                    super.onScrolled(recyclerView, dx, dy);
                }
            });


        }
    }


    /**
     * findFirstVisibleItemPosition returns -1 when nothing is visible, and that case is skipped.
     * Any other position only triggers a pause of every player; the index itself is not used.
     */
    private void dealMp(int position) {
        if (position < 0) {
            return;
        }

        pauseAllMediaPlayer();
    }

    @OnClick({R.id.iv_config, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_config:
                dealTextConfigClick();
                break;

            case R.id.tv_next:
                go2NewActivity();
                break;
        }
    }

    /**
     * Uses the same check as setDataToView, so the adapter exists whenever the popup opens. The
     * popup is anchored to the toolbar and offers sizes 14, 16 and 19; the stored size is shown in
     * blue, and a stored value other than these three highlights nothing. A choice stores the
     * size, redraws every item and closes the popup.
     */
    private void dealTextConfigClick() {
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
                                      if (SpUtils.getTextSize() == 14) {
                                          TextView textView14 = findViewById(R.id.tv_size14);
                                          textView14.setTextColor(getResources().getColor(R.color.colorBlue));
                                      } else if (SpUtils.getTextSize() == 16) {
                                          TextView textView16 = findViewById(R.id.tv_size16);
                                          textView16.setTextColor(getResources().getColor(R.color.colorBlue));
                                      } else if (SpUtils.getTextSize() == 19) {
                                          TextView textView19 = findViewById(R.id.tv_size19);
                                          textView19.setTextColor(getResources().getColor(R.color.colorBlue));
                                      }
                                      findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              SpUtils.setTextSize(14);
                                              getAdapter().notifyDataSetChanged();
                                              dismiss();
                                          }
                                      });
                                      findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              SpUtils.setTextSize(16);
                                              getAdapter().notifyDataSetChanged();
                                              dismiss();
                                          }
                                      });
                                      findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              SpUtils.setTextSize(19);
                                              getAdapter().notifyDataSetChanged();
                                              dismiss();
                                          }
                                      });
                                  }
                              }
                    )
                    .show();
        }
    }

    /**
     * Requires mSubmitBackBean from a successful submit; the server's next exercise type chooses
     * which paper is fetched.
     */
    private void go2NewActivity() {
        obtainPrePraxis(mSubmitBackBean.getExerciseType());
    }

    /**
     * Loading popup for report generation, kept so onNext and onError can close it.
     */
    private BasePopupView generateReportDialog;

    /**
     * Reached only from a submit whose reply has an empty exercise type. The loading popup appears
     * on subscribe. On status 200 a non-cancelable alert is shown whose only button opens
     * AiTeachYouActivity and finishes this screen; any other status shows the server's message.
     */
    private void generateReport() {
        getUserApi().generateReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        generateReportDialog = new XPopup.Builder(PreTest121Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在生成先测报告...").show();
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        // The reply is handled only while the loading popup is still showing; if
                        // it was already closed, onNext does nothing.
                        if (generateReportDialog != null && generateReportDialog.isShow()) {
                            // dismissWith runs the callback after the popup has closed, so the
                            // alert or toast appears only once the loading view is gone.
                            generateReportDialog.dismissWith(() -> {
                                if (result.getStatus() == 200) {
                                    new AlertDialog.Builder(PreTest121Activity.this)
                                            .setTitle("提示")
                                            .setMessage("已完成先测，先测报告已生成。")
                                            .setCancelable(false)
                                            .setPositiveButton("立即查看", (dialog, which) -> {
                                                startActivity(new Intent(PreTest121Activity.this, AiTeachYouActivity.class));
                                                finish();
                                            })
                                            .show();
                                } else {
                                    ToastUtils.showShort(PreTest121Activity.this, result.getMessage());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the popup and shows a toast; the screen stays open and
                        // generateReport is not retried.
                        if (generateReportDialog != null && generateReportDialog.isShow()) {
                            generateReportDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private BasePopupView submitDialog;

    /**
     * Pauses audio, folds sub-answers into their parent items, builds one JSON object per item and
     * posts them. It is reached only through the adapter's listener, so content is non-empty here.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();

        List<PaperPraxisBean.ContentBean> content = mPaperPraxisBean.getContent();

        // For items with sub-questions, joins each sub-answer in order with commas, and an empty
        // answer leaves an empty slot. Sub-answers "A", empty, "C": i=0 gives "A,", i=1 gives
        // "A,,", the last index gives "A,,C".
        for (int j = 0; j < content.size(); j++) {
            if (content.get(j).getSubTestPaperContent() != null && !content.get(j).getSubTestPaperContent().isEmpty()) {
                String cia = "";
                for (int i = 0; i < content.get(j).getSubTestPaperContent().size(); i++) {
                    if (i == content.get(j).getSubTestPaperContent().size() - 1) {
                        cia = cia + (TextUtils.isEmpty(content.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) ? "" : content.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex());
                    } else {
                        cia = cia + (TextUtils.isEmpty(content.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) ? "" : content.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) + ",";
                    }
                    // Set on every pass, so the item holds a partial string until the loop ends;
                    // after the last pass it holds the full string.
                    content.get(j).setCurrentAnsIndex(cia);
                }
            }
        }

        // Produces an array such as
        // [{"itemId":..,"itemType":..,"userAnsIndex":"A,,C","standerAns":..}]. A JSONException
        // drops only that item's object and the rest are still sent.
        JSONArray jsonArray = new JSONArray();
        for (int k = 0; k < content.size(); k++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", content.get(k).getItemId());
                jsonObject.put("itemType", content.get(k).getItemType());
                // A null or empty answer is sent as an empty string, so every item carries the
                // key.
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(content.get(k).getCurrentAnsIndex()) ? "" : content.get(k).getCurrentAnsIndex());//答案
                jsonObject.put("standerAns", content.get(k).getAnswerIndex());//正确答案
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The answers are sent as the array's string form, together with the device id and the
        // exercise type.
        getUserApi().submitPrePraxis(SpUtils.getPrDeviceId(), exerciseType, jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PrePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown on subscribe, before any reply, so one loading popup covers the
                        // whole request.
                        submitDialog = new XPopup.Builder(PreTest121Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PrePraxisSubmitBackBean> result) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }

                        // On success the reply is kept for "next". An empty exercise type marks
                        // the end of the assessment and starts report generation. The first item's
                        // analysis is then revealed, every item is redrawn and the operate layout
                        // is shown.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            mSubmitBackBean = result.getResult();
                            if (TextUtils.isEmpty(mSubmitBackBean.getExerciseType())) {
                                generateReport();
                            }
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            // Not null here, since the click that led to this submit came from
                            // this adapter.
                            getAdapter().notifyDataSetChanged();
                            ll_operate.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(PreTest121Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Returns the adapter built in setDataToView, or null before that or when the paper was empty;
     * callers check for null.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
    }


    /**
     * Delegates to TestAdapter only when an adapter exists, so it can be called before setup or
     * with an empty paper.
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
     * Stops audio whenever the screen leaves the foreground, including when it finishes after
     * launching the next paper.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Only the next-paper request is cancelled here; the submit and report requests keep no
     * disposable. Players are released after the base teardown.
     */
    @Override
    public void onDestroy() {
        if (obtainPrePraxisDisposable != null) {
            obtainPrePraxisDisposable.dispose();
        }
        super.onDestroy();
        releaseAllMediaPlayer();
    }


    private BasePopupView obtainPrePraxisDialog;
    /**
     * Kept from onSubscribe so onDestroy can cancel a fetch that is still running when the screen
     * goes away.
     */
    private Disposable obtainPrePraxisDisposable;

    /**
     * Fetches the next paper for the given type and routes on the first item's itemType. Types 1,
     * 4, 8 and 12 reopen this activity, the second group opens PreTest12nActivity, and 5, 9, 11,
     * 14 and 15 open PreTestWritingActivity. Each route finishes this screen; an unlisted type
     * only shows a toast. For example, a first item of type "10" opens PreTest12nActivity.
     */
    private void obtainPrePraxis(String exerciseType) {
        getUserApi().obtainPrePraxisBean(SpUtils.getPrDeviceId(), exerciseType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        obtainPrePraxisDisposable = d;
                        obtainPrePraxisDialog = new XPopup.Builder(PreTest121Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> result) {
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }

                        // A status other than 200, a null result or an empty content list all give
                        // the same failure toast, and the screen stays.
                        if (result.getStatus() == 200 && result.getResult() != null
                                && result.getResult().getContent() != null && !result.getResult().getContent().isEmpty()) {
                            if ("1".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "4".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "8".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "12".equals(result.getResult().getContent().get(0).getItemType())
                            ) {

                                // The new paper goes to a fresh instance of this activity with new
                                // extras rather than being loaded in place. finish removes the
                                // answered paper so back does not return to it.
                                Intent intent = new Intent(PreTest121Activity.this, PreTest121Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", result.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();

                            } else if ("2".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "3".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "10".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "13".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "16".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "17".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "18".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "19".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "20".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "21".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "22".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "23".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "24".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "25".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "26".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "27".equals(result.getResult().getContent().get(0).getItemType())
                            ) {

                                // These extras use the same key_exerciseType and key_bean keys
                                // that initViewConfig reads.
                                Intent intent = new Intent(PreTest121Activity.this, PreTest12nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", result.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();

                            } else if ("5".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "9".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "11".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "14".equals(result.getResult().getContent().get(0).getItemType()) ||
                                    "15".equals(result.getResult().getContent().get(0).getItemType())
                            ) {

                                Intent intent = new Intent(PreTest121Activity.this, PreTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", result.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();


                            } else {
                                // The paper is valid but its first item's type matches no route,
                                // so nothing is opened.
                                ToastUtils.showShort(PreTest121Activity.this, "试题参数错误");
                            }
                        } else {
                            ToastUtils.showShort(PreTest121Activity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading popup is closed if still showing, and the current
                        // paper stays on screen so "next" can be pressed again.
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }
                        ToastUtils.showShort(PreTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
