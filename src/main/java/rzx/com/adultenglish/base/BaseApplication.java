/*
 * Process-wide setup: MultiDex is installed in attachBaseContext, then onCreate stores this
 * instance as a static global context. Only the main process gets the debug toast and the
 * Glide-backed NineGridView loader. Every process turns off push logging and runs
 * PushHelper.preInit. The full push init runs only if the stored flag equals "1", and then only in
 * the main process, on a background thread. The Tencent instance is created lazily from the stored
 * global context.
 */
package rzx.com.adultenglish.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.NineGridView;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.utils.PushHelper;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    private static BaseApplication mGlobalContext;

    public static BaseApplication getGlobalContext() {
        return mGlobalContext;
    }

    public static PushAgent mPushAgent = null;

    public static PushAgent getUmengAgentInstance() {

        return mPushAgent;
    }

    public static Tencent mTencent;

    //获得Tencent对象
    public static Tencent getTencentInstance() {
        // Must only be reached after onCreate has run, since mGlobalContext is the context passed
        // to createInstance; after that the same instance is returned every time.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mGlobalContext);
        }
        return mTencent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any app code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mGlobalContext = this;

        // Application.onCreate runs once in every process of the app, so UI-related setup is kept
        // to the main process.
        if (isMainProcess()) {
            if (isDebug(this)) {
                ToastUtils.showShort(this, "[DEBUG版本][正式地址]");
            }

            initNineGridView();
        }

        // These two steps run in every process and come before initPushSDK, which depends on the
        // pre-init.
        UMConfigure.setLogEnabled(false);

        PushHelper.preInit(this);

        initPushSDK();
    }

    private void initNineGridView() {
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            // The placeholder drawable is shown until Glide has loaded the URL.
            Glide.with(context).load(url).placeholder(R.drawable.image_placeholder).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }

    /**
     * 判断当前进程是否为应用主进程
     */
    public boolean isMainProcess() {
        // Finds the running-process entry with this pid and compares its name to the package name.
        // For example, with package "a.b", process "a.b" gives true and "a.b:remote" gives false.
        // If no entry matches, the result is false.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    /**
     * 是否为调试版app
     */
    public static boolean isDebug(Context context) {
        boolean debug = false;
        try {
            if (context.getApplicationInfo() != null) {
                // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any exception while reading
                // them counts as not debuggable.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debug = true;
                }
            }
        } catch (Exception e) {
            debug = false;
        }
        return debug;
    }

    public void initPushSDK() {
        // A null or any other stored value fails the "1".equals check, so the push SDK stays
        // uninitialised.
        if (!"1".equals(SpUtils.getFlagIsAcceptPrivac())) {
            return;
        }

        if (PushHelper.isMainProcess(this)) {
            // The full init runs on its own thread so it does not block Application.onCreate.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        }
    }
}
