/*
 * Lets the user edit their list of target exams. Two requests run independently: one loads the
 * user's saved exams into mRv1List and the drag-reorderable list rv1, the other loads the full
 * grouped exam catalogue into mRv2List and the always-expanded list rv2. Tapping a catalogue entry
 * appends it to mRv1List unless its course id is already there, and long-press drags and delete
 * taps edit mRv1List in place. Saving posts the ids of mRv1List, in their current order, as one
 * comma-joined string, broadcasts RefreshAllTikuEvent and closes. The adapters' callbacks, the
 * drag callback and save all share mRv1List.
 */
package rzx.com.adultenglish.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.AllAreaTikuExpandableListViewAdapter;
import rzx.com.adultenglish.adapter.AreaTikuChooseRv1Adapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.AreaTikuBean;
import rzx.com.adultenglish.bean.AreaTikuSavedBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshAllTikuEvent;
import rzx.com.adultenglish.listener.SimpleRvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightExpandableListView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.ListenerScrollerView;

/**
 * des:target area exam choose page
 */
public class AreaTikuChooseActivity extends BaseActivity {

    @BindView(R.id.ll_top)
    LinearLayout layoutTop;
    @BindView(R.id.rv1)
    FitHeightRecyclerView rv1;
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.rv2)
    FitHeightExpandableListView rv2;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    @BindView(R.id.scrollView)
    ListenerScrollerView scrollView;

    /**
     * Stays null until the saved-exams request completes successfully, so code that reaches it
     * from the catalogue side must check it first.
     */
    AreaTikuChooseRv1Adapter mRv1Adapter = null;
    AllAreaTikuExpandableListViewAdapter mAllTikuAdapter = null;
    private List<AreaTikuSavedBean> mRv1List = new ArrayList<>();
    private List<AreaTikuBean> mRv2List = new ArrayList<>();
    /**
     * Time in milliseconds of the last delete tap that was accepted; onDeleteClick ignores any tap
     * within 500 ms of it.
     */
    private long lastClickDelBtnTime = 0;

    /**
     * Loading popup shown while the save request is in flight and dismissed in onNext or onError.
     */
    private BasePopupView saveDialog = null;

    /**
     * Holds the subscriptions of the two load requests so onDestroy can cancel them.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * Starts true and is set false only when the saved-exams request returns status 200 with a
     * null or empty list; while false, dealBack refuses to leave the screen.
     */
    private boolean isInitUserCourseHaveData = true;

    public boolean isInitUserCourseHaveData() {
        return isInitUserCourseHaveData;
    }

    public void setInitUserCourseHaveData(boolean initUserCourseHaveData) {
        isInitUserCourseHaveData = initUserCourseHaveData;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_area_choose;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void initViewConfig() {
        // Deferred with post so the lambda runs after layout, when layoutTop has a measured
        // height; read earlier, the height would still be 0.
        scrollView.post(() -> {
            //获取ToolBar高度
            final int toolbarHeight = layoutTop.getHeight();

            scrollView.addOnScrollChangedListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                //当滑动的Y值为0时，证明当前处于顶部，改变ToolBar颜色为透明
                if (scrollY == 0) {
                    // At the very top the bar is fully transparent.
                    layoutTop.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                }
                //当滑动的Y变化小于Toolbar高度时，动态改变颜色
                else if (scrollY > 0 && scrollY < toolbarHeight) {
                    // The alpha grows linearly over the first toolbarHeight pixels of scroll, e.g.
                    // toolbarHeight 100 and scrollY 40 give scale 0.4 and alpha 102 on the fixed
                    // blue.
                    float scale = (float) scrollY / toolbarHeight;//算出滑动的距离比例
                    int rgb = (int) (scale * 255);
                    layoutTop.setBackgroundColor(Color.argb(rgb, 18, 150, 219));

                }
                // 当滑动的Y变化大于Toolbar高度，设置ToolBar颜色为完全不透明
                else if (scrollY >= toolbarHeight) {
                    layoutTop.setBackgroundColor(getResources().getColor(R.color.colorBlue));

                }
            });
        });
    }

    @Override
    protected void loadNetData() {
        // Loads the user's saved exams; onComplete follows only a successful stream, so after
        // onError setDataToRv1 never runs and mRv1Adapter stays null.
        getOneApi().postObtainUserTiku(SpUtils.getPrDeviceId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<List<AreaTikuSavedBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        pb1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(HttpResult<List<AreaTikuSavedBean>> result) {
                        pb1.setVisibility(View.GONE);
                        // A status other than 200 leaves both mRv1List and the flag unchanged.
                        if (result.getStatus() == 200) {
                            if (result.getResult() != null && !result.getResult().isEmpty()) {
                                // Clearing first makes the response replace the list rather than
                                // append to it.
                                if (!mRv1List.isEmpty()) {
                                    mRv1List.clear();
                                }
                                mRv1List.addAll(result.getResult());
                            } else {
                                setInitUserCourseHaveData(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb1.setVisibility(View.GONE);
                        ToastUtils.showShort(AreaTikuChooseActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                        //设置适配器
                        setDataToRv1();
                    }
                });

        // Runs at the same time as the request above, so either list may be built first; this is
        // why the add handler null-checks mRv1Adapter.
        getOneApi().postObtainTikuList(SpUtils.getPrDeviceId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<List<AreaTikuBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        pb2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(HttpResult<List<AreaTikuBean>> result) {
                        pb2.setVisibility(View.GONE);
                        if (result.getStatus() == 200) {
                            // An empty or null catalogue leaves mRv2List empty, so rv2 gets an
                            // adapter with no groups.
                            if (result.getResult() != null && !result.getResult().isEmpty()) {
                                if (!mRv2List.isEmpty()) {
                                    mRv2List.clear();
                                }
                                mRv2List.addAll(result.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb2.setVisibility(View.GONE);
                        ToastUtils.showShort(AreaTikuChooseActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                        //设置适配器
                        setDataToRv2();
                    }
                });
    }

    /**
     * rv1设置适配器展示用户目标考试列表
     */
    private void setDataToRv1() {
        // Nested scrolling is turned off so the list moves with the outer scroll view instead of
        // scrolling on its own.
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setNestedScrollingEnabled(false);
        mRv1Adapter = new AreaTikuChooseRv1Adapter(this, mRv1List);
        mRv1Adapter.setSimpleRvListener(new SimpleRvListener() {

            @Override
            public void onDeleteClick(int row, int position) {
                // Debounce: a second delete within 500 ms of the last accepted one is dropped.
                if ((System.currentTimeMillis() - lastClickDelBtnTime) < 500) {
                    return;
                }
                lastClickDelBtnTime = System.currentTimeMillis();
                //防止当只有一条目标考试的时候删除导致页面没有目标
                if (mRv1List != null && mRv1List.size() == 1) {
                    ToastUtils.showShort(AreaTikuChooseActivity.this, "至少选择一门目标考试保存！");
                    return;
                }
                // Removing from the shared list and then notifying by the same position keeps the
                // adapter's rows in step with mRv1List.
                mRv1List.remove(position);
                mRv1Adapter.notifyItemRemoved(position);
            }

            @Override
            public void onRvItemClick(int position) {

            }
        });

        rv1.setAdapter(mRv1Adapter);
        // Drag is allowed in all four directions and swipe is disabled (0); the cast is needed
        // because the variable is typed as the base Callback.
        ItemTouchHelper.Callback callback = new MyCallBack(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        ((MyCallBack) callback).setAdapter(mRv1Adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv1);
    }

    /**
     * rv2适配器，展示所有考试可供用户选择的考试列表
     */
    private void setDataToRv2() {
        mAllTikuAdapter = new AllAreaTikuExpandableListViewAdapter(this, mRv2List);
        mAllTikuAdapter.setAreaTikuSelectListener((groupPosition, childPosition) -> {
            //判断当rv1没有需要选择的目标时，添加
            boolean isForbidAdd = false;
            // Linear scan comparing course ids; one match is enough to block the add.
            for (int i = 0; i < mRv1List.size(); i++) {
                if (mRv1List.get(i).getCourseId().equals(mRv2List.get(groupPosition).getCourseServerList().
                        get(childPosition).getCourseId())) {
                    isForbidAdd = true;
                    break;
                }
            }
            if (isForbidAdd) {
                ToastUtils.showShort(this, "已存在该目标考试！");
            } else {
                // Copies id, name and URL prefix of the chosen catalogue child into a new saved
                // entry, which goes to the end of the list.
                AreaTikuSavedBean bean = new AreaTikuSavedBean();
                bean.setCourseId(mRv2List.get(groupPosition).getCourseServerList().get(childPosition).getCourseId());
                bean.setCourseName(mRv2List.get(groupPosition).getCourseServerList().get(childPosition).getCourseName());
                bean.setUrlPrefix(mRv2List.get(groupPosition).getCourseServerList().get(childPosition).getUrlPrefix());
                mRv1List.add(bean);
                if (mRv1Adapter != null) {
                    // The new entry's index is size - 1, e.g. with three entries before the add it
                    // is inserted at index 3.
                    mRv1Adapter.notifyItemInserted(mRv1List.size() - 1);
                }
            }
        });
        rv2.setAdapter(mAllTikuAdapter);
        //禁止伸缩
        rv2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        for (int i = 0; i < mRv2List.size(); i++) {
            rv2.expandGroup(i);
        }
    }

    @OnClick({R.id.iv_actionbar_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                dealBack();
                break;
            case R.id.tv_save:
                // The null check guards only this save path; an empty list shows the same hint as
                // the delete guard.
                if (mRv1List == null || mRv1List.isEmpty()) {
                    ToastUtils.showShort(this, "至少选择一门目标考试保存！");
                } else {
                    if (!mRv1List.isEmpty()) {
                        String selectedIds = "";
                        // Joins ids in list order with commas and no trailing comma, e.g. ids 3,
                        // 7, 12 become "3,7,12"; drag order is therefore what gets saved.
                        for (int i = 0; i < mRv1List.size(); i++) {
                            if (i == mRv1List.size() - 1) {
                                selectedIds = selectedIds + mRv1List.get(i).getCourseId();
                            } else {
                                selectedIds = selectedIds + mRv1List.get(i).getCourseId() + ",";
                            }
                        }

                        getOneApi().postSaveUserTiku(SpUtils.getPrDeviceId(), selectedIds).
                                subscribeOn(Schedulers.newThread()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Observer<HttpResult<Object>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The loading popup cannot be closed by touching outside
                                        // it and stays up until onNext or onError dismisses it.
                                        saveDialog = new XPopup.Builder(AreaTikuChooseActivity.this).
                                                dismissOnTouchOutside(false).
                                                hasShadowBg(false)
                                                .asLoading().
                                                show();
                                    }

                                    @Override
                                    public void onNext(HttpResult<Object> result) {
                                        if (saveDialog != null && saveDialog.isShow()) {
                                            saveDialog.dismiss();
                                        }
                                        // On success the event tells any subscriber to reload its
                                        // exam data before this screen closes; any other status
                                        // keeps the screen open.
                                        if (result.getStatus() == 200) {
                                            EventBus.getDefault().post(new RefreshAllTikuEvent());
                                            finish();
                                        } else {
                                            ToastUtils.showShort(AreaTikuChooseActivity.this, "请求失败");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (saveDialog != null && saveDialog.isShow()) {
                                            saveDialog.dismiss();
                                        }
                                        ToastUtils.showShort(AreaTikuChooseActivity.this, "请求失败");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * 处理返回操作
     */
    private void dealBack() {
        // Shared by the back icon and the hardware back key, so both are blocked while the user
        // had no saved exams at load time.
        if (!isInitUserCourseHaveData()) {
            ToastUtils.showShort(this, "至少选择一门目标考试保存！");
        } else {
            finish();
        }
    }


    /**
     * 物理返回键拦截
     */
    @Override
    public void onBackPressed() {
        dealBack();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending load requests so their callbacks do not touch views after the activity
        // is gone.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Drag-only touch callback that reorders the enclosing activity's mRv1List and tells the
     * adapter set through setAdapter, which must be called before any drag starts.
     */
    private class MyCallBack extends ItemTouchHelper.SimpleCallback {
        private RecyclerView.Adapter adapter;

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public MyCallBack(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves an item by swapping neighbours one step at a time, e.g. moving index 0 to 2 in
            // [A,B,C] gives [B,A,C] and then [B,C,A], so the others shift by one, as
            // notifyItemMoved expects.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mRv1List, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mRv1List, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Left empty because swipe directions are 0 and isItemViewSwipeEnabled returns false.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    }
}
