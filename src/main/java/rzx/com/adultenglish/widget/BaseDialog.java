/*
 * Builds a themed dialog and sets its layout at once, so callers can find its views right after
 * construction.
 */
package rzx.com.adultenglish.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题和布局的对话框：构造后即可 findViewById 取布局中的控件。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
