/*
 * Searches for schools as the user types and returns the one they confirm to the activity that
 * opened this screen. Each text change goes to doSearch, which sends the trimmed keyword to the
 * API. The reply is drawn by setDataToView, which either fills the list or shows the no-data tip.
 * mSearchDisposable holds only the newest request: every new search cancels the previous one, and
 * onDestroy cancels whatever is still running. Tapping a row opens a confirmation dialog, and
 * confirming puts the name into the result under "tag_school_name_str" and closes the screen.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.forget.SettingPasswordActivity;
import rzx.com.adultenglish.adapter.ChooseSchoolRecyclerAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.ClearEditText;

public class ChooseSchoolActivity extends BaseActivity {
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.et)
    ClearEditText et;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Created on the first non-empty result, then reused; later results replace its data through
     * resetData.
     */
    ChooseSchoolRecyclerAdapter mAdapter = null;
    /**
     * Set in onSubscribe to the newest search request; disposed by the next doSearch call or by
     * onDestroy.
     */
    Disposable mSearchDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_choose_school;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        //输入框获取焦点
        et.requestFocus();
        //监听内容变化实时搜索
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the trimmed text; clearing the box sends no request,
                // so the last results stay visible.
                doSearch(et.getText().toString().trim());
            }
        });
    }


    @Override
    protected void loadNetData() {
        super.loadNetData();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including confirming a school, leaves with the slide-down animation
        // and no enter animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search from calling back into views that are being destroyed.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }


    }


    public void doSearch(String keyword) {
        // A blank keyword sends no request and leaves the current list or tip unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Cancels the older request so a slow earlier reply cannot overwrite results for newer
        // text.
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
        }
        // The request runs off the main thread, and callbacks come back on the main thread because
        // they touch views.
        getOneApi().postSchoolList(SpUtils.getPrDeviceId(), keyword)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearchDisposable = d;

                    }

                    @Override
                    public void onNext(HttpResult<List<String>> httpResult) {
                        // Only status 200 redraws the list; any other status keeps what is shown
                        // and shows a toast.
                        if (httpResult.getStatus() == 200) {
                            setDataToView(httpResult.getResult());

                        } else {
                            ToastUtils.showShort(ChooseSchoolActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the no-data tip instead of stale results.
                        setDataToView(null);
                        ToastUtils.showShort(ChooseSchoolActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }


    /**
     * 渲染学校列表
     */
    private void setDataToView(List<String> list) {
        // Null and empty lists are handled alike: the list is hidden and the tip is shown.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);
        // A new layout manager is attached on every successful render, not only the first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        if (mAdapter == null) {
            mAdapter = new ChooseSchoolRecyclerAdapter(this, list);
            recyclerView.setAdapter(mAdapter);

        } else {
            mAdapter.resetData(list);
            mAdapter.notifyDataSetChanged();
        }

        //学校列表item点击
        mAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int pos) {
                final String  schoolName = mAdapter.getDataList().get(pos);
                new AlertDialog.Builder(ChooseSchoolActivity.this).setTitle("提示")//设置对话框标题
                        .setMessage("确认选择[" + schoolName + "]为所在学校吗？")//设置显示的内容
                        .setPositiveButton("确认", (dialog, which) -> {
                            // This intent only carries the result back to whichever activity
                            // started this one for a result; setResult does not open
                            // SettingPasswordActivity.
                            Intent intent = new Intent(ChooseSchoolActivity.this, SettingPasswordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tag_school_name_str", schoolName);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }).setNegativeButton("重新选择", (dialog, which) -> {
                            //edittext获取焦点
                            et.requestFocus();
                        }
                ).show();//在按键响应事件中显示此对话框

            }
        });
    }


}
