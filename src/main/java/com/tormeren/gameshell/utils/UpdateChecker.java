/*
 * Asks the update service whether a newer app version exists, identifying the device by its UUID.
 * When the service reports one, it shows an UpdateDialog. checkUpdate passes the activity into an
 * UpdateCallback, whose onUpdate calls showUpdateDialog. A static flag stops further dialogs until
 * setUpdating(false) clears it. Errors and the no-update case are ignored.
 */
package com.tormeren.gameshell.utils;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tormeren.gameshell.widget.dialog.UpdateDialog;
import com.dratetia.support.clupdate.UpdateListener;
import com.dratetia.support.clupdate.UpdateManager;
import com.dratetia.support.clupdate.UpdateResponse;
import com.dratetia.support.clutils.utils.DeviceInfo;

public final class UpdateChecker {
    public static final UpdateChecker INSTANCE = new UpdateChecker();
    /**
     * Shared by every check. showUpdateDialog sets it to true when it shows a dialog, and only
     * setUpdating clears it.
     */
    private static boolean updateInProgress;

    private UpdateChecker() {
    }

    public final void checkUpdate(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String deviceUuid = DeviceInfo.getIns(activity).getDeviceUuid().toString();
        Intrinsics.checkNotNullExpressionValue(deviceUuid, "getIns(activity).deviceUuid.toString()");
        // The result comes back through UpdateCallback, which keeps the activity so the dialog can
        // be attached to it.
        UpdateManager.update(activity, deviceUuid, new UpdateCallback(activity));
    }

    public final boolean isUpdating() {
        return updateInProgress;
    }

    public final void setUpdating(boolean updating) {
        updateInProgress = updating;
    }

    // Shows the update dialog only once.
    public final void showUpdateDialog(UpdateResponse updateResponse, FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(updateResponse, "updateResponse");
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (!updateInProgress) {
            // The flag is set before the dialog is built, so a response arriving while the dialog
            // is up does not open a second one.
            updateInProgress = true;
            UpdateDialog.Companion dialog = UpdateDialog.Companion;
            boolean forceUpdate = updateResponse.forceUpdate;
            String releaseLink = updateResponse.releaseLink;
            Intrinsics.checkNotNullExpressionValue(releaseLink, "updateResponse.releaseLink");
            String promptContent = updateResponse.promptContent;
            Intrinsics.checkNotNullExpressionValue(promptContent, "updateResponse.promptContent");
            // The dialog receives the force flag, release link, prompt text, release version and
            // the tag "update".
            UpdateDialog updateDialog = dialog.newInstance(forceUpdate, releaseLink, promptContent, updateResponse.releaseVersion, "update");
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            // The dialog is added through the activity's support FragmentManager.
            updateDialog.show(supportFragmentManager);
        }
    }

    public static final class UpdateCallback extends UpdateListener {
        private final FragmentActivity activity;

        UpdateCallback(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdate(UpdateResponse updateResponse) {
            Intrinsics.checkNotNullParameter(updateResponse, "updateResponse");
            INSTANCE.showUpdateDialog(updateResponse, this.activity);
        }

        @Override
        public void onError(String message, Throwable e) {
        }

        @Override
        public void onNoUpdate() {
        }
    }
}
