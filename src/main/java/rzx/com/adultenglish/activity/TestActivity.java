/*
 * Loads one paper, builds a two-page ViewPager over it and decides what leaving the screen does.
 * loadPaper picks the request by paper type and stores the result in mPaperPraxisBean. It then
 * calls setDataToView, which may seed each item's current answer from its saved one before
 * creating TestFragment and SheetFragment. Public getters expose the paper, its type, id and
 * title, the pager and both fragments, and isSubmitted with setSubmitted gates the save on
 * leaving. Back and the toolbar up arrow both go through onToolBarAndMenuBackPressed. It either
 * closes the screen or first saves the answers through Submit, whose success posts
 * RefreshLinianListEvent.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshLinianListEvent;
import rzx.com.adultenglish.fragment.SheetFragment;
import rzx.com.adultenglish.fragment.TestFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Paper screen: page 0 is TestFragment (the questions), page 1 SheetFragment (answer sheet and
 * submit). Extras "id", "type", "title": type "6" is a past paper loaded by id, type "7" the
 * wrong-question cleanup paper built by the server from the user's wrong answers.
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private List<BaseFragment> baseFragmentList;
    /**
     * All three stay null when the intent has no extras; a null type then falls through to the
     * by-id request in loadPaper.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    /**
     * Null until a load returns 200 with a result; while it is null the sheet icon is never
     * updated and leaving just closes the screen.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Set by SheetFragment after a type "6" paper is submitted. While it is false, leaving a loaded
     * type "6" paper saves its answers first.
     */
    public boolean isSubmitted = false;

    /**
     * Each popup is created in its request's onSubscribe and dismissed in onNext or onError.
     */
    BasePopupView loadDialog = null;
    BasePopupView submitDialog = null;
    /**
     * Kept so onDestroy can cancel a paper load that is still in flight.
     */
    private Disposable loadPaperDisposable;
    /**
     * Both stay null until setDataToView runs with a non-empty paper, so callers of
     * getTestFragment and getSheetFragment must allow for null; the page listener checks for it.
     */
    TestFragment testFragment;
    SheetFragment sheetFragment;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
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
        // Registered before any adapter is set, so it also hears the pages once setDataToView adds
        // them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                // Audio is paused when the sheet page (index 1) comes up, so question audio does
                // not keep playing behind the answer sheet.
                if (position == 1 && getTestFragment() != null) {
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
        // loadPaper uses the paperType and paperId that initViewConfig read from the intent.
        loadPaper();
    }

    /**
     * The sheet icon is shown only on the question page of a loaded paper.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // Example: on page 0 the icon is visible; after a swipe to page 1 the page listener calls
        // this method again and hides it.
        ivSheet.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_sheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sheet:
                // Moves only from page 0; on page 1 the icon is hidden anyway.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes the same way as the back key, so both save an unsubmitted paper
            // before closing.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {//返回键处理
        // super.onBackPressed is not called; the screen closes only through a finish call in
        // onToolBarAndMenuBackPressed or in Submit's callbacks.
        onToolBarAndMenuBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels a paper load that is still running; a load that has finished is unaffected.
        if (loadPaperDisposable != null) {
            loadPaperDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Leaving a loaded, unsubmitted type "6" paper with an id first saves its answers (status
     * "0"); otherwise the screen just closes.
     */
    public void onToolBarAndMenuBackPressed() {
        // Example: a loaded type "6" paper with id "12" that is not yet submitted goes to Submit;
        // the same paper with isSubmitted true, a type "7" paper, or a screen whose load failed
        // just finishes.
        if (mPaperPraxisBean != null && !getIsSubmitted() && "6".equals(getPaperType()) && !TextUtils.isEmpty(getPaperId())) {
            Submit();
        } else {
            finish();
        }
    }

    /**
     * Builds the two pages only when the paper has at least one item.
     */
    private void setDataToView() {
        // An empty content list stops here with 暂无数据, leaving the pager without an adapter and the
        // sheet icon untouched.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            ToastUtils.showShort(this, "暂无数据");
            return;
        }
        //遍历所有item，对于用户之前已经做了选择的，把其作为currentAnsIndex的初始值
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            // Both top-level items and the sub-questions of compound items are seeded; an empty
            // saved answer leaves the current answer as it was parsed.
            for (PaperPraxisBean.ContentBean item : mPaperPraxisBean.getContent()) {
                if (!TextUtils.isEmpty(item.getUserAnsIndex())) {
                    item.setCurrentAnsIndex(item.getUserAnsIndex());
                }
                if (item.getSubTestPaperContent() != null) {
                    for (PaperPraxisBean.ContentBean.SubTestPaperContentBean sub : item.getSubTestPaperContent()) {
                        if (!TextUtils.isEmpty(sub.getUserAnsIndex())) {
                            sub.setCurrentAnsIndex(sub.getUserAnsIndex());
                        }
                    }
                }
            }
        }
        //试卷
        testFragment = (TestFragment) TestFragment.instantiate(this, TestFragment.class.getName(), null);
        //答题卡
        sheetFragment = (SheetFragment) SheetFragment.instantiate(this, SheetFragment.class.getName(), null);

        // The list order fixes the page indices: 0 is the paper and 1 is the answer sheet.
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter adapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments created while the other page is
        // shown, so neither is torn down by a swipe.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
        // Called here because setting the adapter does not fire onPageSelected for the first page.
        updateToolBarMenuStatus();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TestFragment getTestFragment() {
        return testFragment;
    }

    public SheetFragment getSheetFragment() {
        return sheetFragment;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getPaperId() {
        return paperId;
    }

    public PaperPraxisBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * Type "7" asks for the wrong-question paper; any other type loads the paper by its id.
     */
    public void loadPaper() {
        Observable<HttpResult<PaperPraxisBean>> observable;
        // Type "7" ignores paperId; for any other value, null included, the id is sent as it is.
        if ("7".equals(paperType)) {
            observable = getUserApi().postErrorHistory(SpUtils.getPrDeviceId());
        } else {
            observable = getUserApi().postLinianTestPager(SpUtils.getPrDeviceId(), paperId);
        }
        // The request runs on a new thread and its result returns on the main thread, where
        // setDataToView creates the fragments.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        loadPaperDisposable = disposable;
                        loadDialog = new XPopup.Builder(TestActivity.this).
                                hasShadowBg(false).
                                dismissOnTouchOutside(false).
                                asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> result) {
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // A 200 status with a null result counts as no data, the same as any other
                        // status.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            mPaperPraxisBean = result.getResult();
                            setDataToView();//数据展示到view上
                        } else {
                            ToastUtils.showShort(TestActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        ToastUtils.showShort(TestActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Saves every item's answer with status "0" (not handed in); the back handler calls it for an
     * unsubmitted type "6" paper.
     */
    public void Submit() {
        // Expects a loaded paper; the back handler calls this method only when mPaperPraxisBean is
        // set.
        List<PaperPraxisBean.ContentBean> list = mPaperPraxisBean.getContent();
        if (list == null) {
            finish();
            return;
        }
        //先将复合题的子项的数据组合为一个父List项
        for (int i = 0; i < list.size(); i++) {
            // Plain items are skipped and keep their own current answer; only compound items get
            // one built from their sub-questions.
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            String strIndex = "";
            // Sub-answers are joined with commas in order, and an empty one leaves an empty slot:
            // sub-answers "A", null and "C" give "A,,C", while a single sub-question "A" gives "A"
            // with no comma.
            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                String subIndex = list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                strIndex += TextUtils.isEmpty(subIndex) ? "" : subIndex;
                if (j != list.get(i).getSubTestPaperContent().size() - 1) {
                    strIndex += ",";
                }
            }
            // Overwrites the compound item's own current answer, so the joined string is what goes
            // into userAnsIndex below.
            list.get(i).setCurrentAnsIndex(strIndex);
        }
        JSONArray jsonArray = new JSONArray();
        for (int k = 0; k < list.size(); k++) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each item becomes one object; an empty current answer is sent as "" rather than
                // left out.
                jsonObject.put("itemId", list.get(k).getItemId());
                jsonObject.put("itemType", list.get(k).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(list.get(k).getCurrentAnsIndex()) ? "" : list.get(k).getCurrentAnsIndex());
                jsonObject.put("standerAns", list.get(k).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // A failed put skips that item's object instead of stopping the save.
                e.printStackTrace();
            }
        }
        // The whole array goes as one JSON string, e.g. [{"itemId":…,"userAnsIndex":"A,,C",…}],
        // together with the paper id and type.
        getUserApi().postSubmitTest(SpUtils.getPrDeviceId(), getPaperId(), "0", getPaperType(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        submitDialog = new XPopup.Builder(TestActivity.this).
                                hasShadowBg(false).
                                dismissOnTouchOutside(false).
                                asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        if (result.getStatus() == 200) {
                            // The event carries no data and is posted before the screen closes.
                            EventBus.getDefault().post(new RefreshLinianListEvent());
                            finish();
                        } else {
                            // A non-200 reply keeps the screen open, so pressing back again tries
                            // the save once more.
                            ToastUtils.showShort(TestActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(TestActivity.this, "请求失败");
                        // Unlike a non-200 reply, a network error still closes the screen, and the
                        // answers stay unsaved.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
