/*
 * Plays one video from a URL extra in a full-screen window with an empty title and its menu
 * hidden. Landscape is entered only when the user taps the full-screen button, which goes through
 * OrientationUtils. Lifecycle calls pass pause and resume to the player, and onDestroy releases
 * all players and the orientation listener.
 */
package rzx.com.adultenglish.activity;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.widget.GeeVideoPlayer;

public class VideoAnalysisActivity extends BaseActivity {

    /**
     * Intent extra key for the video URL, read once in initVideoConfig.
     */
    public static final String FLAG_VIDEO_URL = "flag_video_URL";

    @BindView(R.id.video_player)
    GeeVideoPlayer videoPlayer;

    OrientationUtils orientationUtils;
    private String videoUrl = null;

    @Override
    protected void initStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setStatusBar(this, false, Color.BLACK, false);
    }

    @Override
    protected void initViewConfig() {
        // The base class setup runs before the player is configured.
        super.initViewConfig();
        initVideoConfig();
    }

    private void initVideoConfig() {
        if (getIntent().getExtras() != null) {
            videoUrl = getIntent().getExtras().getString(FLAG_VIDEO_URL).trim();
        }

        //设置URL，不开启缓存模式
        videoPlayer.setUp(videoUrl, false, "");

        //显示标题
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //显示返回按键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setNeedLockFull(true);

        // Must exist before the full-screen button can be tapped, since its listener uses it;
        // released in onDestroy.
        orientationUtils = new OrientationUtils(VideoAnalysisActivity.this, videoPlayer);
        //显示全屏按钮
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);

        // Rotation happens only on this tap; playback starts in the current orientation.
        videoPlayer.getFullscreenButton().setOnClickListener(view -> {
            //直接横屏
            orientationUtils.resolveByClick();
        });

        //实现触摸功能
        videoPlayer.setIsTouchWiget(true);
        // The back button goes through onBackPressed so the player callback is cleared first.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //隐藏目录
        videoPlayer.getMenuTextView().setVisibility(View.GONE);
        // Playback starts after all player widgets are configured.
        videoPlayer.startPlay();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player while the screen is hidden; onResume resumes it.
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
        // Releases the library's player resources when the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {
        // Clearing the callback stops further player events from reaching the closing activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_video_analysis;
    }
}
