/*
 * Builds the course tabs for the current user. On load it fetches the user's saved question banks
 * and turns each bank into a CourseListFragment tab keyed by its course id. It then selects the
 * tab whose URL prefix matches the host MainActivity's kcId. refreshCoursePageData reruns the same
 * load, a loading popup covers the request, and both the popup and the request are ended when the
 * view is destroyed.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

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
import rzx.com.adultenglish.activity.KFActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.adapter.CourseAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.AreaTikuSavedBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

/*
* 课程列表界面*/
public class CourseFragment extends LazyBaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * Rebuilt from scratch on each successful load; titles run parallel to these fragments,
     * matched by index.
     */
    private List<CourseListFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private BasePopupView getUserCoursesDialog = null;
    /**
     * Kept so onDestroyView can cancel a request that is still running.
     */
    private Disposable getUserCoursesDisposable = null;

    public static final String FLAG_COURSE_ID = "flag_course_id";

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course;
    }



    /**
     * 刷新课程页面数据*/
    public void refreshCoursePageData(){
        // Reruns the same request as the lazy load, rebuilding every tab from the reply.
        loadNetData();
    }

    @Override
    public void loadNetData() {
        getUserTiku();
    }

    @Override
    public void onDestroyView() {
        if (getUserCoursesDisposable != null && !getUserCoursesDisposable.isDisposed()) {
            getUserCoursesDisposable.dispose();
        }
        if (getUserCoursesDialog != null && getUserCoursesDialog.isShow()){
            getUserCoursesDialog.dismiss();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.iv_float_kf})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_float_kf:
                startActivity(new Intent(getActivity(), KFActivity.class));
                break;
        }
    }

    private void getUserTiku(){
        this.getOneApi().postObtainUserTiku(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AreaTikuSavedBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getUserCoursesDisposable = d;
                getUserCoursesDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<List<AreaTikuSavedBean>> mObtainUserTikuResultHttpResult) {
                if (getUserCoursesDialog != null && getUserCoursesDialog.isShow()){
                    getUserCoursesDialog.dismiss();
                }
                // Only a 200 status with a non-empty list rebuilds the tabs; an empty list leaves
                // the old tabs in place and shows a toast.
                if (mObtainUserTikuResultHttpResult.getStatus() == 200 && mObtainUserTikuResultHttpResult.getResult() != null && !mObtainUserTikuResultHttpResult.getResult().isEmpty()){
                    //成功 设置数据
                    configViewPagerByUserCourseRusult(mObtainUserTikuResultHttpResult.getResult());
                }else {
                    ToastUtils.showShort(getActivity(),"暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getUserCoursesDialog != null && getUserCoursesDialog.isShow()){
                    getUserCoursesDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(),"请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Replaces the pager content: both lists are cleared, one CourseListFragment is created per
     * bean with FLAG_COURSE_ID set, and the start page is chosen.
     */
    private void configViewPagerByUserCourseRusult(List<AreaTikuSavedBean> mAreaTikuSavedBeanList){

        if (!fragmentList.isEmpty()) fragmentList.clear();
        if (!titles.isEmpty()) titles.clear();
        // The host must be MainActivity. Its kcId is compared with urlPrefix plus "/", so prefix
        // abc matches kcId abc/. With a blank kcId or no match, page 0 is kept; with several
        // matches, the last one wins.
        String kcId=((MainActivity)getActivity()).getKcId();
        Integer pageNum=0;
        for (int i = 0; i < mAreaTikuSavedBeanList.size(); i++){
            Bundle bundle = new Bundle();
            bundle.putString(FLAG_COURSE_ID, mAreaTikuSavedBeanList.get(i).getCourseId());
            CourseListFragment fragment = (CourseListFragment) CourseListFragment.instantiate(getActivity(), CourseListFragment.class.getName(), bundle);
            fragmentList.add(fragment);
            titles.add(mAreaTikuSavedBeanList.get(i).getCourseName());

            if(StringUtils.isNotBlank(kcId)&&(mAreaTikuSavedBeanList.get(i).getUrlPrefix()+"/").equals(kcId)){
                pageNum=i;
            }
        }
        // A new adapter on the child fragment manager ties the tab fragments to this fragment's
        // lifecycle.
        viewPager.setAdapter(new CourseAdapter(getChildFragmentManager(),getActivity(),fragmentList,titles));
        // Clearing first keeps reloads from stacking listeners; the listener added here does
        // nothing.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so every course page stays alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(mAreaTikuSavedBeanList.size());
        // The pager, the tab strip and the tab's selection callback are all set to pageNum so they
        // agree on the starting tab.
        viewPager.setCurrentItem(pageNum);
        tabLayout.setCurrentTab(pageNum);
        tabLayout.onPageSelected(pageNum);
    }
}
