/*
 * Shows the about screen: version text, a function-introduction web page, an update check, log
 * upload and, when UriUtil.isDebug() is true, build and device details plus an environment switch.
 * initView wires the clickable views to onClick, which dispatches on view id. The update check
 * returns through onActivityResult with REQUEST_CODE_UPGRADE. The loading view shown before a log
 * upload is dismissed from the upload callback, and ten taps on the bottom icon open
 * DebugActivity.
 */
package com.cydetec.link.platform.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.ui.view.ModalLoadingView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.debug.DebugActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class AboutAllianceActivity extends BaseActivity implements View.OnClickListener {

    private static final String FUNCTION_INTRODUCE_URL = "http://app.example/public/versions/index.html";
    private static final String FUNCTION_INTRODUCE_DEBUG_URL = "http://test-app.example/public/versions/index.html";
    /**
     * Passed to the update dialog and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_UPGRADE = 101;

    private LinearLayout btn_back;
    private RelativeLayout btn_function_induction;
    private RelativeLayout btn_check_version;
    private TextView tv_version;
    private ModalLoadingView mLoadingView;
    private TextView mTvBottomVersion;
    private TextView mTvLogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_link);
        initView();
    }

    private void initView() {
        btn_function_induction = findViewById(R.id.btn_function_induction);
        btn_function_induction.setOnClickListener(this);
        btn_check_version = findViewById(R.id.btn_check_version);
        btn_check_version.setOnClickListener(this);
        // The trimmed version name fills the version string resource for the bottom label.
        String versionName = StringUtil.trim(AppUtil.getVersionName(this));
        mTvBottomVersion = findViewById(R.id.tv_bottom_version);
        mTvBottomVersion.setText(getResources().getString(R.string.version, versionName));
        View viewUpload = findViewById(R.id.ll_upload);
        mTvLogText = viewUpload.findViewById(R.id.tv_log_text);
        viewUpload.setOnClickListener(this);

        // Adds three rows in order: app version with code, git info, device id; the environment
        // switch is hidden otherwise.
        if (UriUtil.isDebug()) {
            LinearLayout llApkInfo = findViewById(R.id.ll_apk_info);
            llApkInfo.addView(getAppVersion());
            llApkInfo.addView(getGitInfo());
            llApkInfo.addView(getDeviceInfo());

            View changeEnvView = findViewById(R.id.ll_change_env);
            changeEnvView.setVisibility(View.VISIBLE);
            changeEnvView.setOnClickListener(this);
        }

        // 连续点击底部图标10次进入调试页
        findViewById(R.id.iv_bottom_icon).setOnClickListener(new View.OnClickListener() {
            // Per-listener counter, kept only while this activity instance lives.
            int count = 0;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and not counted.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                count++;
                // The tenth tap opens DebugActivity and resets the count, so another ten taps are
                // needed to open it again.
                if (count >= 10) {
                    count = 0;
                    IntentUtils.goToActivity(AboutAllianceActivity.this, DebugActivity.class);
                }
            }
        });

    }

    private View getDeviceInfo() {
        String deviceId = DeviceUtil.getDeviceID(this);
        TextView textView = newText();
        textView.setText("DeviceId:" + deviceId);
        return textView;
    }

    private View getGitInfo() {
        TextView textView = newText();
        textView.setText("GitInfo:" + LibConfig.getGitVersion());
        return textView;
    }

    private View getAppVersion() {
        String versionName = StringUtil.trim(AppUtil.getVersionName(this));
        String versionCode = StringUtil.trim(AppUtil.getVersionCode(this));
        // Gives the version string followed by the code in parentheses, for example version text
        // for 1.2.0 plus "(120)".
        String fullVersionName = getResources().getString(R.string.version, versionName) + "(" + versionCode + ")";
        TextView textView = newText();
        textView.setText("AppInfo:" + fullVersionName);
        return textView;
    }

    /**
     * Each info row is a new full-width TextView with 10 pixels of bottom padding.
     */
    private TextView newText() {
        TextView textView = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(0, 0, 0, 10);
        textView.setTextColor(getResources().getColor(R.color.black));
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Same analytics guard as the icon listener: a return of 1 skips the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;

        int id = v.getId();
        if (id == R.id.btn_function_induction) {
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this, FUNCTION_INTRODUCE_URL, getString(R.string.function_introduce));
        } else if (id == R.id.btn_check_version) {
            Bundle bundle = new Bundle();
            // The update dialog receives "data" set to true in its bundle.
            bundle.putBoolean("data", true);
            NewCommonBusUtil.startAppUpdateDialogForResult(this,
                    REQUEST_CODE_UPGRADE, bundle);
        } else if (id == R.id.ll_upload) {
            showLoadingView();
            // A null exception means the upload succeeded; the loading view is dismissed first in
            // both cases, and failures go to ExceptionUtil with the message.
            LogSdk.uploadLogFiles(new UploadCallback() {
                @Override
                public void onUploadFinished(Exception e) {
                    dismissLoadingView();
                    if (null == e) {
                        ToastUtilWrapper.toast("上传成功");
                        // Resets the log row text to the upload_log string after success.
                        mTvLogText.setText(R.string.upload_log);
                    } else {
                        ExceptionUtil.handException("uploadLog", e.getMessage());
                    }
                }
            });
        } else if (id == R.id.ll_change_env) {
            PlatformBusUtil.startProjectModeActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: 已是最新版本
        if (requestCode == REQUEST_CODE_UPGRADE && resultCode == 2) {
            ToastUtilWrapper.toast(R.string.no_update);
        }
    }

    private void showLoadingView() {
        // Created lazily once and reused for later uploads.
        if (mLoadingView == null) mLoadingView = new ModalLoadingView(this);
        mLoadingView.show();
    }

    private void dismissLoadingView() {
        // The upload callback can arrive after the activity has started finishing; then nothing is
        // dismissed.
        if (isFinishing()) {
            return;
        }
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }
}
