/*
 * Checks whether the GPS provider is on, opens the system settings screen, and holds uploads back
 * until they are on Wi‑Fi or the user agrees to use mobile data. canContinue and setCanUploadOn4G
 * share the static canUploadOn4G flag; once it is set, later checks let uploads run on any network
 * for the rest of the process. When blocked, canContinue shows a confirm dialog whose click
 * listener sets the flag and starts the task itself, so a caller that gets false should not start
 * the task.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.template.UploadFileTask;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class PhoneStatusUtils {

    public static boolean isGpsOpen(Context context) {
        boolean isGpsOpen;
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, and that case is treated as GPS off.
        if (locationManager != null) {
            isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else {
            isGpsOpen = false;
        }
        return isGpsOpen;
    }

    public static void goToPhoneSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Process-wide and only ever set to true by this class, so after one approval later uploads
     * are not asked about again.
     */
    private static boolean canUploadOn4G = false;

    public static void setCanUploadOn4G(){
        canUploadOn4G = true;
    }

    public static boolean canContinue(final Context context,final UploadFileTask task){
        if(!canUploadOn4G && !NetworkUtil.isWifiConnected(context)){
            DialogUtils.showComfirmDialog(context, context.getString(R.string.house_paper_upload_4g), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // When the analytics bridge returns 1, the click ends here without setting the
                    // flag or starting the task.
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                        return;
                    }
                    canUploadOn4G = true;
                    task.start();
                }
            });
            // The task has not started yet; the dialog listener starts it later if the user
            // confirms.
            return false;
        }
        return true;
    }

}
