/*
 * Shows one vocabulary category, chosen by the freq argument, as a horizontal, page-snapping list
 * of word pages, where pulling past the right edge fetches more. loadNetData requests a batch for
 * the device and freq, and setDataToView builds the list from the first batch and appends later
 * ones. Each time the first visible page changes, the word ids on that page are sent to the
 * server, and the returned position and total are written into this fragment's tab title on the
 * host WordTableActivity. Request subscriptions are gathered in mDisposables and cleared in
 * onDestroyView.
 */
package rzx.com.adultenglish.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.WordTableActivity;
import rzx.com.adultenglish.adapter.WordTableRvAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HotWordBean;
import rzx.com.adultenglish.bean.HotWordNextPageBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader;

public class WordTableFragment extends LazyBaseFragment {
    @BindView(R.id.refreshLayout)
    HorizontalRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    WordTableRvAdapter mAdapter = null;
    SmoothScrollLayoutManager layoutManager = null;

    /**
     * Index of the page last reported; starting at -1 makes the first visible page always trigger
     * a report.
     */
    private int currentPosition = -1;

    /**
     * dialog covers the batch request and nextPageDialog the page report; each new request
     * replaces its field with a new loading popup.
     */
    BasePopupView dialog, nextPageDialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Kept so the previous listener can be removed before another one is added for each batch.
     */
    private RecyclerView.OnScrollListener mPageReportListener = null;

    //当前词表属于大学词汇，四级词汇，六级词汇...各类词汇,以什么类型来控制是哪类词汇
    private int freq = 0;

    //控制是第一个,第二个
    private int titlePosition = 0;
    /**
     * Argument keys read in initViewConfig; when there are no arguments, freq and titlePosition
     * stay 0.
     */
    public static final String FLAG_FREQ = "flag_freq";
    public static final String FLAG_TITLE_POSITION = "flag_title_position";

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_word_table;
    }


    @Override
    protected void initViewConfig() {

        if (getArguments() != null) {
            freq = getArguments().getInt(FLAG_FREQ);
            titlePosition = getArguments().getInt(FLAG_TITLE_POSITION);
        }

        refreshLayout.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onLeftRefreshing() {

            }

            @Override
            public void onRightRefreshing() {
                // Pulling past the right edge fetches another batch, which setDataToView then
                // appends.
                loadNetData();
            }
        });
        // header on the right side
        refreshLayout.setRefreshHeader(new LoadingRefreshHeader(getActivity()), 1);
    }

    @Override
    protected void loadNetData() {
        getUserApi().postHotWordList(SpUtils.getPrDeviceId(), freq)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HotWordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroyView can cancel the request; the loading popup cannot
                        // be dismissed by touching outside it.
                        mDisposables.add(d);
                        dialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading();
                        dialog.show();
                    }

                    @Override
                    public void onNext(HttpResult<HotWordBean> hotWordBeanHttpResult) {
                        if (dialog != null && dialog.isShow()) {
                            dialog.dismiss();
                        }
                        // Ends the right-edge pull animation whether or not data came back.
                        refreshLayout.onRefreshComplete();

                        // Only status 200 with a non-null result updates the list; any other reply
                        // just shows a toast.
                        if (hotWordBeanHttpResult.getStatus() == 200 && hotWordBeanHttpResult.getResult() != null) {
                            setDataToView(hotWordBeanHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null && dialog.isShow()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                        // Ending the pull animation on failure too keeps the header from staying
                        // in its refreshing state.
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes every pending request, so no callback reaches views that are being
        // torn down.
        mDisposables.clear();
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    private void setDataToView(HotWordBean result) {
        // An empty or missing batch changes nothing, not even the tab title.
        if (result == null || result.getList() == null || result.getList().isEmpty()) {
            return;
        }
        if (mAdapter == null) {
            // Only the first batch sets the tab title here; later titles come from page reports.
            setTablayoutTitle(result.getCurPos(), result.getTotal());

            layoutManager = new SmoothScrollLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            mAdapter = new WordTableRvAdapter(getActivity(),this, result.getList(), ((WordTableActivity) getActivity()).getMp3Player());
            recyclerView.setAdapter(mAdapter);

        } else {
            // Later batches are appended to the adapter's list, and the whole list is redrawn.
            mAdapter.addDataList(result.getList());
            mAdapter.notifyDataSetChanged();
        }

        // Removing the previous listener keeps a single reporter attached, so each page change
        // sends one report rather than one per loaded batch.
        if (mPageReportListener != null) {
            recyclerView.removeOnScrollListener(mPageReportListener);
        }
        recyclerView.addOnScrollListener(mPageReportListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (currentPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentPosition = layoutManager.findFirstVisibleItemPosition();
                    performNextPageReport();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void performNextPageReport() {
        String wordIds = "";
        // Joins the ids of the words on the current page with commas and no trailing comma: ids 7,
        // 9 and 12 give "7,9,12".
        for (int i = 0; i < mAdapter.getDataList().get(currentPosition).size(); i++) {
            if (i == mAdapter.getDataList().get(currentPosition).size() - 1) {
                wordIds += mAdapter.getDataList().get(currentPosition).get(i).getWordId();
            } else {
                wordIds += mAdapter.getDataList().get(currentPosition).get(i).getWordId() + ",";
            }
        }

        getUserApi().postNextPageData(SpUtils.getPrDeviceId(), wordIds, freq).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HotWordNextPageBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A popup still showing from an earlier report is dismissed before the new
                        // one is shown.
                        if (nextPageDialog != null && nextPageDialog.isShow()) {
                            nextPageDialog.dismiss();
                        }
                        nextPageDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading();
                        nextPageDialog.show();
                    }

                    @Override
                    public void onNext(HttpResult<HotWordNextPageBackBean> hotWordBeanHttpResult) {
                        if (nextPageDialog != null && nextPageDialog.isShow()) {
                            nextPageDialog.dismiss();
                        }

                        // getActivity() is checked because the reply can arrive after the fragment
                        // has been detached from its activity.
                        if (getActivity() != null && hotWordBeanHttpResult.getStatus() == 200 && hotWordBeanHttpResult.getResult() != null) {
                            setTablayoutTitle(hotWordBeanHttpResult.getResult().getCurPos(), hotWordBeanHttpResult.getResult().getTotal());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (nextPageDialog != null && nextPageDialog.isShow()) {
                            nextPageDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public int getFreq() {
        return freq;
    }

    public void setTablayoutTitle(int curPosition, int total) {
        // Keeps the first two characters of the current title and appends the position and total,
        // so a title starting "AB" with curPosition 4 and total 50 becomes "AB(4/50)" and any
        // earlier count after those two characters is dropped. The host must be a
        // WordTableActivity.
        if (((WordTableActivity) getActivity()).getTabLayout().getTitleView(titlePosition) != null) {
            ((WordTableActivity) getActivity()).getTabLayout().getTitleView(titlePosition).setText(((WordTableActivity) getActivity()).getTabLayout().getTitleView(titlePosition).getText().toString().substring(0, 2) + "(" + curPosition + "/" + total + ")");
        }
    }
}
