/*
 * Checks whether the device can supply a location and, if not, asks the user to switch it on.
 * isLocationOPen treats location as on when either the GPS or the network provider is enabled.
 * checkAndOpenLocation shows a dialog only when both providers are off. The dialog's settings
 * button starts the system location settings screen with request code 887, so the calling Activity
 * gets the outcome in onActivityResult under that code.
 */
package com.cydetec.link.customer.bookshow.location;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class MapUtils {

    public static boolean isLocationOPen(Context context) {

        LocationManager locationManager
                = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True when at least one provider is enabled; for example, GPS off and network on gives
        // true.
        if (isGPSEnabled || isNetworkEnabled) {
            return true;
        } else {
            return false;
        }
    }

    public static void checkAndOpenLocation(final Activity context) {
        if (!isLocationOPen(context)) {
            MyAlertDialog dialog = new MyAlertDialog(context);
            dialog.setSubTitle(R.string.cu_bookshow_open_location_title);
            dialog.setMessage(R.string.cu_bookshow_open_location_content);
            dialog.setPositiveButton(R.string.cu_bookshow_location_set, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A return of 1 from the analytics bridge ends the handler before the settings
                    // screen opens and before dismiss is called.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivityForResult(intent, 887);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same check as the settings button; otherwise the cancel button only
                    // dismisses the dialog.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
