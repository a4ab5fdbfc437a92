/*
 * Shows the progress of the update download in a dialog and passes the finished apk to
 * InstallDialog. Creating the dialog sets its listener on the shared ApkDownloader and starts the
 * download, so showing the dialog is what begins the update.
 */
package com.cydetec.link.login.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.link.login.R;

/**
 * Downloads the new apk ("url") in front of the user with its progress, then asks to install it;
 * a forced update cannot be closed.
 */
public class ForceUpdateDialog extends Dialog {

    private final Activity mActivity;
    private final String mUrl;

    public ForceUpdateDialog(Activity activity, String url, boolean isForce) {
        super(activity);
        mActivity = activity;
        mUrl = url;
        // A forced update cannot be dismissed with back, and a touch outside never dismisses the
        // dialog.
        setCancelable(!isForce);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_force_update);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_download);
        final TextView tvProgress = (TextView) findViewById(R.id.tv_progress);
        ApkDownloader downloader = ApkDownloader.getInstance(mActivity);
        downloader.setOnDownloadListener(new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                // Progress is a percent, so 42 shows as "42%".
                tvProgress.setText(progress + "%");
            }

            @Override
            public void onCompleted(String filePath) {
                dismiss();
                InstallDialog.startInstallActivity(mActivity, filePath);
            }

            @Override
            public void onError() {
                tvProgress.setText(R.string.login_download_failed);
                // After a failure even a forced dialog can be closed, because no other step would
                // end it.
                setCancelable(true);
            }
        });
        downloader.startDownload(mUrl);
    }
}
