/*
 * Settings screen that sends taps on its rows to other screens, dialogs or logout, and stores two
 * feedback toggles. onCreate inflates the layout, then initView wires the click listeners, shows
 * or hides the multi-account row based on the stored config switch list, fills in the cache size
 * and sets up the toggles. The auto-reply status label is read from personal config at creation
 * and again on every resume. onClick dispatches on the view id. onCheckedChanged saves a toggle,
 * posts a statistic and, for the floating toggle, also posts an event on the plugin bus. Clearing
 * the cache goes through a confirm dialog, runs asynchronously, and then refreshes the size label.
 */
package com.cydetec.link.platform.self;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.PushSettingVo;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.event.FloatingStateChangeEvent;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 设置页
 */
@PageId("MyPage/SetPage")
public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();

    private LinearLayout mLayoutShake;
    private LinearLayout mLayoutFloating;
    private CheckBox mCbShake;
    private CheckBox mCbFloating;
    private RelativeLayout mLayoutCLeanCache;
    private RelativeLayout mRlUpdatePassword;
    private TextView mTvCleanCache;
    private ViewGroup mLayoutMsgSetting;
    private HttpCall<Result<PushSettingVo>> mGetPushSettingCall;
    private TextView tv_auto_reply_status;
    private RelativeLayout rl_auto_reply;
    private RelativeLayout rl_blocked_list;
    private RelativeLayout multiAccountItem;
    private RelativeLayout mRlTextSizeChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        // This fills the label once at startup; onResume repeats the read.
        updateReplyStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The value is re-read each time the screen returns to the front, so a change made on the
        // auto-reply screen shows up here.
        updateReplyStatus();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and no action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The handler dispatches on the view id; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.ll_msg_setting) {
            NewCommonBusUtil.doActionGoToActivity(this, "lianjiaatom://im/msg_option", null);
        } else if (id == R.id.rl_auto_reply) {
            // 自动回复
            FlutterBusUtil.startFlutterActivity(this, "alliance/platform/mine/auto_reply", null);
        } else if (id == R.id.rl_blocked_list) {
            // 黑名单
            FlutterBusUtil.startFlutterActivity(this, "alliance/platform/shield/list", null);
        } else if (id == R.id.rl_update_password) {
            PlatformDigStatisticsManager.postSettingMenuClicked("passport");
            // Only the package channel checked here changes the password in a web view page; every
            // other channel opens the native password screen.
            if (PackageChannel.CENTURY_21.isCurrentChannel()) {
                // 该渠道用专用 webView 打开密码修改 h5
                NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this, "https://password.brand.example/", UIUtils.getString(R.string.common_reset_password));
            } else {
                PlatformBusUtil.startUpdatePasswordActivity(this, false);
            }
        } else if (id == R.id.rl_clean_cache) {
            showClearCacheDialog();
        } else if (id == R.id.multi_account_container) {
            // This navigates by router URI rather than by activity class.
            Router.create("lianjialink://login/multiAccount").navigate(this);
        } else if (id == R.id.tv_logout) {
            onLogoutClick();
        } else if (id == R.id.computer_login_manage) {
            onLoginManagerClick();
        } else if (id == R.id.rl_text_size) {
            PlatformDigStatisticsManager.postSettingMenuClicked("font");
            IntentUtils.goToActivity(this, TextSizeSettingActivity.class, null);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same analytics gate applies to the toggles: a return value of 1 skips saving.
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
            return;
        }
        // Each toggle is saved to personal config as soon as it flips, and a statistic is posted
        // for it.
        int id = buttonView.getId();
        if (id == R.id.cb_shake) {
            LogUtil.i(TAG, "onCheckedChanged(), cb_shake, isChecked=" + isChecked);
            // The new value is stored before the statistic is posted, so the setting is kept even
            // if posting fails.
            PersonalConfigSP.getInstance().setShakeFeedback(isChecked);
            PlatformDigStatisticsManager.postShakeFeedbackSwitchClick(isChecked);
        } else if (id == R.id.cb_floating) {
            LogUtil.i(TAG, "onCheckedChanged(), cb_floating, isChecked=" + isChecked);
            PersonalConfigSP.getInstance().setFloatingFeedback(isChecked);
            // 发送浮层开关状态变化事件
            PluginEventBusUtil.post(new FloatingStateChangeEvent(isChecked));
            PlatformDigStatisticsManager.postFloatingFeedbackSwitchClick(isChecked);
        }
    }

    @Override
    protected void onDestroy() {
        // Any pending push-setting request is cancelled before the activity is torn down, so no
        // callback arrives after destruction.
        if (mGetPushSettingCall != null) {
            mGetPushSettingCall.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        rl_auto_reply = findViewById(R.id.rl_auto_reply);
        rl_auto_reply.setOnClickListener(this);
        rl_blocked_list = findViewById(R.id.rl_blocked_list);
        rl_blocked_list.setOnClickListener(this);
        mTvCleanCache = (TextView) findViewById(R.id.tv_clean_chache);
        mLayoutCLeanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        mLayoutCLeanCache.setOnClickListener(this);
        mLayoutMsgSetting = (ViewGroup) findViewById(R.id.ll_msg_setting);
        mLayoutMsgSetting.setOnClickListener(this);
        mRlUpdatePassword = (RelativeLayout) findViewById(R.id.rl_update_password);
        mRlUpdatePassword.setOnClickListener(this);
        mRlTextSizeChange = (RelativeLayout) findViewById(R.id.rl_text_size);
        mRlTextSizeChange.setOnClickListener(this);

        mLayoutShake = (LinearLayout) findViewById(R.id.rl_shake_feedback);
        mLayoutFloating = (LinearLayout) findViewById(R.id.rl_floating_feedback);
        mCbShake = (CheckBox) findViewById(R.id.cb_shake);
        mCbFloating = (CheckBox) findViewById(R.id.cb_floating);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        // 电脑端登录对应的管理
        findViewById(R.id.computer_login_manage).setOnClickListener(this);

        View multiAccountContainer = findViewById(R.id.multi_account_container);
        // The multi-account row is shown only when the stored switch list contains "CADESK". When
        // the list is null, neither branch runs: the row keeps its layout visibility and gets no
        // click listener here.
        List<String> configInfo = UIConfigSPUtil.getConfigInfoV2().switchVoList;
        if (configInfo != null) {
            if (configInfo.contains("CADESK")) {
                multiAccountContainer.setVisibility(View.VISIBLE);
                multiAccountContainer.setOnClickListener(this);
            } else {
                multiAccountContainer.setVisibility(View.GONE);
                multiAccountContainer.setOnClickListener(null);
            }
        }

        tv_auto_reply_status = (TextView) findViewById(R.id.tv_auto_reply_status);
        showCacheVolume();
        showFeedbackStatus();
    }

    private void showFeedbackStatus() {
        // Each toggle row appears only when its feature is present. The listener is attached after
        // setChecked, so loading the stored state does not trigger onCheckedChanged and does not
        // save or post a statistic.
        if (PlatformBusUtil.hasShakeFeedback()) {
            mLayoutShake.setVisibility(View.VISIBLE);
            boolean isShakeOpen = PersonalConfigSP.getInstance().getShakeFeedback();
            mCbShake.setChecked(isShakeOpen);
            mCbShake.setOnCheckedChangeListener(this);
        } else {
            mLayoutShake.setVisibility(View.GONE);
        }

        if (PlatformBusUtil.hasFloatingFeedbackView()) {
            mLayoutFloating.setVisibility(View.VISIBLE);
            boolean isFloatingOpen = PersonalConfigSP.getInstance().getFloatingFeedback();
            mCbFloating.setChecked(isFloatingOpen);
            mCbFloating.setOnCheckedChangeListener(this);
        } else {
            mLayoutFloating.setVisibility(View.GONE);
        }
    }

    private void updateReplyStatus() {
        // The label shows "opened" or "not open" from the stored auto-reply switch.
        if (PersonalConfigSP.getInstance().getAutoReplySwitcher()) {
            tv_auto_reply_status.setText(getString(R.string.opened));
        } else {
            tv_auto_reply_status.setText(getString(R.string.not_open));
        }
    }

    private void logout() {
        // The logout runs first, then this screen closes.
        PlatformMethodRouterUtil.logout();
        finish();
    }

    private void onLogoutClick() {
        logout();
    }

    /**
     * 电脑端登录管理跳转H5地址
     */
    private void onLoginManagerClick() {
        // The statistic is posted before the URL check, so it is recorded even when nothing opens.
        PlatformDigStatisticsManager.postSettingMenuClicked("login_manage");
        ConfigInfoV2 configInfo = UIConfigSPUtil.getConfigInfoV2();
        // When the config is null or its login-manage URL is empty, the tap opens nothing.
        if (configInfo != null) {
            String url = configInfo.loginManageUrl;
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.startActivity(this, url, getString(R.string.computer_loging_manage));
            }
        }
    }

    private void showClearCacheDialog() {
        // The cache is cleared only after the positive button is pressed; the negative button is
        // given no listener.
        new MyAlertDialog(this)
                .setMessage(UIUtils.getString(R.string.clean_cache_hint))
                .setNegativeButton(UIUtils.getString(R.string.cancel), null)
                .setPositiveButton(UIUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        clearCache();
                    }
                }).show();
    }

    private void showCacheVolume() {
        // The size is formatted with two decimals and an " M" suffix; for example, 3.456 is shown
        // as "3.46 M".
        double cacheVolume = FileCacheUtil.getCacheVolume();
        String volume = new DecimalFormat("0.00").format(cacheVolume);
        mTvCleanCache.setText(volume + " M");
    }

    private void clearCache() {
        // The clear runs asynchronously. Whatever the result, the size label is recomputed, and
        // the toast reports success or failure from the Boolean received.
        FileCacheUtil.clearCache().subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                showCacheVolume();
                ToastUtilWrapper.toast(UIUtils.getString(result ? R.string.clean_cache_succeed : R.string.clean_cache_failed));
            }
        });
    }
}
