/*
 * A settings screen for general options. It shows whether system notifications are enabled and
 * binds the sound and vibration check boxes to stored personal preferences. A floating-feedback
 * check box is bound the same way when a floating feedback view exists. It also shows the file
 * cache size and can clear the cache. Every check-box change goes through onCheckedChanged, which
 * writes the matching preference. Clearing asks for confirmation in a dialog, then reports through
 * a subscriber that refreshes the size label and shows a toast.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.mvp.LoadingActivity;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.ActivityRecordUtil;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.event.FloatingStateChangeEvent;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.text.DecimalFormat;

public class CommonActivity extends LoadingActivity implements CompoundButton.OnCheckedChangeListener {
    private ZeusTitleBar mTitleBar;

    private CheckBox cbVoice;
    private CheckBox cbVibration;
    private CheckBox cbGlobalFeedbak; // 全局意见反馈
    private LinearLayout lyGlobalFeedbackSwitch;

    private TextView tvMsgNotice;
    private TextView tvDesc;
    private TextView tvCacheSize;
    private TextView tvScreenShotManage;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CommonActivity.class));
    }

    @Override
    protected boolean enableLoading() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_common_layout;
    }

    /**
     * Adds a back view at index 0 and the title to the title bar, then looks up views and wires
     * click handlers. init reads the fields set here, so this must run before it.
     */
    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.addZeusChild(new ZeusReturnView(this), 0);
        ZeusTitle title = new ZeusTitle(this);
        title.setTitle("通用");
        mTitleBar.addZeusTitle(title, true);

        cbVoice = findViewById(R.id.check_box_voice);
        cbVibration = findViewById(R.id.check_box_vibration);
        cbGlobalFeedbak = findViewById(R.id.check_box_global_feedback);
        lyGlobalFeedbackSwitch = findViewById(R.id.layout_global_feedback_switch);
        tvMsgNotice = findViewById(R.id.tv_receive_msg_notice);

        tvMsgNotice.setOnClickListener((v) -> {
        });

        tvDesc = findViewById(R.id.tv_desc);
        // The hint inserts the channel-specific app name and tells the user to change
        // notifications in the phone's system settings.
        String notifyTips = "如果想要关闭或开启新消息通知，请在手机“设置-通知”功能中，找到“"
                + UIUtils.getString(R.string.app_name_by_channel) + "”更改";
        SensitiveDataMonitor.monitor(notifyTips);
        tvDesc.setText(notifyTips);

        // Each tap is recorded as a "font" setting-menu click before the text size screen opens
        // with no extras.
        findViewById(R.id.tv_text_size).setOnClickListener(v -> {
            PlatformDigStatisticsManager.postSettingMenuClicked("font");
            IntentUtils.goToActivity(CommonActivity.this, TextSizeSettingActivity.class, null);
        });
        tvCacheSize = findViewById(R.id.tv_cache_size);
        // Tapping the cache row only shows the confirmation dialog; nothing is deleted until the
        // user confirms.
        findViewById(R.id.ll_cache_container).setOnClickListener((v) -> {
            caculateClearCacheDialog();
        });

        tvScreenShotManage = findViewById(R.id.tv_screen_shot_manage);
        tvScreenShotManage.setOnClickListener(view -> ScreenSharedManageActivity.start(CommonActivity.this));
    }

    @Override
    public void init() {
        // The notification state is read only when init runs; onResume does not read it again.
        String msgNoticeType = isNotificationEnabled() ? "已开启" : "已关闭";
        SensitiveDataMonitor.monitor(msgNoticeType);
        tvMsgNotice.setText(msgNoticeType);

        // Listeners are attached before the initial setChecked calls. So if a stored value differs
        // from the box's current state, it passes through onCheckedChanged and writes that same
        // value back.
        cbVoice.setOnCheckedChangeListener(this);
        cbVibration.setOnCheckedChangeListener(this);

        cbVoice.setChecked(PersonalConfigSP.getInstance().getSoundSwitcher());
        cbVibration.setChecked(PersonalConfigSP.getInstance().getVibrateSwitcher());
        // The feedback listener is attached after setChecked. Restoring the stored value therefore
        // neither posts a FloatingStateChangeEvent nor records a switch click.
        if (PlatformBusUtil.hasFloatingFeedbackView()) {
            lyGlobalFeedbackSwitch.setVisibility(View.VISIBLE);
            boolean open = PersonalConfigSP.getInstance().getFloatingFeedback();
            cbGlobalFeedbak.setChecked(open);
            cbGlobalFeedbak.setOnCheckedChangeListener(this);
        } else {
            lyGlobalFeedbackSwitch.setVisibility(View.GONE);
        }
        caculateCacheSize();

        ActivityRecordUtil.reRenderComplete(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An exposure event is sent on every resume, including returns from the text size and
        // screenshot screens.
        SelfDigManager.onExpose("35928", "mymenu_universal");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the analytics bridge returns 1, the change is not written to preferences; any other
        // value falls through to the id dispatch.
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
            return;
        }
        int i = buttonView.getId();
        if (i == R.id.check_box_voice) {
            PersonalConfigSP.getInstance().setSoundSwitcher(isChecked);
        } else if (i == R.id.check_box_vibration) {
            PersonalConfigSP.getInstance().setVibrateSwitcher(isChecked);
        } else if (i == R.id.check_box_global_feedback) {
            PersonalConfigSP.getInstance().setFloatingFeedback(isChecked);
            PluginEventBusUtil.post(new FloatingStateChangeEvent(isChecked));
            PlatformDigStatisticsManager.postFloatingFeedbackSwitchClick(isChecked);
        }
    }

    /**
     * The cancel button passes no listener. Confirm clears the cache unless the analytics bridge
     * returns 1 for that click.
     */
    private void caculateClearCacheDialog() {
        new MyAlertDialog(this).setMessage(UIUtils.getString(R.string.clean_cache_hint))
                .setNegativeButton(UIUtils.getString(R.string.cancel), null)
                .setPositiveButton(UIUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)){
                            return;
                        }
                        clearCache();
                    }
                }).show();
    }

    /**
     * The size label is recomputed before the toast, so it shows what remains whether clearing
     * succeeded or failed; true selects the success text.
     */
    private void clearCache() {
        FileCacheUtil.clearCache().subscribe(new SimpleSubscriber<Boolean>() {

            @Override
            public void onNext(Boolean aBoolean) {
                caculateCacheSize();
                ToastUtilWrapper.toast(aBoolean ? UIUtils.getString(R.string.clean_cache_succeed) :
                        UIUtils.getString(R.string.clean_cache_failed));
            }
        });
    }

    /**
     * Formats the cache volume with two decimals and an " M" suffix; for example, 3.456 becomes
     * "3.46 M" and 0 becomes "0.00 M".
     */
    private void caculateCacheSize() {
        double size = FileCacheUtil.getCacheVolume();
        DecimalFormat df = new DecimalFormat("0.00");
        String sizeStr = df.format(size) + " M";
        SensitiveDataMonitor.monitor(sizeStr);
        tvCacheSize.setText(sizeStr);
    }

    /**
     * 判断通知权限是否打开
     */
    private boolean isNotificationEnabled() {
        // Starts as false, so any exception from the notification manager makes the screen show
        // the disabled text.
        boolean result = false;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(this);
            result = notification.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
