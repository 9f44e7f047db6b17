/*
 * Plays a video whose id, name and URL arrive as intent extras, and offers a menu of other videos
 * inside the player. initVideoConfig sets up the player widgets and rotation handling, then starts
 * playback. The video list is fetched when the menu is opened while the list is empty or the menu
 * adapter does not exist yet. After the first successful fetch, the entry whose id matches the
 * intent's id is highlighted, and tapping any entry switches the playing source. Lifecycle methods
 * pause, resume and release the player and dispose the request.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.VideoMenuAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.VideoInfoBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.GeeOrientationUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.GeeVideoPlayer;

public class VideoActivity extends BaseActivity {

    @BindView(R.id.video_player)
    GeeVideoPlayer videoPlayer;

    /**
     * Created in initVideoConfig; onDestroy null-checks it before releasing its listener.
     */
    GeeOrientationUtils orientationUtils;
    /**
     * Created on the first successful list fetch; while null, opening the menu triggers a fetch.
     */
    VideoMenuAdapter videoMenuAdapter=null;
    /**
     * Extra keys that a caller must use to pass the id, name and URL.
     */
    public static final String FLAG_VIDEO_ID = "flag_video_id";    //知识点id
    public static final String FLAG_VIDEO_NAME = "flag_video_NAME";//知识点名称
    public static final String FLAG_VIDEO_URL = "flag_video_URL";  //知识点视频对应的url地址
    /**
     * These stay null when the intent carries no extras.
     */
    String videoId = null;
    String videoName = null;
    String videoUrl = null;
    /**
     * Filled in place from the response; the menu adapter is built with this list.
     */
    private List<VideoInfoBean> videoInfoBeanList=new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,false,false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate is called.
        if(getIntent().getExtras() != null){
            videoId = getIntent().getExtras().getString(FLAG_VIDEO_ID);
            videoName = getIntent().getExtras().getString(FLAG_VIDEO_NAME);
            videoUrl = getIntent().getExtras().getString(FLAG_VIDEO_URL);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

      initVideoConfig();
    }

    private void initVideoConfig() {
        // The initial source comes from the intent; startPlay is called only after all widgets and
        // orientation handling are configured.
        videoPlayer.setUp(videoUrl, false, videoName);
        //设置返回键
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //全屏时显示锁定按钮
        videoPlayer.setNeedLockFull(true);
        //屏幕旋转工具
        orientationUtils = new GeeOrientationUtils(this, videoPlayer);
        //隐藏全屏按键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //是否可以滑动界面改变进度，声音等
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button goes through onBackPressed, so the video callback is
                // detached there too.
                onBackPressed();
            }
        });
        videoPlayer.getMenuTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.hideAllWidget();
                videoPlayer.showMenu();
                // The menu opens at once; the network is used only if there is no list yet or no
                // adapter to show it.
                if (videoInfoBeanList.isEmpty()||videoMenuAdapter==null){
                    //请求对应的知识点科目的视频列表数据
                    requestVideoList();
                }
            }
        });
        //设置根据转为来控制全屏、小屏功能
        orientationUtils.resolveByClick();
        videoPlayer.startPlay();
    }
    //请求对应的知识点科目的视频列表数据
    private void requestVideoList() {
        // The request sends only the device id.
        getUserApi().postVideoList(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<VideoInfoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        videoPlayer.getMenuPb().setVisibility(View.VISIBLE);
                        videoPlayer.getMenuRecyclerView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(HttpResult<List<VideoInfoBean>> value) {


                        // On a non-200 status or a null result, visibility is not changed and the
                        // list is not touched.
                        if (value.getStatus()==200&&value.getResult()!=null){
                            videoPlayer.getMenuPb().setVisibility(View.GONE);
                            videoPlayer.getMenuRecyclerView().setVisibility(View.VISIBLE);
                            if (!videoInfoBeanList.isEmpty()){
                                videoInfoBeanList.clear();
                            }
                            videoInfoBeanList.addAll(value.getResult());
                            // configMenuRecyclerView builds the adapter only on its first call.
                            configMenuRecyclerView(videoPlayer.getMenuRecyclerView());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(VideoActivity.this,"知识点列表加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void configMenuRecyclerView(RecyclerView menuRecyclerView) {
        // Later calls do nothing, so the layout manager and listener are set up once.
        if (videoMenuAdapter==null){
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            videoMenuAdapter=new VideoMenuAdapter(this,videoInfoBeanList);
            videoMenuAdapter.setRvListener(new RvListener() {
                @Override
                public void onRvItemClick(int positon) {
                    // Switches the player to the tapped video, restarts playback, closes the menu
                    // and moves the highlight to that row.
                    videoPlayer.setUp(videoInfoBeanList.get(positon).getVideoURL(), false, videoInfoBeanList.get(positon).getVideoName());
                    videoPlayer.startPlay();
                    videoPlayer.hideMenu();//隐藏菜单
                    videoMenuAdapter.setCurrentPosition(positon);
                    videoMenuAdapter.notifyDataSetChanged();
                }
            });
            menuRecyclerView.setAdapter(videoMenuAdapter);
            // Scans for the intent's videoId and highlights the first match. If the id is empty or
            // no entry matches, nothing is highlighted.
            for (int i = 0; i <videoInfoBeanList.size() ; i++) {
                if (!TextUtils.isEmpty(videoId)){
                    if (videoId.equals(videoInfoBeanList.get(i).getVideoId())){
                        videoMenuAdapter.setCurrentPosition(i);
                        videoMenuAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player GSYVideoManager holds, then disposes the list request and the
        // orientation listener.
        GSYVideoManager.releaseAllVideos();
        disposables.clear();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // Clears the player's callback before leaving, so player events no longer reach the
        // callback set earlier.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
