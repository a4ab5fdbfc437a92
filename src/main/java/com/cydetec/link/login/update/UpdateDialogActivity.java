/*
 * Checks the server for a newer app build and, when none is offered, optionally for plugin
 * updates, then closes with an integer result code that depends on which path ran. onCreate reads
 * two boolean extras: "data" enables the plugin check and "info" skips the prompt. It then
 * requests common/grayversion.json through UpgradeApi. A non-empty url either starts a background
 * APK download through ApkDownloader or shows a MyAlertDialog whose buttons lead to that download,
 * to ForceUpdateDialog or to cancelling. Without an app update, the plugin path registers a
 * listener on LJPluginUpdateManager and calls checkVersion, and that listener's callbacks finish
 * the activity and drive a progress notification.
 */
package com.cydetec.link.login.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ke.non_fatal_error.CustomerError;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.event.AppUpdateDialogDismissEvent;
import com.cydetec.alliance.common.util.ConstantUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.system.SysUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.R;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.link.login.model.VersionInfoVo;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.pluginupdatelib.LJPluginUpdateManager;
import com.cydetec.pluginupdatelib.model.UpdateResponse;
import com.cydetec.pluginupdatelib.transfer.IUpdateStatusListener;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

/**
 * app更新
 */
@Route("lianjialink://login/updateDialog")
public class UpdateDialogActivity extends BaseActivity {
    private static final String TAG = UpdateDialogActivity.class.getSimpleName();
    /**
     * Kept so onDestroy can dismiss the prompt if it is still showing.
     */
    private MyAlertDialog dialog;
    // 是否检查插件更新
    private boolean isNeedPluginUpdate;
    // 是否立即更新app
    private boolean isUpdateDirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Upgrade type is set to 2 before the request, so a failed or empty check leaves it at 2.
        // The update paths below overwrite it with 0 or 1.
        SpInfoUtils.setUpgradeType(2);
        requestCheckUpdate();
    }

    /**
     * Both extras default to false, so a plain launch checks only the app version and shows the
     * prompt rather than downloading at once.
     */
    private void initData() {
        Intent intent = getIntent();
        isNeedPluginUpdate = intent.getBooleanExtra("data", false);
        isUpdateDirect = intent.getBooleanExtra("info", false);
    }

    @Override
    protected boolean needLoginVerify() {
        return false;
    }

    // 检查app更新
    private void requestCheckUpdate() {
        // Sends client info and OS version as query parameters; the response arrives
        // asynchronously in the callback below.
        HttpCall<Result<VersionInfoVo>> call = ServiceGenerator.createService(UpgradeApi.class).getAppUpdateResult(
                LoginMethodRouterUtil.getClientInfo(), SysUtil.getSysVersion(this));
        call.enqueue(new LinkCallbackAdapter<Result<VersionInfoVo>>(this) {
            @Override
            public void onResponse(Result<VersionInfoVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The activity may already be closing when the response arrives, and then nothing
                // further runs.
                if (isFinishing()) {
                    return;
                }
                // A transport failure ends with result 0 without trying the plugin check.
                if (throwable != null) {
                    finishWithResult(0);
                    return;
                }
                // An app update needs dataCorrect, non-null data and a non-empty url. Any other
                // response falls through to the plugin check or to result 2.
                if (dataCorrect && result.data != null) {
                    final VersionInfoVo updateInfo = result.data;
                    if (!TextUtils.isEmpty(updateInfo.url)) {
                        // The APK url is stored before either branch runs.
                        SpInfoUtils.setUpgradeApkUrl(updateInfo.url);
                        if (isUpdateDirect) {
                            updateExecute(updateInfo);
                        } else {
                            UpdateDialogActivity.this.showUpdateDialog(updateInfo);
                        }
                        return;
                    }
                }

                if (isNeedPluginUpdate) {
                    // 检查更新插件
                    checkPluginUpdate();
                } else {
                    // Writes 2 again and finishes with 2 when there is no app update and no plugin
                    // check was requested.
                    SpInfoUtils.setUpgradeType(2);
                    finishWithResult(2);
                }
            }

            @Override
            public boolean onOtherCustomError(Result result) {
                // Reports true to the adapter only for errno 20000, and false for every other
                // errno.
                if (result.errno == 20000) {
                    return true;
                }
                return false;
            }
        });
        lifeCycle(call);
    }

    /**
     * 显示更新app对话框
     *
     * @param updateInfo 版本信息
     */
    private void showUpdateDialog(final VersionInfoVo updateInfo) {
        dialog = new MyAlertDialog(this);
        dialog.setIcon(R.drawable.icon_alert_happy);
        // Falls back to the stock new-version text when content is empty. Otherwise it trims the
        // content and turns each '|' into a line break, so "Fixes|Speed" shows as two lines.
        dialog.setMessage(TextUtils.isEmpty(updateInfo.content) ? UIUtils.getString(R.string.app_has_new_version) :
                StringUtil.trim(updateInfo.content).replace("|", "\n"));
        // Back presses and outside taps cannot close the dialog, so the user must press a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.download_now, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1, the click is dropped and the dialog stays
                // open.
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }
                // is_force 0 starts the background download; every other value opens
                // ForceUpdateDialog.
                if (updateInfo.is_force == 0) {
                    updateExecute(updateInfo);
                } else {
                    forceUpdateExecute(updateInfo);
                }
                dialog.dismiss();
            }
        });
        // Only a non-forced update gets a cancel button. Cancelling writes upgrade type 2 and
        // finishes with result 0.
        if (updateInfo.is_force == 0) {
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                        return;
                    }
                    SpInfoUtils.setUpgradeType(2);
                    dialog.dismiss();
                    finishWithResult(0);
                }
            });
        }
        LogUtil.d("UpdateDialog", "---dialog show ---");
        dialog.show();
    }

    /**
     * Writes upgrade type 1 and leaves this activity open under ForceUpdateDialog. The dialog's
     * flag is true only when is_force is exactly 1, so is_force 2 arrives here as false.
     */
    private void forceUpdateExecute(VersionInfoVo updateInfo) {
        SpInfoUtils.setUpgradeType(1);
        ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(this, updateInfo.url,
                updateInfo.is_force == 1);
        forceUpdateDialog.show();
    }

    private void updateExecute(VersionInfoVo updateInfo) {
        // Writes upgrade type 0 before the download starts.
        SpInfoUtils.setUpgradeType(0);
        ToastUtilWrapper.toast(R.string.download_in_background);
        final UpdateNotifyHelper notifyHelper = new UpdateNotifyHelper();
        ApkDownloader apkDownloader = ApkDownloader.getInstance(this);
        apkDownloader.setOnDownloadListener(new ApkDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                notifyHelper.updateProgress(progress);
            }

            @Override
            public void onCompleted(String filePath) {
                // Uses the LibConfig context because finishWithResult(4) below closes this
                // activity while the download runs.
                InstallDialog.startInstallActivity(LibConfig.getContext(), filePath);
                notifyHelper.cancelNotify();
            }

            @Override
            public void onError() {
                notifyHelper.cancelNotify();
            }
        });
        apkDownloader.startDownload(updateInfo.url);
        finishWithResult(4);

    }

    // 插件更新
    private void checkPluginUpdate() {
        Log.i(TAG, "执行checkPluginUpdate()");
        // Clearing the old listener also tests the manager singleton. A NullPointerException is
        // logged to Crashlytics, uploaded as a custom error and ends with result 0.
        try {
            LJPluginUpdateManager.getsInstance().mUpdateStatusListener = null;
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            CustomerError.simpleUpload(6, "checkPluginError",
                    "AlliancePlugin/m_login/UpdateDialogActivity",
                    "插件升级单例获取失败", "", e);
            finishWithResult(0);
            return;
        }
        // hasVersionUpdate finishes the activity, while later download callbacks on this listener
        // still update the notification and open the restart dialog through the LibConfig context.
        LJPluginUpdateManager.getsInstance().mUpdateStatusListener = new IUpdateStatusListener() {

            // 是否需要强制升级
            private boolean isForce = false;
            // 是否需要显示更新进度
            private boolean isShow = false;

            // 通知进度条
            private UpdateNotifyHelper notifyHelper;

            @Override
            public void isNeedUpdate(boolean isNeed) {
                // Only a negative answer finishes here, with result 2; a positive answer waits for
                // hasVersionUpdate.
                if (!isNeed) {
                    finishWithResult(2);
                }
            }

            @Override
            public void hasVersionUpdate(List<UpdateResponse> response) {
                // The flags are computed before the result is chosen: any forced plugin gives 3,
                // otherwise 4.
                seletctDialog(response);
                if (!isForce) {
                    finishWithResult(4);
                } else {
                    // 强制提示升级
                    finishWithResult(3);
                }
            }

            private void seletctDialog(List<UpdateResponse> versionList) {
                // Flags only turn on, so one plugin asking for a dialog or a forced update is
                // enough. Entries with a null plugin are skipped, and a null or empty list leaves
                // both flags false.
                if (versionList != null && versionList.size() > 0) {
                    for (UpdateResponse responseVo : versionList) {
                        if (responseVo.plugin != null) {
                            if (responseVo.plugin.getIsShowUpdateDialog()) {
                                isShow = true;
                            }
                            if (responseVo.plugin.getIsForceUpdate()) {
                                isForce = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void startDownload() {
                // Without isShow no notification is created, and updateProgress and the cancel
                // calls then skip it.
                if (isShow) {
                    notifyHelper = new UpdateNotifyHelper();
                }
            }

            @Override
            public void updateProgress(int progress) {
                if (notifyHelper != null) {
                    notifyHelper.updateProgress(progress);
                }
            }

            @Override
            public void updateSuccess(String description) {
                Log.i(TAG, "执行updateSuccess(), info=" + description);
                if (notifyHelper != null) {
                    notifyHelper.cancelNotify();
                }
                // The previous time must be read before it is overwritten with now; swapping these
                // two lines would always give a gap near zero.
                boolean after = isAfter48Hours();
                SpInfoUtils.setPluginUpdateTime(System.currentTimeMillis());
                Log.i(TAG, "执行updateSuccess()，after=" + after + ", isShow=" + isShow);
                // The restart dialog needs both a gap over 48 hours and isShow. A gap within 48
                // hours instead uploads a custom error carrying the description.
                if (after && isShow) {
                    Log.i(TAG, "执行updateSuccess()，展示重启弹框");
                    InstallPluginDialog.startInstallPluginActivity(LibConfig.getContext(), isForce);
                } else {
                    Log.i(TAG, "执行updateSuccess()，不展示重启弹框");
                }
                if (!after) {
                    CustomerErrorUtil.simpleUpload("checkPluginUpdate",
                            "AlliancePlugin/m_login/UpdateDialogActivity",
                            "插件更新，在48小时以内", description);
                }
            }

            @Override
            public void updateFailed() {
                Log.i(TAG, "执行updateFailed()");
                if (notifyHelper != null) {
                    notifyHelper.cancelNotify();
                }
                // Only a forced update shows the failure toast, but every failure finishes with
                // result 0.
                if (isForce) {
                    ToastUtilWrapper.toast(UpdateDialogActivity.this,
                            R.string.login_plugin_update_failure);
                }
                finishWithResult(0);
            }

            @Override
            public void silentUpdate() {
                Log.i(TAG, "执行silentUpdate()");
                // Only sets the shared ConstantUtil flag; the activity is not finished here.
                ConstantUtil.killAppProgress = true;
            }
        };

        LJPluginUpdateManager.getsInstance().checkVersion();
    }

    /**
     * setResult must come before finish so the calling activity receives the code.
     */
    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a prompt that is still showing so its window does not outlive the activity.
        // The dismiss event is posted on every destroy, whichever path finished the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        PluginEventBusUtil.post(new AppUpdateDialogDismissEvent());
    }

    // 当前时间是否和上次更新时间超过48小时
    private boolean isAfter48Hours() {
        // Measures hours since the stored time, with Math.abs so a future stored time counts by
        // its distance. For example, 50 hours ago gives 180000000 ms / 3600000 = 50.0, which is
        // over 48 and returns true, while exactly 48.0 returns false.
        long updateTime = SpInfoUtils.getPluginUpdateTime();
        double pastTime = Math.abs((System.currentTimeMillis() - updateTime) * 1.0 / (1000 * 60 * 60));
        if (pastTime > 48.0) {
            return true;
        }
        return false;
    }
}
