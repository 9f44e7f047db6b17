/*
 * Shows one test paper in a two-page ViewPager, with the questions fragment on page 0 and the
 * answer-sheet fragment on page 1. Linian fetches the paper for paperId, stores the result in
 * mPaperPraxisBean and only then builds the pages, so every toolbar and submit path first checks
 * that field. The toolbar icons follow the current page through updateToolBarMenuStatus. Back and
 * home both go through onToolBarAndMenuBackPressed, which for type "6" papers first folds
 * sub-question answers into their parents, posts all answers as a JSON array, and finishes when
 * the request completes.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.AiPushPaperSheetFragment;
import rzx.com.adultenglish.fragment.AiPushPaperTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiPushPaperTestActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.viewpager)
    ViewPager viewPager;


    /**
     * Holds the test fragment at index 0 and the sheet fragment at index 1; built only by
     * setDataToView.
     */
    private List<BaseFragment> baseFragmentList;
    /**
     * Read from the "type" extra; the value "6" is what makes leaving the screen submit answers.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Holds only the paper-load subscription, so onDestroy can dispose it before a late response
     * touches a finished activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays false unless setSubmitted is called from outside; while false, leaving a type "6"
     * paper submits instead of just closing.
     */
    public boolean isSubmitted = false;


    /**
     * Both stay -1 until the test fragment reports its first position change through the listener
     * set in setDataToView.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;


    BasePopupView lnDialog = null;
    BasePopupView submitDialog = null;
    AiPushPaperTestFragment testFragment;
    AiPushPaperSheetFragment sheetFragment;
    @BindView(R.id.iv_config)
    ImageView ivConfig;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_ai_push_paper_test;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Extras are optional; without them type, id and title stay null, the title is not
        // replaced, and the load request is sent with a null id.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            paperType = bundle.getString("type");
            paperId = bundle.getString("id");
            paperTitle = bundle.getString("title");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (paperTitle != null) {
                actionBar.setTitle(paperTitle);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                // Page 1 is the answer sheet, so audio playing on the test page is paused when the
                // user leaves it.
                if (position == 1) {
                    //暂停所有Audio
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    @Override
    protected void loadNetData() {
        Linian();
    }

    public void updateToolBarMenuStatus() {
        // Before the paper loads, the icons keep whatever visibility the layout gives them.
        if (mPaperPraxisBean == null) {
            return;
        }
        // Both icons act on the test page only, so they are shown on page 0 and removed from
        // layout (GONE) on the sheet page.
        if (viewPager.getCurrentItem() == 0) {
            if (ivSheet.getVisibility() != View.VISIBLE) {
                ivSheet.setVisibility(View.VISIBLE);
            }
            if (ivConfig.getVisibility() != View.VISIBLE) {
                ivConfig.setVisibility(View.VISIBLE);
            }


        } else {
            if (ivSheet.getVisibility() != View.GONE) {
                ivSheet.setVisibility(View.GONE);
            }
            if (ivConfig.getVisibility() != View.GONE) {
                ivConfig.setVisibility(View.GONE);
            }
        }

    }

    @OnClick({R.id.iv_sheet, R.id.iv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sheet:
                // The sheet icon only opens the sheet from page 0; on any other page, or with no
                // pager, the click does nothing.
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
        }
    }


    public void dealTextConfigClick() {
        // Font settings only make sense once there are questions to display.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // Builds a small popup anchored to the toolbar, without a dimmed background, holding the
        // three font-size choices.
        new XPopup.Builder(this).hasShadowBg(false).atView(toolbar)
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Marks the stored size in blue; a stored value other than 14, 16 or 19
                        // leaves every choice uncoloured.
                        if (SpUtils.getTextSize() == 14) {
                            ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The size is saved only when the test list exists, and its
                                // adapter is then refreshed so rows bind again with the new size;
                                // the popup closes either way.
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(14);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(16);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(19);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                    }


                }).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {//返回键处理
        onToolBarAndMenuBackPressed();
    }


    /**
     * Submits only when the paper is loaded, is not marked submitted, has type "6" and a non-empty
     * id; every other case closes the screen at once.
     */
    public void onToolBarAndMenuBackPressed() {
        // Submit reads mPaperPraxisBean.getContent() without checks, so this guard is what keeps
        // it from running on a missing paper.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !getIsSubmitted() && "6".equals(getPaperType()) && !TextUtils.isEmpty(getPaperId())) {
            Submit();
        } else {
            finish();
        }
    }


    /**
     * Returns without building pages when the loaded paper has no questions, which leaves the
     * pager with no adapter.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }


        //试卷
        testFragment = (AiPushPaperTestFragment) AiPushPaperTestFragment.instantiate(this, AiPushPaperTestFragment.class.getName(), null);
        // Each scroll report stores both positions and refreshes the toolbar icons.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousPosition, int latestPosition) {

                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = latestPosition;
                updateToolBarMenuStatus();
            }
        });
        //答题卡
        sheetFragment = (AiPushPaperSheetFragment) AiPushPaperSheetFragment.instantiate(this, AiPushPaperSheetFragment.class.getName(), null);

        //配置
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter adapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive, so answers and players on
        // the test page survive a switch to the sheet.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    public AiPushPaperTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    public AiPushPaperSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    public void setmPaperPraxisBean(PaperPraxisBean mPaperPraxisBean) {
        this.mPaperPraxisBean = mPaperPraxisBean;
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Loads the paper for this device and paperId on a new thread and handles the response on the
     * main thread.
     */
    public void Linian() {
        getUserApi().postLinianTestPager(SpUtils.getPrDeviceId(), paperId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The disposable is registered first so onDestroy can cancel the request;
                        // the loading popup cannot be dismissed by touching outside it.
                        compositeDisposable.add(disposable);
                        lnDialog = new XPopup.Builder(AiPushPaperTestActivity.this).
                                hasShadowBg(false).
                                dismissOnTouchOutside(false).
                                asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> result) {
                        // The loading popup is closed before the result is checked, so it never
                        // stays up after a response.
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        // Pages are built only for status 200 with a non-null body; any other
                        // response shows a toast and leaves the screen empty.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            mPaperPraxisBean = result.getResult();
                            setDataToView();//数据展示到view上
                        } else {
                            ToastUtils.showShort(AiPushPaperTestActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure the screen stays open with no pages and
                        // only a toast is shown.
                        if (lnDialog != null && lnDialog.isShow()) {
                            lnDialog.dismiss();
                        }
                        ToastUtils.showShort(AiPushPaperTestActivity.this, "请求失败");


                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }



    /**
     * Requires mPaperPraxisBean with non-null content; onToolBarAndMenuBackPressed checks this
     * before calling.
     */
    public void Submit() {
        List<PaperPraxisBean.ContentBean> list = mPaperPraxisBean.getContent();
        //先将复合题的子项的数据组合为一个父List项
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            String strIndex = "";
            // Joins each sub-answer with commas, writing an empty slot for a missing one so
            // positions stay aligned. Example: sub-answers "1", null, "3" give "1," then "1,,"
            // then "1,,3".
            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                    strIndex += (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                } else {
                    strIndex += (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
                // The parent is reset on every pass, but the last pass writes the full joined
                // string, so that is the value the payload uses.
                list.get(i).setCurrentAnsIndex(strIndex);
            }
        }
        // One JSON object per top-level question with its id, type, the user's answer (empty
        // string when none) and the stored correct answer.
        JSONArray jsonArray = new JSONArray();
        for (int k = 0; k < list.size(); k++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", list.get(k).getItemId());
                jsonObject.put("itemType", list.get(k).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(list.get(k).getCurrentAnsIndex()) ? "" : list.get(k).getCurrentAnsIndex());
                jsonObject.put("standerAns", list.get(k).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //submit
        getUserApi().postSubmitTest(SpUtils.getPrDeviceId(), getPaperId(), "0", getPaperType(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Shows a blocking loading popup while the submission is in flight.
                        submitDialog = new XPopup.Builder(AiPushPaperTestActivity.this).
                                hasShadowBg(false).
                                dismissOnTouchOutside(false).
                                asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // Only status 200 closes the screen; any other status shows a toast and
                        // keeps the screen, so pressing back again submits again.
                        if (result.getStatus() == 200) {
                            finish();
                        } else {
                            ToastUtils.showShort(AiPushPaperTestActivity.this, "请求失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a toast and still closes the screen, so those
                        // answers are not sent again from here.
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(AiPushPaperTestActivity.this, "请求失败");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
