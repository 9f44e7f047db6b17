/*
 * Sets the player page's screen orientation from two sources: the device tilt, read by an
 * OrientationEventListener enabled in the constructor, and the full-screen button through
 * resolveByClick. A button press sets mClickLock, and the listener then ignores tilt until the
 * device is held the way the button chose. After that the tilt rules apply again. Both paths go
 * through setOrientation, which skips a finishing activity and repeats of the current request. The
 * listener stays enabled until releaseListener is called.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import rzx.com.adultenglish.widget.GeeVideoPlayer;

/**
 * 视频播放页的横竖屏切换：点击全屏按钮时 resolveByClick 切换横竖屏；
 * 其余时候跟随手机转动。界面销毁时调用 releaseListener。
 */
public class GeeOrientationUtils {

    private final Activity mActivity;
    private final GeeVideoPlayer mVideoPlayer;
    private final OrientationEventListener mOrientationEventListener;

    /**
     * 点击切换后，手机转到与所选方向一致之前不跟随转动。
     */
    private boolean mClickLock = false;

    public GeeOrientationUtils(Activity activity, GeeVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Angles run from 0 to 359 degrees. Portrait is within 30 of 0, and landscape is
                // within 30 of 90 or 270. Angles in the gaps, including upside down around 180,
                // change nothing.
                boolean devicePortrait = rotation < 30 || rotation > 330;
                boolean deviceLandscape = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                if (mClickLock) {
                    // The lock ends once the phone is held the way the user chose.
                    if ((devicePortrait && isPortrait()) || (deviceLandscape && !isPortrait())) {
                        mClickLock = false;
                    }
                    return;
                }
                if (devicePortrait) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation > 240 && rotation < 300) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation > 60 && rotation < 120) {
                    setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    /**
     * 全屏按钮：竖屏切横屏，横屏切回竖屏。
     */
    public void resolveByClick() {
        // The lock is set before switching, so the next tilt reading does not undo the switch
        // while the device is still upright.
        mClickLock = true;
        if (isPortrait()) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }

    private boolean isPortrait() {
        int requested = mActivity.getRequestedOrientation();
        // Only the two landscape requests count as landscape; any other requested value,
        // unspecified included, counts as portrait.
        return requested != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && requested != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    private void setOrientation(int orientation) {
        // Skipping an unchanged request avoids calling setRequestedOrientation on every sensor
        // event.
        if (mActivity.isFinishing() || mActivity.getRequestedOrientation() == orientation) {
            return;
        }
        mActivity.setRequestedOrientation(orientation);
    }
}
