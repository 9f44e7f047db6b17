/*
 * Callbacks a presenter invokes on its view: loading indicator, error, toast, content and empty
 * states, plus a Context.
 */
package rzx.com.adultenglish.base;

import android.content.Context;

public interface IBaseView {

    void showLoading();//显示加载的进度条

    void hideLoading();//隐藏加载的进度条

    void showErr(String err);//显示错误提示

    Context getContext();//获得当前的上下文

    void showToast(String msg);//Toast提示

    void showContent();
    void showEmpty();
}
