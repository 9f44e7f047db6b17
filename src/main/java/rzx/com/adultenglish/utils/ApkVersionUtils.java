/*
 * Reads the installed package's version code through the PackageManager.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本信息
 */
public class ApkVersionUtils {

    /**
     * 当前应用的 versionCode，读取失败时为 0。
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 marks a lookup that threw, not a real version.
            return 0;
        }
    }
}
