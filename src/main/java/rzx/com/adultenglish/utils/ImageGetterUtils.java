/*
 * Hands out Html.ImageGetter objects through a lazily created singleton; they differ only in the
 * minimum share of screen width passed to URLImageGetter.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

/**
 * Html.fromHtml 的图片加载：题干用大图，选项用小图（URLImageGetter 按屏幕宽度的比例放大过小的图片）。
 */
public class ImageGetterUtils {

    /**
     * 题干图片至少放大到屏幕宽度的这个比例
     */
    private static final double SCALE_BIG = 0.8;
    /**
     * 选项图片至少放大到屏幕宽度的这个比例
     */
    private static final double SCALE_SMALL = 0.3;

    private static volatile ImageGetterUtils mInstance;

    private ImageGetterUtils() {
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock is taken only while the field is still null.
     */
    public static ImageGetterUtils getInstance() {
        if (mInstance == null) {
            synchronized (ImageGetterUtils.class) {
                if (mInstance == null) {
                    mInstance = new ImageGetterUtils();
                }
            }
        }
        return mInstance;
    }

    public Html.ImageGetter getBig(Context context, TextView textView) {
        // Each call builds a new getter bound to the given TextView, so no getter is shared
        // between views.
        return new URLImageGetter(context, textView, SCALE_BIG);
    }

    public Html.ImageGetter getSmall(Context context, TextView textView) {
        return new URLImageGetter(context, textView, SCALE_SMALL);
    }
}
