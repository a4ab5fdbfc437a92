/*
 * Shows a push on/off switch seeded from the cached agent info, links to the push and rest setting
 * pages, and offers logout. Toggling the switch sends its new state through
 * RuShiApi.setPushSwitch. On errno 0 the callback writes that state into the cached agent info and
 * hands it to PlatformMethodRouterUtil.setAgentInfo.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 如视相关设置
 */
public class RuShiSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its checked state is both the displayed setting and the value togglePushSwitch sends.
     */
    private CheckBox vPushSwitch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_setting);
        bindView();
        initData();
    }

    private void bindView() {
        vPushSwitch = (CheckBox) findViewById(R.id.cb_switch);
        vPushSwitch.setOnClickListener(this);
        findViewById(R.id.tv_notify).setOnClickListener(this);
        findViewById(R.id.tv_rest).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    /**
     * With no cached agent info or setting, the switch keeps its layout default.
     */
    private void initData() {
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        if (agentInfo != null && agentInfo.setting != null) {
            vPushSwitch.setChecked(agentInfo.setting.status);
        }
    }

    private void toPushSetting() {
        IntentUtils.goToActivity(this, RuShiSettingPushActivity.class, null);
    }

    private void toRestSetting() {
        IntentUtils.goToActivity(this, RuShiSettingRestActivity.class, null);
    }

    private void togglePushSwitch() {
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // A CheckBox toggles itself before its click listener runs, so this is the newly requested
        // state. It is captured as final for use in the callback.
        final boolean checked = vPushSwitch.isChecked();
        lifeCycle(ServiceGenerator.createService(RuShiApi.class).setPushSwitch(checked))
                .enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                if (result != null && result.errno == 0) {
                    // The cached copy is changed only on errno 0, and only when both agent info
                    // and its setting exist. The success toast is shown only in that same case.
                    AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
                    if (agentInfo != null && agentInfo.setting != null) {
                        agentInfo.setting.status = checked;
                        PlatformMethodRouterUtil.setAgentInfo(agentInfo);
                        ToastUtilWrapper.toast(R.string.save_setting_success);
                    }
                }
                if (response != null) {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
                if (error != null) {
                    error.printStackTrace();
                    ToastUtilWrapper.toast(R.string.error_no_net);
                }
                // Dismissed on every outcome, after any toasts.
                progressBar.dismiss();
            }
        });
    }

    private void onLogoutClick() {
        logout();
    }

    private void logout() {
        // Opens the login screen through the common bus, then closes this page.
        NewCommonBusUtil.startLoginActivity(this, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        // Dispatches clicks from the four views registered in bindView; any other id is ignored.
        if (id == R.id.tv_notify) {
            toPushSetting();
        } else if (id == R.id.tv_rest) {
            toRestSetting();
        } else if (id == R.id.cb_switch) {
            togglePushSwitch();
        } else if (id == R.id.tv_logout) {
            onLogoutClick();
        }
    }
}
