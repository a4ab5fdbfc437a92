/*
 * Shows a dialog-style screen that offers to download or update a cloud plugin described by a JSON
 * PluginBean from the intent, then drives the download with a progress bar. onCreate parses the
 * intent and picks install or update wording, and the confirm button starts
 * LJPluginUpdateManager's download. On install success an InitPluginThread loads the plugin and
 * registers its APK path with the Router off the main thread. That thread reports back through
 * UIHandler, which toasts the result, opens pluginSchema on success and finishes the activity.
 */
package com.cydetec.link.platform.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.ui.view.CommonHorizontalProgressBar;
import com.cydetec.link.platform.R;
import com.cydetec.pluginupdatelib.IPluginInstallListener;
import com.cydetec.pluginupdatelib.LJPluginUpdateManager;
import com.cydetec.pluginupdatelib.model.PluginBean;
import com.cydetec.pluginupdatelib.transfer.IDownloadFromCloud;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoadCloudPluginDialogActivity extends BaseActivity {
    /**
     * Message.what codes sent by InitPluginThread and read by UIHandler; onDestroy removes both
     * from the queue.
     */
    private static int INSTALL_SUCCESS_MESSAGE = 1;
    private static int INSTALL_FAILED_MESSAGE = 2;

    private TextView mBtnCancel;

    private TextView mBtnSure;

    private LinearLayout mLlBottomButtonContainer;

    private LinearLayout mLlProgressContainer;

    private CommonHorizontalProgressBar mProgressBar;

    private TextView mTvProgress;

    private ImageView mIvDividerHorizontal;

    private TextView mTvContent;

    private String pluginPackageName;

    private String pluginSchema;

    private String pluginName;

    private String pluginInfo;

    private PluginBean pluginInfoBean;


    /**
     * Set once in onCreate before any download, so it still reflects the pre-download state when
     * the dialog text and UIHandler's toast are chosen.
     */
    private boolean isPluginInstalled;

    private Map<String, String> plugins = new HashMap<>();

    private UIHandler mUIHandler;


    /**
     * Known package names map to display names; any other package is shown by its package name as
     * is.
     */
    public LoadCloudPluginDialogActivity() {
        plugins.put("com.cydetec.zhidao", "入职道");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pl_activity_load_cloud_plugin);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        pluginInfo = intent.getStringExtra("cloud_plugin_info");
        // pluginInfo is parsed here only to check it, and the raw string is what gets passed to
        // downloadPluginFromCloud later; a null bean or an empty pluginDownloadUrl finishes the
        // screen before the dialog is populated.
        pluginInfoBean = GsonUtils.getData(pluginInfo, PluginBean.class);
        if (pluginInfoBean == null || TextUtils.isEmpty(pluginInfoBean.pluginDownloadUrl)) {
            finish();
            return;
        }
        pluginPackageName = intent.getStringExtra("cloud_plugin_packagename");
        pluginSchema = intent.getStringExtra("cloud_plugin_page_schema");
        // A null package name is not a key in the map, so pluginName then becomes null.
        pluginName = plugins.containsKey(pluginPackageName) ? plugins.get(pluginPackageName) : pluginPackageName;
        isPluginInstalled = LjPlugin.isPluginInstalled(pluginPackageName);

        initView();
        showLoadCloudPluginDialog();
    }

    private void initView() {
        mTvContent = findViewById(R.id.tv_content);
        mProgressBar = findViewById(R.id.progressBar);
        mTvProgress = findViewById(R.id.tv_progress);
        mLlProgressContainer = findViewById(R.id.ll_progress_container);
        mIvDividerHorizontal = findViewById(R.id.iv_divider_horizontal);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnSure = findViewById(R.id.btn_sure);
        mLlBottomButtonContainer = findViewById(R.id.ll_bottom_button_container);
    }

    private void showLoadCloudPluginDialog() {
        String content;
        if (isPluginInstalled) {
            content = getString(R.string.pl_ask_cloud_plugin_update, pluginName);
        } else {
            content = getString(R.string.pl_ask_cloud_plugin_download, pluginName);
        }
        mTvContent.setText(content);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is dropped and finish is not
                // called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                finish();
            }
        });
        mBtnSure.setText(isPluginInstalled ? R.string.pl_cloud_plugin_update_now : R.string.pl_cloud_plugin_download_now);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //升级和下载逻辑不用区分
                updateDialogView();
            }
        });
    }

    /**
     * Swaps the buttons for the progress area and starts the download; INVISIBLE rather than GONE
     * keeps the space the buttons occupied.
     */
    private void updateDialogView() {
        mIvDividerHorizontal.setVisibility(View.GONE);
        mLlBottomButtonContainer.setVisibility(View.INVISIBLE);
        mLlProgressContainer.setVisibility(View.VISIBLE);
        if (isPluginInstalled) {
            mTvContent.setText(getString(R.string.pl_cloud_plugin_updating, pluginName));
        } else {
            //新下载
            mTvContent.setText(getString(R.string.pl_cloud_plugin_download, pluginName));
        }
        LJPluginUpdateManager.getsInstance().downloadPluginFromCloud(pluginInfo, new IDownloadFromCloud() {
            @Override
            public void downloadPluginProgress(final float progress) {
                // progress is scaled by 100 and truncated by the int cast, e.g. 0.437 gives 43 and
                // 0.999 gives 99; these views are set directly, so this callback must run on the
                // main thread.
                int percent = (int) (progress * 100);
                mProgressBar.setProgress(percent);
                mTvProgress.setText("" + percent + "%");
            }
        }, new IPluginInstallListener() {
            @Override
            public void success() {
                // View updates are posted through mTvProgress so they run on the main thread
                // whichever thread calls success.
                mTvProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvContent.setText(R.string.pl_cloud_plugin_download_completed);
                        mProgressBar.setProgress(100);
                        mTvProgress.setText("100%");
                    }
                });
                // The handler is set before the thread starts, so the thread's sendMessage sees
                // it; new Handler() binds to the calling thread's Looper and throws if that thread
                // has none.
                mUIHandler = new UIHandler();
                //在子线程中加载插件并注册路由
                new InitPluginThread(getApplication().getApplicationContext(), pluginPackageName).start();
            }

            @Override
            public void fail() {
                // A failed download or install toasts and closes the screen; mUIHandler is never
                // created on this path, which onDestroy's null check allows for.
                ToastUtilWrapper.toast(getString(R.string.pl_cloud_plugin_install_failed));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mUIHandler) {
            mUIHandler.removeMessages(INSTALL_FAILED_MESSAGE);
            mUIHandler.removeMessages(INSTALL_SUCCESS_MESSAGE);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽后退操作
    }

    /**
     * After either result code finish is called, so the screen closes once the outcome is handled.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == INSTALL_SUCCESS_MESSAGE) {
                if (isPluginInstalled) {
                    ToastUtilWrapper.toast(getString(R.string.pl_cloud_plugin_update_completed));
                } else {
                    ToastUtilWrapper.toast(getString(R.string.pl_cloud_plugin_install_completed));
                }
                // Navigation to pluginSchema happens only after InitPluginThread has registered
                // the plugin with Router.
                NewCommonBusUtil.start(LoadCloudPluginDialogActivity.this, pluginSchema);
            } else if (msg.what == INSTALL_FAILED_MESSAGE) {
                ToastUtilWrapper.toast(getString(R.string.pl_cloud_plugin_install_failed));
            }
            finish();
        }
    }

    class InitPluginThread extends Thread {

        private Context mContext;
        private String mPluginName;

        public InitPluginThread(Context context, String pluginName) {
            mContext = context;
            mPluginName = pluginName;
        }

        /**
         * Loads the plugin context, then registers the plugin's APK path with Router; any
         * Throwable, including a null plugin info or APK file, is uploaded with the plugin bean as
         * JSON and becomes a failure message.
         */
        @Override
        public void run() {
            Message message = Message.obtain();
            try {
                LjPlugin.fetchContext(mPluginName);
                File pluginApk = LjPlugin.getPluginInfo(mPluginName).getApkFile();
                Router.registerPlugin(mPluginName, pluginApk.getPath());
                message.what = INSTALL_SUCCESS_MESSAGE;
            } catch (Throwable e) {
                message.what = INSTALL_FAILED_MESSAGE;
                CustomerErrorUtil.simpleUpload("InstallPluginError", "LoadCloudPluginDialogActivity", "mPluginName:" + mPluginName, GsonUtils.toJson(pluginInfoBean), e);
            }
            // Sent outside the try, so each run delivers exactly one result message to UIHandler.
            mUIHandler.sendMessage(message);
        }
    }
}
