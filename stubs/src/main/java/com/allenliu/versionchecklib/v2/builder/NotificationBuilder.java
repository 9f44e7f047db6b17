// Stand-in for the version-check library (com.allenliu.versionchecklib): the look of the download
// notification; kept, but no download (and so no notification) happens here.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {

    private int icon;

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }
}
