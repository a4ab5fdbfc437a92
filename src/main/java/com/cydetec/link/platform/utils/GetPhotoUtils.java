/*
 * Shows a three-item dialog for getting a picture: take a photo, choose from the album, or cancel.
 * Each of the first two checks permissions before starting the activity that handles that choice.
 */
package com.cydetec.link.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class GetPhotoUtils {

    public static void showGetPictureDialog(final Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.photograph));
        list.add(context.getString(R.string.select_from_album));
        list.add(context.getString(R.string.cancel));

        DialogUtils.showListDialog(context, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
                switch (position) {
                    case 0:
                        // The camera choice needs both CAMERA and READ_EXTERNAL_STORAGE. The hint
                        // text is formatted with the action name and a literal "%s", so the
                        // resulting string still holds a placeholder. The camera activity starts
                        // only from onGranted.
                        PermissionHelper.requestPermission(context,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                String.format(UIUtils.getString(R.string.permission_hint),
                                        UIUtils.getString(R.string.take_picture), "%s"),
                                true, new PermissionHelper.OnRequestResultListener() {
                                    @Override
                                    public void onGranted() {
                                        context.startActivity(new Intent(context, TakePhotoHandlerActivity.class));
                                    }
                                });
                        break;
                    case 1:
                        // When the storage check fails, the gallery activity is not started.
                        if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) {
                            return;
                        }
                        context.startActivity(new Intent(context, SelectPictureHandlerActivity.class));
                        break;
                    // Cancel does nothing here.
                    case 2:
                }
            }
        });
    }
}
