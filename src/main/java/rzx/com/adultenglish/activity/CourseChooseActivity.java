/*
 * Lets the user choose target exam courses: rv1 lists the chosen courses, which can be reordered
 * by long-press drag or deleted, and rv2 lists every available course in a grid, where a tap
 * appends that course to rv1. loadNetData starts two independent requests that refill mRv1List and
 * mRv2List in place and then notify the matching adapter; every later edit (delete, add, drag
 * swap) also mutates mRv1List first and then notifies mRv1Adapter. Save joins the chosen course
 * ids with commas and posts them; on status 200 it finishes all activities and opens MainActivity.
 * Delete refuses to remove the last chosen course, and save and back both refuse to continue while
 * the chosen list is empty.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.ProgressBar;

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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseChooseRv1Adapter;
import rzx.com.adultenglish.adapter.CourseChooseRv2Adapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.listener.SimpleRvListener;
import rzx.com.adultenglish.utils.ActivityUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

//选择目标考试界面，至少保持一个
public class CourseChooseActivity extends BaseActivity {
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    /**
     * Both adapters are created in initViewConfig; the setDataToRv methods null-check them in case
     * a response arrives before that.
     */
    CourseChooseRv1Adapter mRv1Adapter=null;
    CourseChooseRv2Adapter mRv2Adapter=null;
    /**
     * Chosen courses in display order; its order is what save sends, so drag reordering changes
     * the submitted id string.
     */
    private List<CourseBean> mRv1List=new ArrayList<>();
    private List<CourseBean> mRv2List=new ArrayList<>();
    @BindView(R.id.pb1)
    ProgressBar pb1;
    @BindView(R.id.pb2)
    ProgressBar pb2;
    /**
     * Time of the last accepted delete tap, used for a 500 ms debounce; it starts at 0, so the
     * first tap always passes.
     */
    private long lastClickDelBtnTime=0;
    /**
     * Loading popup shown during save; it is set to null after dismissal, so each save builds a
     * new one.
     */
    private BasePopupView saveDialog=null;
    /**
     * Holds the two fetch subscriptions from loadNetData so onDestroy can dispose them.
     */
    private final CompositeDisposable mDisposables=new CompositeDisposable();
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,false,false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_area_choose;
    }

    @Override
    protected void initViewConfig() {
        rv1.setLayoutManager(new LinearLayoutManager(this));
        // Available courses are shown two per row.
        rv2.setLayoutManager(new GridLayoutManager(this,2));
        mRv1Adapter=new CourseChooseRv1Adapter(this,mRv1List);
        mRv1Adapter=new CourseChooseRv1Adapter(this,mRv1List);
        mRv1Adapter.setSimpleRvListener(new SimpleRvListener() {
            @Override
            public void onDeleteClick(int position, int adapterPosition) {
                // A tap less than 500 ms after the last accepted one is dropped. For example, taps
                // at 1000 and 1300 ms give a gap of 300, so the second is ignored. Only accepted
                // taps update the timestamp.
                if (System.currentTimeMillis()-lastClickDelBtnTime<500){
                    return;
                }
                lastClickDelBtnTime=System.currentTimeMillis();
                //删除1个要修改数据
                if (mRv1List!=null&&mRv1List.size()==1){
                    ToastUtils.showShort(CourseChooseActivity.this,"至少选择一门目标考试！");
                    return;
                }
                // Removes by adapterPosition and notifies that same index, so the list index and
                // the adapter row stay aligned.
                mRv1List.remove(adapterPosition);
                mRv1Adapter.notifyItemRemoved(adapterPosition);
            }

            @Override
            public void onRvItemClick(int positon) {

            }
        });
        rv1.setAdapter(mRv1Adapter);
        //设置RecyclerView之间的拉动
        MyCallBack callBack=new MyCallBack(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,0);
        // The callback needs the adapter so it can call notifyItemMoved after swapping list
        // entries.
        callBack.setAdapter(mRv1Adapter);
        ItemTouchHelper helper=new ItemTouchHelper(callBack);
        helper.attachToRecyclerView(rv1);//关联
        mRv2Adapter=new CourseChooseRv2Adapter(this,mRv2List);
        mRv2Adapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int positon) {
                // Linear check by courseId with equals; a course already chosen is rejected with a
                // toast instead of being added twice.
                for (int i = 0; i <mRv1List.size() ; i++) {
                    if (mRv1List.get(i).getCourseId().equals(mRv2List.get(positon).getCourseId())){
                        ToastUtils.showShort(CourseChooseActivity.this,"已存在该目标考试！");
                        return;
                    }
                }
                // Appends the same CourseBean taken from mRv2List and animates only the new last
                // row.
                mRv1List.add(mRv2List.get(positon));
                mRv1Adapter.notifyItemInserted(mRv1List.size()-1);
            }
        });
        rv2.setAdapter(mRv2Adapter);
    }

    @Override
    protected void onDestroy() {
        // Disposing the fetch subscriptions stops their callbacks from touching progress bars
        // after the activity is gone.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void loadNetData() {
        //请求我选择的目标考试的课程列表
        getOneApi().postObtainUserCourses(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CourseBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        pb1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(HttpResult<List<CourseBean>> value) {
                        pb1.setVisibility(View.GONE);
                        // Only status 200 with a non-empty result replaces the list. Any other
                        // response hides the bar and leaves the current list and screen unchanged,
                        // without a message.
                        if (value.getStatus()==200&&value.getResult()!=null&&!value.getResult().isEmpty()){
                            if (!mRv1List.isEmpty()){
                                mRv1List.clear();
                            }
                            mRv1List.addAll(value.getResult());
                            setDataToRv1();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb1.setVisibility(View.GONE);
                        ToastUtils.showShort(CourseChooseActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        //获取考试列表
        getOneApi().postObtainCoursesList(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CourseBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        pb2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(HttpResult<List<CourseBean>> value) {
                        pb2.setVisibility(View.GONE);
                        // Same rule as the chosen-course request: a non-200 or empty result keeps
                        // the existing grid.
                        if (value.getStatus()==200&&value.getResult()!=null&&!value.getResult().isEmpty()){
                            if (!mRv2List.isEmpty()){
                                mRv2List.clear();
                            }
                            mRv2List.addAll(value.getResult());
                            setDataToRv2();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pb2.setVisibility(View.GONE);
                        ToastUtils.showShort(CourseChooseActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //刷新可选考试列表
    private void setDataToRv2() {
        // Full refresh, because the whole list was replaced.
        if (mRv2Adapter!=null){
            mRv2Adapter.notifyDataSetChanged();
        }
    }

    private void setDataToRv1() {
        if (mRv1Adapter!=null){
            mRv1Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the action-bar back icon and the save button; the back icon goes through the same
     * empty-list check as the system back key.
     */
    @OnClick({R.id.iv_actionbar_back,R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                dealBack();
                break;
            case R.id.tv_save:
                if (mRv1List==null||mRv1List.isEmpty()){
                    ToastUtils.showShort(this,"至少选择一门目标考试！");
                    return;
                }
                if (!mRv1List.isEmpty()){
                    String courseIds="";
                    // Builds a comma-separated id string with no trailing comma. For example, ids
                    // 3, 7 and 9 give "3,7,9", and a single id 3 gives "3".
                    for (int i = 0; i <mRv1List.size() ; i++) {
                        if (i==mRv1List.size()-1){
                            courseIds+=mRv1List.get(i).getCourseId();
                        }else{
                            courseIds+=(mRv1List.get(i).getCourseId()+",");
                        }
                    }
                    //提交用户已选的目标考试课程
                    getOneApi().postSaveUserTiku(SpUtils.getPrDeviceId(),courseIds)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HttpResult<Object>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The loading popup cannot be dismissed by tapping outside, so
                                    // the user waits for the save to finish.
                                    saveDialog= new XPopup.Builder(CourseChooseActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .hasShadowBg(false)
                                            .asLoading().show();
                                }

                                @Override
                                public void onNext(HttpResult<Object> value) {
                                    // The popup is dismissed before the status is checked, so it
                                    // closes on any response.
                                    if (saveDialog!=null&&saveDialog.isShow()){
                                        saveDialog.dismiss();
                                        saveDialog=null;
                                    }
                                    // A non-200 status only closes the popup; the user stays on
                                    // this screen with no message.
                                    if (value.getStatus()==200){
                                        //结束其他所有页面后跳到主页
                                        ActivityUtils.getInstance().finishAllActivity();
                                        // MainActivity is started after finishAllActivity has run.
                                        startActivity (new Intent(CourseChooseActivity.this,MainActivity.class));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (saveDialog!=null&&saveDialog.isShow()){
                                        saveDialog.dismiss();
                                        saveDialog=null;
                                    }
                                    ToastUtils.showShort(CourseChooseActivity.this,"请求失败");
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;
        }
    }

    /**
     * Finishes only when at least one course is chosen; otherwise it shows a toast and the screen
     * stays.
     */
    private void dealBack() {
        //未选择目标考试时不允许退出
        if (mRv1List==null||mRv1List.isEmpty()){
            ToastUtils.showShort(this,"至少选择一门目标考试！");
        }else{
            finish();
        }
    }

    /**
     * super is never called, so system back obeys the same at-least-one-course rule.
     */
    @Override
    public void onBackPressed() {
        dealBack();
    }

    // 使得recyclerview支持拖拽
    private   class  MyCallBack extends ItemTouchHelper.SimpleCallback{
        /**
         * Adapter notified of drag moves; it must be set before a drag starts.
         */
        private RecyclerView.Adapter adapter;
        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }
        public MyCallBack(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }
        /**
         * Shifts the dragged item one adjacent swap at a time, so the items in between move by
         * one. For example, moving index 0 to 2 in [A,B,C] does swap(0,1) then swap(1,2), giving
         * [B,C,A]. This matches the single move reported to the adapter. Returning true accepts
         * the move.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();               //得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();                     //得到目标ViewHolder的position
            if(fromPosition<toPosition){ //分别把中间所有的item的位置重新交换
                for(int i=fromPosition;i<toPosition;i++){
                    Collections.swap(mRv1List,i,i+1);
                }
            }else{
                for(int i=fromPosition;i>toPosition;i--){
                    Collections.swap(mRv1List,i,i-1);
                }
            }
            adapter.notifyItemMoved(fromPosition,toPosition);
            return true;
        }
        @Override
        public boolean isLongPressDragEnabled() {
            return true;   //是否可以拖拽
        }
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false; //不能侧滑
        }

        /**
         * Never called in practice, since swipeDirs is 0 and isItemViewSwipeEnabled returns false.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }
}
