/*
 * A dialog-only activity that offers to install the downloaded apk. startInstallActivity passes
 * the path in the intent. onCreate builds the dialog and adds a cancel button unless the stored
 * upgrade type is 1. Install now hands the file to the system installer through a FileProvider
 * content URI and closes the activity; cancel only closes it.
 */
package com.cydetec.link.login.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

/**
 * A window with only a dialog: the new apk ("filePath") is downloaded, the user installs it now or
 * later; a forced update (upgrade type 1) has no later.
 */
public class InstallDialog extends BaseActivity {

    private static final String EXTRA_FILE_PATH = "filePath";

    public static void startInstallActivity(Context context, String filePath) {
        Intent intent = new Intent(context, InstallDialog.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        // NEW_TASK lets callers start it from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean needLoginVerify() {
        // No login is needed, so the prompt can show whatever the session state is.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_happy)
                .setMessage(R.string.login_install_new_version)
                .setPositiveButton(R.string.login_install_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        install(filePath);
                        finish();
                    }
                });
        // Type 1 is the forced upgrade: there is no cancel button, so installing is the only way
        // out.
        if (SpInfoUtils.getUpgradeType() != 1) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    dialog.dismiss();
                    finish();
                }
            });
        }
        // Back and outside touches cannot dismiss it; only the buttons end the dialog and the
        // activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void install(String filePath) {
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws. A content URI is used because newer Android versions refuse to share file URIs
        // with another app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK puts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
