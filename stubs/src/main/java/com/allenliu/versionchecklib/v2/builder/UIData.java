// Stand-in for the version-check library (com.allenliu.versionchecklib): what the update dialog
// shows - title, content, download url and a bundle of the app's own values.
package com.allenliu.versionchecklib.v2.builder;

import android.os.Bundle;

public class UIData {

    private String title;
    private String content;
    private String downloadUrl;
    private final Bundle versionBundle = new Bundle();

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The app's own values, read back by its dialog listener. */
    public Bundle getVersionBundle() {
        return versionBundle;
    }
}
