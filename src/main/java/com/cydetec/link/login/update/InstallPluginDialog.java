/*
 * A dialog-only activity that asks the user to restart so that updated plugins take effect. The
 * force flag travels as an intent extra, and without it a cancel button is added. Restart now
 * relaunches the app's launch activity in a cleared task, and both buttons finish this activity.
 */
package com.cydetec.link.login.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.link.login.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * A window with only a dialog: plugins were updated and take effect after a restart; a forced
 * update ("isForce") has no later.
 */
public class InstallPluginDialog extends BaseActivity {

    private static final String EXTRA_IS_FORCE = "isForce";

    public static void startInstallPluginActivity(Context context, boolean isForce) {
        Intent intent = new Intent(context, InstallPluginDialog.class);
        intent.putExtra(EXTRA_IS_FORCE, isForce);
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean needLoginVerify() {
        // Shown whatever the login state is.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAlertDialog dialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_happy)
                .setMessage(R.string.login_plugin_updated_restart)
                .setPositiveButton(R.string.login_restart_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        // The launcher starts again in a fresh task.
                        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
                        // getLaunchIntentForPackage can return null when the package has no
                        // launcher entry; then nothing restarts and only this activity closes.
                        if (launcher != null) {
                            // CLEAR_TASK together with NEW_TASK first removes every activity of
                            // the task, so the app comes back from its launcher with none of the
                            // old screens.
                            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(launcher);
                        }
                        finish();
                    }
                });
        // A missing extra counts as not forced, so cancel is offered.
        if (!getIntent().getBooleanExtra(EXTRA_IS_FORCE, false)) {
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
        // Back cannot skip the choice; in the forced case, restarting is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }
}
