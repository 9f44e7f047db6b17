// Stand-in for the XPopup library (com.lxj.xpopup): a popup whose content hangs just under the
// view given to XPopup.Builder.atView, lined up with that view's right edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    LayoutParams contentLayoutParams(View content, ViewGroup host) {
        LayoutParams params = super.contentLayoutParams(content, host);
        if (atView == null) {
            return params;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        atView.getLocationInWindow(anchor);
        host.getLocationInWindow(origin);
        params.topMargin = Math.max(0, anchor[1] - origin[1] + atView.getHeight());
        int right = anchor[0] - origin[0] + atView.getWidth();
        params.rightMargin = Math.max(0, host.getWidth() - right);
        params.gravity = Gravity.TOP | Gravity.END;
        return params;
    }
}
