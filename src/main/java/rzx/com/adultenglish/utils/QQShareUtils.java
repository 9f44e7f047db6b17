/*
 * Shares a Bitmap to QQ in two calls. saveImage writes it to a PNG file and returns the path, and
 * sharePic hands that path to the Tencent instance from BaseApplication. Each save makes a new
 * file, and nothing here deletes old ones.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rzx.com.adultenglish.base.BaseApplication;

/**
 * QQ 分享图片：先把图片存成文件，再把本地路径交给 QQ。
 */
public class QQShareUtils {

    /**
     * 保存为应用私有目录下的 PNG（QQ 分享只接受本地路径），返回绝对路径；保存失败返回 null。
     */
    public static String saveImage(Activity activity, Bitmap bitmap) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File dir = activity.getExternalFilesDir("share");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "share");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Millisecond timestamps give successive shares distinct file names.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the IOException path. A failed close is
            // only logged and does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 分享本地图片给 QQ 好友，结果回调给 listener。
     */
    public static void sharePic(Activity activity, String path, IUiListener listener) {
        // saveImage returns null when it fails, so its result can be passed straight in; the user
        // then sees a toast and QQ is not called.
        if (path == null) {
            ToastUtils.showShort(activity, "图片保存失败");
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        // QQ shows this app's label as the source of the shared image.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        BaseApplication.getTencentInstance().shareToQQ(activity, params, listener);
    }
}
