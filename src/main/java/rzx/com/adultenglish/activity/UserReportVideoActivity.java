/*
 * Full-screen player for a video whose id, name and URL come from intent extras, with an in-player
 * menu that lists videos fetched from the server. Setup configures the player, asks for landscape
 * and starts playback. Opening the menu loads the list when none is held yet. The first successful
 * load builds the adapter, which highlights the entry matching the launch id. Tapping an entry
 * plays that video in the same player. Pause, resume and destroy are forwarded to the player, and
 * onDestroy also cancels pending list requests and releases the orientation listener.
 */
package rzx.com.adultenglish.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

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
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.GeeVideoPlayer;

public class UserReportVideoActivity extends BaseActivity {

    /**
     * Intent extra keys read in initVideoConfig; the id is kept for highlighting in the menu.
     */
    public static final String FLAG_VIDEO_ID = "flag_video_id";
    public static final String FLAG_VIDEO_NAME = "flag_video_NAME";
    public static final String FLAG_VIDEO_URL = "flag_video_URL";

    @BindView(R.id.video_player)
    GeeVideoPlayer videoPlayer;

    OrientationUtils orientationUtils;
    /**
     * Null until the first successful list load; once built it is reused and keeps a reference to
     * videoInfoBeanList.
     */
    VideoMenuAdapter videoMenuAdapter = null;
    String videoId = null;
    String videoName = null;
    String videoUrl = null;

    /**
     * The same list object is shared with the adapter, so it is refilled in place and never
     * replaced.
     */
    private List<VideoInfoBean> videoInfoBeanList = new ArrayList<>();
    /**
     * Gathers list-request subscriptions so onDestroy can cancel any still running.
     */
    private final CompositeDisposable videoListDisposables = new CompositeDisposable();

    @Override
    protected void initStatusBar() {
        // The full-screen flag hides the status bar for playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setStatusBar(this, false, Color.BLACK, false);
    }

    @Override
    protected void initViewConfig() {
        initVideoConfig();
    }

    private void initVideoConfig() {
        // Extras are read once at setup; without extras the three fields keep their null values.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getString(FLAG_VIDEO_ID);
            videoName = getIntent().getExtras().getString(FLAG_VIDEO_NAME);
            videoUrl = getIntent().getExtras().getString(FLAG_VIDEO_URL).trim();
        }

        //设置URL，不开启缓存模式
        videoPlayer.setUp(videoUrl, false, videoName);


        //显示标题
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //显示返回按键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setNeedLockFull(true);


        // Created after the player is set up; used to rotate below and released in onDestroy.
        orientationUtils = new OrientationUtils(UserReportVideoActivity.this, videoPlayer);

        //隐藏全屏按钮
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        //实现触摸功能
        videoPlayer.setIsTouchWiget(true);
        // The back button goes through onBackPressed so the player callback is cleared before
        // leaving.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //查看目录
        videoPlayer.getMenuTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Player controls are hidden first so the menu is shown over the bare video.
                videoPlayer.hideAllWidget();
                videoPlayer.showMenu();
                // A request is made only when nothing is loaded yet or no adapter exists;
                // reopening the menu after a successful load reuses the list.
                if (videoInfoBeanList.isEmpty() || videoMenuAdapter == null) {
                    requestVideoList();
                }
            }
        });


        //直接横屏
        orientationUtils.resolveByClick();

        // Playback starts at the end of setup, after the landscape request.
        videoPlayer.startPlay();
    }


    //请求视频列表
    private void requestVideoList() {
        // The device id identifies the user; the work runs on a new thread and results come back
        // on the main thread.
        getUserApi().postVideoList(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<VideoInfoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // While loading, the menu shows its progress bar in place of the list.
                        videoListDisposables.add(d);
                        videoPlayer.getMenuPb().setVisibility(View.VISIBLE);
                        videoPlayer.getMenuRecyclerView().setVisibility(View.GONE);

                    }

                    @Override
                    public void onNext(HttpResult<List<VideoInfoBean>> listHttpResult) {

                        // Only status 200 with a non-null result swaps the progress bar for the
                        // list and updates the data.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            videoPlayer.getMenuPb().setVisibility(View.GONE);
                            videoPlayer.getMenuRecyclerView().setVisibility(View.VISIBLE);
                            // Clearing and adding to the same list keeps the adapter, which holds
                            // this list, in step with the new data.
                            if (!videoInfoBeanList.isEmpty()) {
                                videoInfoBeanList.clear();
                            }
                            videoInfoBeanList.addAll(listHttpResult.getResult());
                            // Builds the adapter on the first successful load; later calls leave
                            // an existing adapter unchanged.
                            configMenuRecyclerView(videoPlayer.getMenuRecyclerView());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown.
                        ToastUtils.showShort(UserReportVideoActivity.this, "知识点列表加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Runs only while videoMenuAdapter is null, setting layout manager, adapter, click handling
     * and initial highlight together.
     */
    private void configMenuRecyclerView(RecyclerView recyclerView) {

        if (videoMenuAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            videoMenuAdapter = new VideoMenuAdapter(this, videoInfoBeanList);
            videoMenuAdapter.setRvListener(new RvListener() {
                @Override
                public void onRvItemClick(int position) {
                    // position indexes videoInfoBeanList directly, the same list the adapter
                    // shows, so the URL and name match the tapped row.
                    videoPlayer.setUp(videoInfoBeanList.get(position).getVideoURL(), false, videoInfoBeanList.get(position).getVideoName());
                    videoPlayer.startPlay();
                    videoPlayer.hideMenu();
                    // The highlight moves to the tapped row, and a full refresh redraws both the
                    // old and new selections.
                    videoMenuAdapter.setCurrentPosition(position);
                    videoMenuAdapter.notifyDataSetChanged();

                }
            });
            recyclerView.setAdapter(videoMenuAdapter);
            // Marks the launching video: entries whose id differs are skipped, and the first match
            // is highlighted; e.g. videoId "7" with ids ["3","7","7"] selects position 1, and an
            // empty videoId selects nothing.
            for (int i = 0; i < videoInfoBeanList.size(); i++) {
                if (TextUtils.isEmpty(videoId) || !videoId.equals(videoInfoBeanList.get(i).getVideoId())) {
                    continue;
                }
                videoMenuAdapter.setCurrentPosition(i);
                videoMenuAdapter.notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the player so playback stops while the screen is hidden.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player when the screen returns.
        videoPlayer.onVideoResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the library's player resources; pending list requests are disposed so their
        // callbacks stop.
        GSYVideoManager.releaseAllVideos();
        videoListDisposables.dispose();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {
        // Clearing the callback first stops further player events from reaching the closing
        // activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_userreport_video;
    }
}
