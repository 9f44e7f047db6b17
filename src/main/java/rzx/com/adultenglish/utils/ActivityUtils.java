/*
 * Keeps one app-wide list of open activities, added on creation and removed on destruction, so
 * that finishAllActivity can close them all in one call.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的列表：BaseActivity 在 onCreate 时加入、onDestroy 时移除，
 * 退出登录 / 注销时用 finishAllActivity 关闭全部界面。
 */
public class ActivityUtils {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ActivityUtils mInstance;

    private final List<Activity> mActivityList = new ArrayList<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        if (mInstance == null) {
            synchronized (ActivityUtils.class) {
                if (mInstance == null) {
                    mInstance = new ActivityUtils();
                }
            }
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        // Null and an activity that is already listed are ignored, so calling this twice adds one
        // entry.
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public void finishAllActivity() {
        // A copy is walked, since finish() may lead to removeActivity while looping.
        List<Activity> activities = new ArrayList<>(mActivityList);
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so entries for activities that were already finishing are
        // dropped too.
        mActivityList.clear();
    }
}
