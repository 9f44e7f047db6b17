/*
 * Sets the status bar's background colour, whether content is drawn beneath it, and whether its
 * icons are dark. It does this through window flags and the decor view's system UI visibility
 * bits. The three-argument form picks white or transparent and delegates to the four-argument
 * form, which does nothing below Lollipop. Dark icons need Marshmallow, so on Lollipop a light bar
 * with dark text is darkened instead. setOnlyStatusTextColor changes only the icon bit and keeps
 * every other flag.
 */
package rzx.com.adultenglish.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置（在 setContentView 之前或之后调用都可以）。
 */
public class StatusBarUtils {

    /**
     * @param fitStatusBar true：内容排在状态栏下方，状态栏为白色；false：沉浸式，内容延伸到透明的状态栏下面
     * @param darkText     true：状态栏文字和图标为深色（用于浅色背景）；false：浅色
     */
    public static void setStatusBar(Activity activity, boolean fitStatusBar, boolean darkText) {
        setStatusBar(activity, fitStatusBar, fitStatusBar ? Color.WHITE : Color.TRANSPARENT, darkText);
    }

    /**
     * @param fitStatusBar true：内容排在状态栏下方；false：沉浸式，内容延伸到状态栏下面
     * @param color        状态栏背景色
     * @param darkText     true：状态栏文字和图标为深色
     */
    public static void setStatusBar(Activity activity, boolean fitStatusBar, int color, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would override setStatusBarColor, and the system paints the
        // bar colour only while the window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusBarColor = color;
        if (darkText && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isLightColor(color)) {
            // Before M the icons are always light, so a light bar is dimmed to keep them readable.
            statusBarColor = Color.argb(0x66, 0, 0, 0);
        }
        window.setStatusBarColor(statusBarColor);

        View decorView = window.getDecorView();
        // Starting from the current bits keeps flags set elsewhere, such as navigation bar ones.
        int flags = decorView.getSystemUiVisibility();
        if (fitStatusBar) {
            // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps insets
            // steady when bars show or hide. Clearing both puts content below the bar.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decorView.setSystemUiVisibility(applyTextColor(flags, darkText));
    }

    /**
     * 只改状态栏文字和图标的深浅，不改背景色和布局方式。
     */
    public static void setOnlyStatusTextColor(Activity activity, boolean darkText) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(applyTextColor(decorView.getSystemUiVisibility(), darkText));
    }

    private static int applyTextColor(int flags, boolean darkText) {
        // The light-status-bar flag exists only from Marshmallow on. Before that, the flags are
        // returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        return flags;
    }

    private static boolean isLightColor(int color) {
        if (Color.alpha(color) == 0) {
            return false;
        }
        // Weighted brightness runs from 0 to 255. White gives 255 and counts as light, while grey
        // 128,128,128 gives 128 and does not. A fully transparent colour never counts as light, so
        // the immersive transparent bar is kept.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 186;
    }
}
