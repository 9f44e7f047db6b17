// Stand-in for the XPopup library (com.lxj.xpopup): builds the popups the app asks for - loading
// popups and its own custom popups - and shows them over the current activity.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.LoadingPopupView;

public class XPopup {

    private XPopup() {
    }

    /**
     * Collects the options of one popup; as...() hands them to the popup it builds.
     */
    public static class Builder {
        private final Context context;
        private boolean hasShadowBg = true;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the area around the popup is dimmed. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Whether a tap outside the popup closes it. */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Whether the back key closes the popup. */
        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** The view an attached popup is shown under. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /** A loading popup without a title. */
        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        /** A loading popup that shows the given title under its spinner. */
        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context);
            popup.setTitle(title);
            apply(popup);
            return popup;
        }

        /** The caller's own popup, given this builder's options. */
        public BasePopupView asCustom(BasePopupView popupView) {
            apply(popupView);
            return popupView;
        }

        private void apply(BasePopupView popupView) {
            popupView.setOptions(hasShadowBg, dismissOnTouchOutside, dismissOnBackPressed, atView);
        }
    }
}
