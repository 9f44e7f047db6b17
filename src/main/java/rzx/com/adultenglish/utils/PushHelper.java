/*
 * Starts the push SDK in two steps. preInit comes first on every launch. init then configures the
 * SDK for a phone device with the same key and channel, stores the PushAgent in
 * BaseApplication.mPushAgent and starts registration. isMainProcess lets callers limit init to the
 * process named after the package.
 */
package rzx.com.adultenglish.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import rzx.com.adultenglish.base.BaseApplication;

/**
 * 友盟推送的初始化：preInit 在每个进程、应用启动时调用（不采集信息）；
 * 用户同意隐私政策后在主进程调用 init，注册推送并把 PushAgent 交给 BaseApplication。
 */
public class PushHelper {

    private static final String TAG = "PushHelper";

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);

        PushAgent pushAgent = PushAgent.getInstance(context);
        // The agent is published before registering, so screens can read the registration id
        // through BaseApplication.getUmengAgentInstance() once it arrives.
        BaseApplication.mPushAgent = pushAgent;
        // The outcome arrives later through this callback. Both branches only log, so the device
        // token is not stored here.
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "register success, deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failure: " + errCode + " " + errDesc);
            }
        });
    }

    /**
     * 当前进程是否为应用主进程（进程名与包名相同）。
     */
    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false when the service or process list is unavailable, and also when no running
        // process has this pid, so an unknown state counts as not main.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A process declared with android:process has a suffixed name, so only the default
                // process matches the package name.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
