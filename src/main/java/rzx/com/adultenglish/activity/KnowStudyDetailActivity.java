/*
 * Shows a study tree for one knowledge point whose id comes from the launching intent, fetched
 * from the user API into an ExpandableListView under a pull-to-refresh layout. loadNetData
 * triggers autoRefresh, and the refresh listener calls getData. The response either hides the
 * no-data tip and rebuilds the adapter from the stored mBean, or shows the tip. Tapping the group
 * header or a child opens a centered popup with the name and plain-text HTML content of the bean
 * or of the matching contained concept. The latest network subscription is kept so onDestroy can
 * dispose it.
 */
package rzx.com.adultenglish.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.KnowStudyExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowStudyBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class KnowStudyDetailActivity extends BaseActivity{
    /**
     * The intent extra key for the knowledge id. If the extra is absent or empty, mKnowId stays
     * null and the request is sent with null.
     */
    public static final String KEY_KNOWID = "key_know_id";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    //下拉列表的相关布局
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;

    private String mKnowId = null;
    /**
     * Holds the latest successful result. The popups read it at click time, so they show whatever
     * the most recent successful load stored. A failed load does not clear it.
     */
    private KnowStudyBean mBean = null;

    KnowStudyExpandableListViewAdapter mAdapter = null;
    /**
     * Each getData call overwrites this, so only the most recent request's subscription is kept
     * for disposal.
     */
    private Disposable studyDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_know_study_detail;
    }
    
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("学习");
        }
        // Each step is checked, so a missing intent, a missing extras bundle or an empty string
        // leaves mKnowId null instead of throwing.
        if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString(KEY_KNOWID))) {
            mKnowId = getIntent().getExtras().getString(KEY_KNOWID);
        }
        // Both a manual pull and autoRefresh arrive here, so getData is the one place where
        // loading starts.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // autoRefresh shows the refresh header and fires the OnRefreshListener set in
        // initViewConfig. The first load therefore runs through the same path as a manual pull.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the latest request from calling back into views of a destroyed activity.
        if (studyDisposable != null) {
            studyDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getData() {
        // The request runs on a new thread and its results come back on the main thread, because
        // onNext and onError touch views.
        getUserApi()
                .postKnowStudyList(SpUtils.getPrDeviceId(), mKnowId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<KnowStudyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        studyDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<KnowStudyBean> result) {
                        // The refresh indicator is stopped in both onNext and onError. onComplete
                        // does nothing, so these two callbacks are where the spinner ends.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Success needs status 200 and a non-null result. Status 200 with a null
                        // result, or any other status, shows the no-data tip instead.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            noDataTip.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);
                            mBean = result.getResult();
                            setDataToExpandleListView();
                        } else {
                            // mBean is not cleared here, so it still holds the previous load's
                            // data while the list is hidden.
                            noDataTip.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // On a network error the visibility of the list and the tip is left as it
                        // was, so earlier content stays on screen under the toast.
                        ToastUtils.showShort(KnowStudyDetailActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToExpandleListView() {
        // Every load attaches a new adapter built with the latest mBean.
        mAdapter = new KnowStudyExpandableListViewAdapter(this, mBean);
        // Replaces any earlier adapter, which also resets which groups are expanded.
        expandableListView.setAdapter(mAdapter);
        //设置默认展开参数
        for (int i = 0; i < 1; i++) {
            expandableListView.expandGroup(i);//默认展开二级列表
        }
        // Both click listeners are set again on each load, replacing the earlier ones.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Whatever groupPosition was tapped, the popup shows the top-level mBean name and
                // content. Returning true below marks the click as handled, so the group does not
                // collapse or expand on tap.
                new XPopup.Builder(KnowStudyDetailActivity.this)
                        .hasShadowBg(true)
                        .asCustom(new CenterPopupView(KnowStudyDetailActivity.this) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_know_study_detail;
                            }

                            @Override
                            protected void onCreate() {
                                // Html.fromHtml(...).toString() drops tags and styling, so the
                                // popup shows plain text. TextUtils.isEmpty treats null and ""
                                // alike, and either one shows an empty string.
                                super.onCreate();
                                ((TextView)findViewById(R.id.name)).setText(mBean.getName());
                                ((TextView)findViewById(R.id.content)).setText(!TextUtils.isEmpty(mBean.getContent()) ? Html.fromHtml(mBean.getContent()).toString() : "");
                                findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes only this popup. A new popup instance is built on
                                        // every tap.
                                        dismiss();
                                    }
                                });
                            }
                        })
                        .show();
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // childPosition indexes mBean.getContainConcepts() directly, whatever
                // groupPosition is, so child i of any group opens concept i. For example, tapping
                // the third child shows getContainConcepts().get(2).
                new XPopup.Builder(KnowStudyDetailActivity.this)
                        .hasShadowBg(true)
                        .asCustom(new CenterPopupView(KnowStudyDetailActivity.this) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_know_study_detail;
                            }

                            @Override
                            protected void onCreate() {
                                // Like the group popup, empty concept content shows "" without
                                // being parsed.
                                super.onCreate();
                                ((TextView)findViewById(R.id.name)).setText(mBean.getContainConcepts().get(childPosition).getName());
                                ((TextView)findViewById(R.id.content)).setText(!TextUtils.isEmpty(mBean.getContainConcepts().get(childPosition).getContent()) ? Html.fromHtml(mBean.getContainConcepts().get(childPosition).getContent()).toString() : "");
                                findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            }
                        })
                        .show();
                // Returning true marks the child click as handled by this popup.
                return true;
            }
        });
    }
}
