/*
 * Shows a message in a centered custom toast inflated from layout_toast. Both show methods first
 * cancel and clear any toast held in either static field, so a new message replaces the previous
 * one instead of queueing behind it. The two fields differ only in the duration they were shown
 * with.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import rzx.com.adultenglish.R;

/**
 * 自定义 Toast工具类
 */

public class ToastUtils {

    /**
     * Each field holds the last toast shown with that duration, so that the next call can cancel
     * it.
     */
    private static Toast mShortToast;
    private static Toast mLongToast;



    public static void showShort(Context context, String message) {
        checkToastNull();

        // The application context is used so that these static fields do not keep an Activity
        // alive.
        mShortToast = new Toast(context.getApplicationContext());
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
        TextView tv_message= view.findViewById(R.id.tv_message);
        mShortToast.setView(view);
        tv_message.setText(message);
        mShortToast.setDuration(Toast.LENGTH_SHORT);
        mShortToast.setGravity(Gravity.CENTER, 0, 0);
        mShortToast.show();
    }

    public static void showLong(Context context, String message) {
        checkToastNull();

        mLongToast = new Toast(context.getApplicationContext());
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast, null);
        TextView tv_message= view.findViewById(R.id.tv_message);
        mLongToast.setView(view);
        tv_message.setText(message);
        mLongToast.setDuration(Toast.LENGTH_LONG);
        mLongToast.setGravity(Gravity.CENTER, 0, 0);
        mLongToast.show();
    }

    /**
     * This must run before a new toast is created, otherwise the previous one would stay on screen
     * or queued.
     */
    private static void checkToastNull() {
        if (mShortToast != null) {
            mShortToast.cancel();
            mShortToast = null;
        }

        if (mLongToast != null ) {
            mLongToast.cancel();
            mLongToast = null;
        }
    }
}
