// Stand-in for the XPopup library (com.lxj.xpopup): a popup is a view laid over the activity's
// content; show() inflates the subclass's layout once, runs onCreate() once and adds it,
// dismiss() removes it again.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private boolean hasShadowBg = true;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    protected View atView;

    private View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        // A tap on the dimmed area (outside the content) closes the popup when allowed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BasePopupView.this.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /** Set by XPopup.Builder. */
    public void setOptions(boolean hasShadowBg, boolean dismissOnTouchOutside, boolean dismissOnBackPressed, View atView) {
        this.hasShadowBg = hasShadowBg;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.atView = atView;
    }

    /** The layout of the popup's content; a subclass names it. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Builds the content in code when the popup has no layout id. */
    View createContentView() {
        return null;
    }

    /** Runs once, after the content is in place, before the popup is first shown. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been shown. */
    protected void onShow() {
    }

    /** Runs each time the popup has been removed. */
    protected void onDismiss() {
    }

    /** Where the content sits inside the popup. */
    LayoutParams contentLayoutParams(View content, ViewGroup host) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        LayoutParams params = lp == null
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LayoutParams(lp);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        ViewGroup host = findHost();
        if (host == null) {
            return this;
        }
        if (contentView == null) {
            int layoutId = getImplLayoutId();
            contentView = layoutId != 0
                    ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                    : createContentView();
            if (contentView != null) {
                // Taps on the content itself must not count as taps outside.
                contentView.setClickable(true);
                addView(contentView, contentLayoutParams(contentView, host));
            }
        }
        setBackgroundColor(hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        if (contentView != null) {
            contentView.setLayoutParams(contentLayoutParams(contentView, host));
        }
        if (!created) {
            created = true;
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    /** Removes the popup, then runs the given task. */
    public void dismissWith(Runnable afterDismiss) {
        dismiss();
        if (afterDismiss != null) {
            afterDismiss.run();
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** The back key closes the popup when allowed; either way it goes no further while shown. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The activity's content view, over which the popup is laid. */
    private ViewGroup findHost() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.getWindow() == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }
}
