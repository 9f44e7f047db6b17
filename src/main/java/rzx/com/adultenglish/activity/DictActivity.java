/*
 * Drives a searchable word list: every edit of the search box cancels pending list requests and
 * reloads page one, and each load-more fetches the next page of the same query. List replies go
 * through queryDict to setDataToView, which creates the adapter on its first call and afterwards
 * replaces or appends its rows. A row tap calls queryWord, which shows a loading popup while the
 * word's detail is fetched and then opens QueryWordActivity with it. Subscriptions are kept in
 * fields so onDestroy can cancel them.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.DictListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.DictBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * 单词字典
 */
public class DictActivity extends BaseActivity {

    @BindView(R.id.et)
    EditText et;

    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * One-based page index; load-more raises it and failed later pages lower it again, so it names
     * the page the latest request asked for.
     */
    private int currentPage = 1;
    /**
     * Also the full-page threshold: a reply with at least 20 words enables load-more, so a reply
     * of 19 ends paging.
     */
    private int pageSize = 20;

    DictListAdapter mAdapter = null;

    private BasePopupView queryDialog;

    /**
     * Holds only the latest detail request, so onDestroy cancels that one and no earlier ones.
     */
    private Disposable queryWordDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_dict;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Collects every list subscription so a new query or onDestroy can cancel replies that are
     * still in flight.
     */
    List<Disposable> disposableList = new ArrayList<>();

    @Override
    protected void initViewConfig() {

        et.requestFocus();

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text decides the clear icon, so a box holding only spaces hides it.
                if(TextUtils.isEmpty(s.toString().trim())) {
                    ivDelete.setVisibility(View.GONE);
                }else{
                    ivDelete.setVisibility(View.VISIBLE);
                }

                // Cancelling first keeps a slower reply for the old text from landing after, and
                // overwriting, the reply for the new text.
                for(int i=0;i<disposableList.size();i++){
                    if(!disposableList.get(i).isDisposed())
                        disposableList.get(i).dispose();
                }
                disposableList.clear();

                // A new query restarts paging at page 1, which makes the reply replace the rows
                // instead of appending.
                currentPage = 1;
                queryDict();
            }
        });

        // Pull-to-refresh is off; only load-more at the bottom moves paging forward.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            currentPage += 1;
            queryDict();
        });
    }

    @Override
    protected void loadNetData() {
        // The first load sends the current text, which is empty unless the box already holds some.
        queryDict();
    }

    @OnClick({R.id.iv_back, R.id.iv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the box fires afterTextChanged, which reloads page 1 with an empty
                // query.
                et.setText("");
                break;
        }
    }

    /**
     * Sends the trimmed search text with currentPage and pageSize; the request runs on the io
     * scheduler and its reply is handled on the main thread.
     */
    private void queryDict() {
        getOneApi().dictList(SpUtils.getPrDeviceId(), getQueryWord(), currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<DictBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before any reply arrives, so an edit made while the request
                        // is pending can cancel it.
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<DictBean> result) {

                        // The empty tip is chosen only for page 1; an empty later page keeps the
                        // rows already shown.
                        if(currentPage==1 && (result.getResult()==null
                                || result.getResult().getWordList()==null
                                || result.getResult().getWordList().isEmpty())){

                            tvNoDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            tvNoDataTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        if (result.getStatus() == 200) {
                            // For example, 20 returned words keep load-more on for page 2, while 5
                            // words turn it off.
                            if(result.getResult()!=null && result.getResult().getWordList()!=null &&  result.getResult().getWordList().size() >= pageSize){
                                smartRefreshLayout.setEnableLoadMore(true);
                            }else{

                                smartRefreshLayout.setEnableLoadMore(false);
                            }

                            if(result.getResult()!=null && result.getResult().getWordList()!=null){
                                // The first page replaces the rows and later pages append to them.
                                setDataToView(currentPage == 1, result.getResult());
                            }
                        } else if(currentPage > 1){
                            // A failed later page is asked for again on the next load-more.
                            currentPage -= 1;
                        }

                        // Ends the footer's loading state whether or not rows were added.
                        if(smartRefreshLayout.isLoading()){
                            smartRefreshLayout.finishLoadMore(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page is asked for again on the next load-more.
                        if(currentPage > 1){
                            currentPage -= 1;
                        }
                        if(smartRefreshLayout.isLoading()){
                            smartRefreshLayout.finishLoadMore(0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Falls back to an empty query when et has already been cleared by unbinding.
     */
    private String getQueryWord(){
        if(et!=null){
            // Trimming means " cat " and "cat" send the same query.
            return et.getText().toString().trim();
        }
        return "";
    }

    /**
     * isInit picks replace over append once the adapter exists; the first call builds the adapter
     * from the bean's rows whatever isInit is.
     */
    public void setDataToView(boolean isInit, DictBean bean) {
        if(mAdapter == null){
            mAdapter = new DictListAdapter(this, bean.getWordList());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(mAdapter);
        }else{
            if(isInit){
                mAdapter.resetDataList(bean.getWordList());
                mAdapter.notifyDataSetChanged();
            } else{
                mAdapter.addData(bean.getWordList());
                mAdapter.notifyDataSetChanged();
            }
        }

        // The listener is set again on every call; it reads the word id from the adapter's current
        // rows, so positions match after a replace or append.
        mAdapter.setRvListener(position -> queryWord(mAdapter.getDataList().get(position).getWordId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending list and detail queries so no callback touches views after destroy.
        for(int i=0;i<disposableList.size();i++){
            if(!disposableList.get(i).isDisposed())
                disposableList.get(i).dispose();
        }
        disposableList.clear();
        if(queryWordDisposable != null && !queryWordDisposable.isDisposed()){
            queryWordDisposable.dispose();
        }
    }

    /**
     * Fetches one word's detail by id and opens the detail screen, or shows a toast when no usable
     * reply comes back.
     */
    private void queryWord(String wordId) {

        getOneApi().dictDetail(SpUtils.getPrDeviceId(), wordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        queryWordDisposable = d;
                        // Shown in onSubscribe so the popup is up before the request starts;
                        // onNext and onError both close it.
                        showQueryDialog();
                    }

                    @Override
                    public void onNext(HttpResult<WordBean> result) {
                        dismissDialog();
                        // A status of 200 with a null result still counts as no data and shows the
                        // toast.
                        if (result.getStatus() == 200 && result.getResult()!=null) {
                            Intent intent = new Intent(DictActivity.this, QueryWordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("flag_word_bean", result.getResult());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_bottom_in, 0);
                        }else{
                            ToastUtils.showShort(DictActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(DictActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 内容加载中窗口动画提示框
     *
     */
    private void showQueryDialog() {

        // A new popup is built only when none is showing, so quick repeated taps do not stack
        // loading popups.
        if (queryDialog == null || !queryDialog.isShow()) {
            queryDialog = new XPopup.Builder(DictActivity.this)
                    .hasShadowBg(false)
                    .asLoading()
                    .show();
        }
    }

    /**
     * Safe to call when no popup was ever shown or it is already closed.
     */
    private void dismissDialog() {
        if (queryDialog != null && queryDialog.isShow()) {
            queryDialog.dismiss();
        }
    }

}
