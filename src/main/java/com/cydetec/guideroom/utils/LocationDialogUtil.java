/*
 * Shows two-button location dialogs whose confirm button opens this app's details page in the
 * system settings. showDialog passes null as the cancel listener, while showMapDialog's cancel
 * listener dismisses the dialog and shows a toast. Every listener first calls
 * AnalyticsEventsBridge.onDialogButtonClick and returns at once when it answers 1. In that case
 * the dialog is not dismissed, and no toast or settings page follows.
 */
package com.cydetec.guideroom.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.cydetec.guideroom.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class LocationDialogUtil {

    /**
     * Targets the settings details screen for the package named by context.getPackageName(), given
     * as a "package" URI. The action and data are set only when the SDK level is at least
     * GINGERBREAD.
     */
    private static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // A new task, because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public static void showDialog(final Context context) {
        DialogUtil.createDialog2ButtonMsg(context,
                context.getString(R.string.location_dialog_title),
                context.getString(R.string.location_dialog_content),
                context.getString(R.string.cancel), null,
                context.getString(R.string.setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A result of 1 from the analytics bridge ends the handler here, so the
                        // dialog stays open and settings is not launched.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // Dismisses first, then starts settings with the same context the dialog
                        // was built from.
                        getAppDetailSettingIntent(context);
                    }
                }).show();
    }

    /**
     * Same title, text and settings button as showDialog, but the cancel button gets its own
     * listener.
     */
    public static void showMapDialog(final Context context) {
        DialogUtil.createDialog2ButtonMsg(context,
                context.getString(R.string.location_dialog_title),
                context.getString(R.string.location_dialog_content),
                context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // The tip shows only after dismissal, and only when the analytics bridge
                        // did not return 1.
                        Toast.makeText(context, R.string.location_dialog_cancel_tip, Toast.LENGTH_SHORT).show();
                    }
                }, context.getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        getAppDetailSettingIntent(context);
                    }
                }).show();
    }
}
