/*
 * Gates account-only actions: anonymous users are sent to the login screen and the caller is told
 * to stop.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import rzx.com.adultenglish.activity.LoginActivity;

/**
 * 匿名用户处理：需要账号的操作先调用 dealAnonyMous，返回 true 时调用方就此停止。
 */
public class AnonyMousLoginUtil {

    /**
     * 匿名用户：提示并打开登录界面，返回 true；已登录用户返回 false。
     */
    public static boolean dealAnonyMous(Context context) {
        if (!SpUtils.getAnonyMousBoolean()) {
            return false;
        }
        if (context != null) {
            ToastUtils.showShort(context, "请先登录");
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Still true with a null context, so the caller stops even though no screen opens.
        return true;
    }
}
