/*
 * Shows one assessment paper, passed in through the intent extras, in a two-page ViewPager: the
 * question page (PreTestFragment) at index 0 and the answer sheet (PreSheetFragment) at index 1.
 * initViewConfig reads the exercise type and paper bean from the extras and sets up the toolbar
 * and page listener. setDataToView, reached through loadNetData, then builds both fragments and
 * the adapter from that bean. The toolbar's sheet and text-size icons show only on the question
 * page, and the text-size popup stores the chosen size in SpUtils and refreshes the question
 * adapter. go2NewActivity fetches the next paper from the user API and replaces this activity with
 * the screen that matches the paper's first question type, which can be a fresh instance of this
 * same activity.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.PreSheetFragment;
import rzx.com.adultenglish.fragment.PreTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class PreTest12nActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Not bound by ButterKnife; it is set from getSupportActionBar in initViewConfig and read
     * again in setDataToView, where it may still be null, to show progress in the title.
     */
    ActionBar ab;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;

    /**
     * Stays null when the intent has no extras, and then updateToolBarMenuStatus,
     * dealTextConfigClick and setDataToView all return early without changing the screen.
     */
    private PaperPraxisBean mPaperPraxisBean = null;//整张试卷的内容bean
    /**
     * Both fragments are created in setDataToView, so they stay null until a non-empty paper has
     * been loaded, and the getters below then return null.
     */
    PreTestFragment testFragment;
    PreSheetFragment sheetFragment;
    private List<BaseFragment> baseFragmentList;

    /**
     * Hold the last pair of positions reported by the question fragment's scroll listener, and
     * stay at -1 until it first reports.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;

    // 获取下一套的练习 用的
    private String exerciseType = null;

    /**
     * Returns the value read from "key_exerciseType", or null when the intent carried no extras.
     */
    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_pre_test12n;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // Without extras, both exerciseType and the paper bean remain null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            exerciseType = bundle.getString("key_exerciseType");
            // The bean travels as a Serializable under "key_bean", the same key that
            // obtainPrePraxis uses when it starts the next paper.
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("key_bean");
        }
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // A plain title for now; setDataToView later appends the answered and total counts.
            ab.setTitle("能力评估");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, so the toolbar icons always follow the current page.
                updateToolBarMenuStatus();
                // Page 1 is the answer sheet, and it exists only after setDataToView has created
                // both fragments, so the question fragment is present here. Its players are paused
                // because the offscreen limit keeps that page alive while the sheet is shown.
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新工具栏上答题卡和字体设置按钮的显示
     */
    public void updateToolBarMenuStatus() {
        // With no paper there are no pages, so the icons keep the visibility set in the layout.
        if (mPaperPraxisBean == null) {
            return;
        }
        // Icons show on the question page (index 0) and are GONE on the sheet page. The checks
        // first skip setVisibility calls when the state already matches.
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
                // The sheet icon acts only from the question page, moving to page 1. A click on
                // any other page is ignored.
                if (viewPager == null) {
                    return;
                }
                if (viewPager.getCurrentItem() != 0) {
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

    /**
     * 处理字体大小的显示
     */
    public void dealTextConfigClick() {
        // Same guard as setDataToView: with no questions there is no adapter to refresh, so no
        // popup is shown.
        if (mPaperPraxisBean == null
                || mPaperPraxisBean.getContent() == null
                || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // The popup is anchored to the toolbar and has no dimmed background, so the question page
        // stays visible while a size is picked.
        new XPopup.Builder(this)
                .hasShadowBg(false) // 无阴影背景
                .atView(toolbar) // 依附于 toolbar 显示
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();

                        // Highlights the stored size in blue. Only 14, 16 and 19 are matched, so
                        // any other stored value leaves all three options uncoloured.
                        if (SpUtils.getTextSize() == 14) {
                            TextView textView = findViewById(R.id.tv_size14);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            TextView textView = findViewById(R.id.tv_size16);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            TextView textView = findViewById(R.id.tv_size19);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        }

                        // Each size option saves its value only when the question fragment and its
                        // adapter exist, then calls notifyDataSetChanged so the visible rows
                        // rebind with the new size. The popup is dismissed either way.
                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getTestFragment() != null) {
                                    if (null != getTestFragment().getAdapter()) {
                                        SpUtils.setTextSize(14);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getTestFragment() != null) {
                                    if (null != getTestFragment().getAdapter()) {
                                        SpUtils.setTextSize(16);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getTestFragment() != null) {
                                    if (null != getTestFragment().getAdapter()) {
                                        SpUtils.setTextSize(19);
                                        getTestFragment().getAdapter().notifyDataSetChanged();
                                    }
                                }
                                dismiss();
                            }
                        });
                    }
                }).show();
    }


    @Override
    protected void loadNetData() {
        // Makes no network request: the paper already arrived in the intent, so this only fills
        // the pager from it.
        setDataToView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow and the system back key both go through
                // onToolBarAndMenuBackPressed, which just finishes the activity.
                onToolBarAndMenuBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }


    private void setDataToView() {
        // A missing bean, null content or an empty question list leaves the pager without an
        // adapter.
        if (mPaperPraxisBean == null
                || mPaperPraxisBean.getContent() == null
                || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        if (ab != null) {
            // For example, getDoNum 3 and getMaxNum 10 give the title "能力评估(3/10)".
            ab.setTitle("能力评估" + "(" + mPaperPraxisBean.getDoNum() + "/" + mPaperPraxisBean.getMaxNum() + ")");
        }

        // Both fragments are created with null arguments. The scroll listener copies each reported
        // pair of positions into the two position fields.
        testFragment = (PreTestFragment) PreTestFragment.instantiate(this, PreTestFragment.class.getName(), null);
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousPosition, int latestPosition) {
                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = latestPosition;
            }
        });

        sheetFragment = (PreSheetFragment) PreSheetFragment.instantiate(this, PreSheetFragment.class.getName(), null);


        baseFragmentList = new ArrayList<>();
        // The order added here fixes the page indices the rest of the class relies on: questions
        // at 0 and the answer sheet at 1.
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);

        TestVpAdapter adapter = new TestVpAdapter(this,
                getSupportFragmentManager(),
                baseFragmentList);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (2), so neither page is destroyed when the other is
        // selected.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    public PaperPraxisBean getTestPagerBean() {
        return mPaperPraxisBean;
    }

    /**
     * Returns the bound pager, or null if binding has not happened.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }

    public PreTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    public PreSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }


    /**
     * Starts loading the next paper of the given type. The current activity is replaced only if
     * the request returns a usable paper.
     */
    public void go2NewActivity(String exerciseType) {
        obtainPrePraxis(exerciseType);
    }

    /**
     * The loading popup opened in onSubscribe. Each result path dismisses it only if it is still
     * showing.
     */
    BasePopupView obtainPrePraxisDialog;

    private Disposable obtainPrePraxisDisposable;

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its callbacks cannot start an activity or show a toast
        // after this one is destroyed.
        if (obtainPrePraxisDisposable != null) {
            obtainPrePraxisDisposable.dispose();
        }
        super.onDestroy();
    }

    private void obtainPrePraxis(String exerciseType) {
        // Sends the stored device id and the exercise type. The request runs on a new thread, and
        // results are delivered on the main thread, where the UI calls below must run.
        getUserApi().obtainPrePraxisBean(
                SpUtils.getPrDeviceId(),
                exerciseType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept for onDestroy. The loading popup cannot be closed
                        // by touching outside it, so the user waits for the result.
                        obtainPrePraxisDisposable = d;
                        obtainPrePraxisDialog = new XPopup.Builder(PreTest12nActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        // The popup is closed before the result is checked, so every onNext path
                        // leaves it dismissed.
                        if (obtainPrePraxisDialog != null) {
                            if (obtainPrePraxisDialog.isShow()) {
                                obtainPrePraxisDialog.dismiss();
                            }
                        }
                        // A result counts as usable only with status 200, a non-null bean and a
                        // non-empty question list. The route is then chosen from the item type
                        // string of the first question alone.
                        if (paperPraxisBeanHttpResult.getStatus() == 200
                                && paperPraxisBeanHttpResult.getResult() != null
                                && paperPraxisBeanHttpResult.getResult().getContent() != null
                                && !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()) {
                            // 按第一道题的题型跳转到对应的页面
                            if ("1".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "4".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "8".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "12".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // Types "1", "4", "8" and "12" open PreTest121Activity. Each
                                // branch passes the exercise type and the new bean under the keys
                                // initViewConfig reads, then finishes this activity so back does
                                // not return to the old paper.
                                Intent intent = new Intent(PreTest12nActivity.this, PreTest121Activity.class);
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
                                    || "27".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // This group reopens this same activity for the new paper. For
                                // example, a first question of type "10" lands here, and the new
                                // instance builds its pages from the new bean.
                                Intent intent = new Intent(PreTest12nActivity.this, PreTest12nActivity.class);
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
                                    || "15".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // Types "5", "9", "11", "14" and "15" open PreTestWritingActivity.
                                Intent intent = new Intent(PreTest12nActivity.this, PreTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_exerciseType", exerciseType);
                                bundle.putSerializable("key_bean", paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other item type keeps the current paper and only shows a
                                // toast.
                                ToastUtils.showShort(PreTest12nActivity.this, "试题参数错误");
                            }
                        } else {
                            // A status other than 200, a null result or a paper without questions
                            // leaves the current paper on screen and keeps this activity open.
                            ToastUtils.showShort(PreTest12nActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error dismisses the loading popup and keeps the
                        // current paper on screen, just like an unusable result.
                        if (obtainPrePraxisDialog != null) {
                            if (obtainPrePraxisDialog.isShow()) {
                                obtainPrePraxisDialog.dismiss();
                            }
                        }
                        ToastUtils.showShort(PreTest12nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
