/*
 * Settings screen with three checkboxes for message sound, vibration and floating messages, each
 * persisted in PersonalConfigSP. Sound and vibration are saved directly on each change. The
 * floating switch goes through changeFlowMsgSwitch, which saves true only when overlay permission
 * is granted and otherwise requests that permission. onActivityResult and onResume re-run the
 * check, so the box settles to whether permission is granted.
 */
package com.cydetec.link.platform.self;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class MsgSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static int OVERLAY_PERMISSION_REQ_CODE = PermissionHelper.OVERLAY_PERMISSION_REQ_CODE; // 相应的权限请求码
    
    private CheckBox mCbvoice;
    private CheckBox mCbvibration;
    private CheckBox mCbMsgFlow;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MsgSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_settings);
        bindView();
        initView();
    }
    
    private void bindView() {
        mCbvoice = findViewById(R.id.cb_voice);
        mCbvibration = findViewById(R.id.cb_vibration);
        mCbMsgFlow = findViewById(R.id.cb_msg_flow);
    }
    
    private void initView() {
        // Listeners are attached before the stored values are applied. Any setChecked that changes
        // the box therefore runs onCheckedChanged and writes the same value back.
        mCbvoice.setOnCheckedChangeListener(this);
        mCbvibration.setOnCheckedChangeListener(this);
        mCbMsgFlow.setOnCheckedChangeListener(this);
        mCbvoice.setChecked(PersonalConfigSP.getInstance().getSoundSwitcher());
        mCbvibration.setChecked(PersonalConfigSP.getInstance().getVibrateSwitcher());
        changeFlowMsgSwitch(PersonalConfigSP.getInstance().getFlowMsgSwitcher());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int temp = AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked);
        // A result of 1 from the analytics bridge ends handling without saving anything.
        if (Integer.valueOf(1).equals(temp))return;
        int vId = buttonView.getId();
        if (R.id.cb_voice == vId) {
            PersonalConfigSP.getInstance().setSoundSwitcher(isChecked);
        } else if (R.id.cb_vibration == vId) {
            PersonalConfigSP.getInstance().setVibrateSwitcher(isChecked);
        } else if (R.id.cb_msg_flow == vId) {
            changeFlowMsgSwitch(isChecked);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the box is checked, permission is re-checked each time the screen returns. If it
        // has been revoked, a new request starts.
        changeFlowMsgSwitch(mCbMsgFlow.isChecked());
    }

    private void changeFlowMsgSwitch(boolean isCheck) {
        if (isCheck) {
            if (PermissionHelper.checkFloatWindowPermission(this)) {
                PersonalConfigSP.getInstance().setFlowMsgSwitcher(true);
                mCbMsgFlow.setChecked(true);
            } else {
                // Nothing is saved here. The box stays as the user set it until onActivityResult
                // or onResume resolves it.
                PermissionHelper.requestDrawOverLays(this, "通知");
            }
        } else {
            PersonalConfigSP.getInstance().setFlowMsgSwitcher(false);
            mCbMsgFlow.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request code is handled. Denial unchecks the box and saves false.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (PermissionHelper.checkFloatWindowPermission(this)) {
                PersonalConfigSP.getInstance().setFlowMsgSwitcher(true);
                mCbMsgFlow.setChecked(true);
            } else {
                changeFlowMsgSwitch(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
