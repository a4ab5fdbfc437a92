/*
 * Shows a two-button alert explaining that the map cannot locate the user. Cancel closes the
 * dialog and shows a short toast. The settings button closes it and opens this app's page in the
 * system app settings, where location permission can be granted. Each button first passes the
 * click to the analytics bridge and stops there when the bridge returns 1.
 */
package com.cydetec.link.house.map.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Tells the user that the map cannot locate them and offers the app's system settings, where the
 * location permission can be granted.
 */
public class LocationDialogUtil {

    public static void showMapDialog(final Context context) {
        new MyAlertDialog(context)
                .setMessage(context.getString(R.string.house_map_location_dialog_content))
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A result of 1 from the bridge ends the handler before the dialog is
                        // dismissed.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        Toast.makeText(context, R.string.house_map_location_dialog_cancel_tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton(context.getString(R.string.house_map_location_dialog_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // The "package" scheme with this app's package name selects this app's
                        // details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }
}
