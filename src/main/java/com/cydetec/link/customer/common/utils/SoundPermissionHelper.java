/*
 * Attaches a permission listener to a SoundPlayerView that reports a fixed boolean each time the
 * view checks permission, and shows an alert with the cu_call_listen_forbidden message when that
 * value is false.
 */
package com.cydetec.link.customer.common.utils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.soundplay.SoundPlayerView;
import com.cydetec.link.customer.R;

public class SoundPermissionHelper {

    /**
     * Only the static method is meant to be used.
     */
    private SoundPermissionHelper() {
    }

    public static void setPermissionControl(SoundPlayerView soundPlayerView, boolean listenPermission) {
        soundPlayerView.setPermissionListener(new SoundPlayerView.PermissionListener() {
            @Override
            public boolean checkPermission() {
                if (!listenPermission) {
                    new MyAlertDialog(soundPlayerView.getContext())
                            .setMessage(R.string.cu_call_listen_forbidden)
                            .setPositiveButton(R.string.i_know, null)
                            .show();
                }
                // The alert only informs the user; it is this return value that lets or stops
                // playback.
                return listenPermission;
            }
        });
    }
}
