/*
 * Resolves which question bank to open for the AI guess-point screen and shows its two practice
 * modes as tabs. onCreate reads the course, subject and question-bank ids and the title from the
 * launching intent. loadNetData then requests the bank list for this device, showing a loading
 * popup meanwhile, and looks for the entry whose tkCourseId equals the one passed in. Only when
 * that entry yields both a URL prefix and a course id does setDataToView build the paper-mode and
 * question-type-mode fragments inside a ViewPager joined to the sliding tab bar. The public
 * getters expose the resolved values, and onDestroy cancels a request that is still running.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.AiGuessPointVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.AreaTikuBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.fragment.AiGuessPointPaperModeFragment;
import rzx.com.adultenglish.fragment.AiGuessPointPractiseModeFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * AI押题
 */
public class AiGuessPointActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Set in initViewConfig; setDataToView checks it for null before setting the home button and
     * title.
     */
    ActionBar ab;

    AiGuessPointVpAdapter mAdapter = null;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tablayout)
    SlidingTabLayout tabLayout;
    private List<LazyBaseFragment> baseFragmentList=new ArrayList<>();
    /**
     * Paired by index with the two fragments that setDataToView adds, so the order of titles must
     * follow the order of the fragments.
     */
    private String[] titles = {"试卷练习模式", "题型练习模式"};


    /**
     * Stays null until onNext finds a matching bank entry; both this and baseUrl must be non-empty
     * before any page is built.
     */
    String courseServerId = null;//题库对应的id
    String courseId=null;//课程id
    String subCourseId=null;//科目id
    String tkCourseId=null;//前一个页面选择的题库id

    /**
     * Keys for intent extras; onCreate reads only the course, subject, question-bank and action
     * bar title keys.
     */
    public final static String KEY_BASEURL="key_baseUrl";
    public final static String KEY_COURSESERVERID="key_course_server_id";
    public final static String KEY_COURSEID="key_CourseId";
    public final static String KEY_AI_GUESS_TITLE="key_ai_guess_title";
    public final static String KEY_EXERCISE_TYPE="key_exercise";
    public final static String KEY_SUBCOURSEID="key_SubCourseId";
    public final static String KEY_TKCOURSEID="key_tkCourseId";
    public final static String KEY_ACTIONBAR_TITLE="key_actionbar_title";



    private BasePopupView queryTikuDialog;
    private Disposable tikuListDisposable;
    String actionbarTitle=null;
    String baseUrl=null;//基地址

    @Override
    protected int initLayoutId() {
        return R.layout.activity_ai_guess_point;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key the intent does not supply leaves its field null.
        if(getIntent()!=null){
            Bundle extras = getIntent().getExtras();
            courseId = extras.getString(KEY_COURSEID);
            subCourseId = extras.getString(KEY_SUBCOURSEID);
            tkCourseId = extras.getString(KEY_TKCOURSEID);
            actionbarTitle = extras.getString(KEY_ACTIONBAR_TITLE);
        }

    }

    @Override
    protected void initViewConfig() {

        setSupportActionBar(mToolbar);
        ab = getSupportActionBar();
        ab.setTitle("");


    }

    @Override
    protected void loadNetData() {
        // The request runs on a new thread and results arrive on the main thread, so the toasts
        // and view changes in the callbacks run on the UI thread.
        getOneApi().postObtainTikuList(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<List<AreaTikuBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can cancel the request if the activity closes before it
                // finishes.
                tikuListDisposable = d;
                //显示Dialog
                queryTikuDialog = new XPopup.Builder(AiGuessPointActivity.this).hasShadowBg(false)
                        .dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<List<AreaTikuBean>> value) {

                //解析数据
                if (value.getStatus() == 200){
                    if (value.getResult() != null && !value.getResult().isEmpty()){
                        //匹配选择的课程进去相应的子页面
                        outer:
                        for (int i = 0; i < value.getResult().size(); i++) {
                            // The labelled loop takes the first match across every area and every
                            // course-server entry, and break outer ends both loops. For example,
                            // if tkCourseId is "5" and only entry 2 of area 1 carries "5", baseUrl
                            // and courseServerId come from that entry. An empty tkCourseId never
                            // matches, so both fields stay null.
                            for (int j = 0; j < value.getResult().get(i).getCourseServerList().size(); j++) {
                                if (!TextUtils.isEmpty(tkCourseId) && tkCourseId.equals(value.getResult().get(i).getCourseServerList().get(j).getTkCourseId())){
                                    baseUrl=value.getResult().get(i).getCourseServerList().get(j).getUrlPrefix();
                                    courseServerId = value.getResult().get(i).getCourseServerList().get(j).getCourseId();
                                    break outer;
                                }
                            }
                        }

                        // If no match was found, no fragments are created and only a "no data"
                        // toast is shown.
                        if (!TextUtils.isEmpty(courseServerId) && !TextUtils.isEmpty(baseUrl) ){
                            setDataToView();
                        }else{
                            ToastUtils.showShort(AiGuessPointActivity.this,"暂无数据");
                        }

                    }else{
                        ToastUtils.showShort(AiGuessPointActivity.this,"暂无数据");
                    }
                }else {
                    ToastUtils.showShort(AiGuessPointActivity.this,"暂无数据");
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(AiGuessPointActivity.this,"请求失败");
                //onComplete is not called after an error, so close the dialog here
                if(queryTikuDialog!=null && queryTikuDialog.isShow()){
                    queryTikuDialog.dismiss();
                }
            }

            @Override
            public void onComplete() {
                //关闭Dialog
                if(queryTikuDialog!=null && queryTikuDialog.isShow()){
                    queryTikuDialog.dismiss();
                }
            }
        });
    }

    private void setDataToView() {

        // Uses the title passed in the intent and falls back to a fixed label when it is empty.
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            if(!TextUtils.isEmpty(actionbarTitle)){
                ab.setTitle(actionbarTitle);
            }else{
                ab.setTitle("AI押题");
            }

        }


        // Both fragments are created without arguments.
        AiGuessPointPaperModeFragment paperModeFragment = (AiGuessPointPaperModeFragment) AiGuessPointPaperModeFragment.instantiate(this, AiGuessPointPaperModeFragment.class.getName(), null);
        AiGuessPointPractiseModeFragment practiseModeFragment = (AiGuessPointPractiseModeFragment) AiGuessPointPractiseModeFragment.instantiate(this, AiGuessPointPractiseModeFragment.class.getName(), null);

        // Emptying the list first means a repeated call holds two fragments, not four.
        if(!baseFragmentList.isEmpty()){
            baseFragmentList.clear();
        }
        baseFragmentList.add(paperModeFragment);
        baseFragmentList.add(practiseModeFragment);

        // The adapter is created and given the list and titles only once; a later call reuses it
        // without calling resetData again.
        if (mAdapter == null) {
            mAdapter = new AiGuessPointVpAdapter(getSupportFragmentManager());
            mAdapter.resetData(baseFragmentList, titles);
        }


        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        // The limit equals the fragment count, here 2, so both pages are kept alive after they are
        // first created.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // The tab bar is told directly that page 0 is selected, so its selected state matches the
        // pager.
        tabLayout.onPageSelected(0);
    }


    @Override
    protected void onDestroy() {
        // Disposing cancels a pending request, so its callbacks do not touch a destroyed activity.
        if (tikuListDisposable != null && !tikuListDisposable.isDisposed()) {
            tikuListDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns null until onNext has matched an entry.
     */
    public String getCourseServerId() {
        return courseServerId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getTkCourseId() {
        return tkCourseId;
    }

    /**
     * The URL prefix of the matched bank entry, null until a match is found.
     */
    public String getBaseUrl() {
        return baseUrl;
    }


}
