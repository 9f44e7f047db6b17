// Stand-in for the version-check library (com.allenliu.versionchecklib): collects one update
// mission; executeMission shows the update dialog the app's CustomVersionDialogListener builds
// and wires its buttons: cancel closes it, commit closes it and goes on to the download, which is
// not done here, so the downloading dialog is never asked for.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

public class DownloadBuilder {

    private final UIData uiData;
    private boolean showNotification = true;
    private NotificationBuilder notificationBuilder;
    private String apkName;
    private String downloadAPKPath;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    /** Shows the app's update dialog for this mission. */
    public void executeMission(Context context) {
        if (context == null || versionDialogListener == null) {
            return;
        }
        Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        if (dialog != null) {
            closeOnClick(dialog, "versionchecklib_version_dialog_cancel");
            closeOnClick(dialog, "versionchecklib_version_dialog_commit");
            dialog.show();
        }
    }

    /** The dialog's button of this id name, if it has one, closes the dialog. */
    private void closeOnClick(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View button = id == 0 ? null : dialog.findViewById(id);
        if (button != null) {
            button.setOnClickListener(v -> dialog.dismiss());
        }
    }
}
