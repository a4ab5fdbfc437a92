/*
 * Shows a dialog that asks the user to verify their identity, and records whether verification is
 * still needed. The flow is chosen by an integer "type" from the launching intent. onCreate reads
 * the extras and hands the type to startCertification. That method either finishes at once or
 * builds a dialog through buildIdentifyDialog. The dialog's button requests camera and storage
 * permission, then opens the ID-card or liveness screen with the Bundle from getIdentityParams.
 * Back presses are ignored and the dialog cannot be cancelled, so it closes through its dismissal
 * or an IdentitySuccessEvent, and either way the activity finishes.
 */
package com.cydetec.link.platform.identity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.identity.idcard.event.IdentitySuccessEvent;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.cydetec.link.platform.identity.model.IdentityStateVo.IDENTIFY_FAIL;
import static com.cydetec.link.platform.identity.model.IdentityStateVo.IDENTIFY_LIVENESS;
import static com.cydetec.link.platform.identity.model.IdentityStateVo.IDENTIFY_NOT_START;
import static com.cydetec.link.platform.identity.model.IdentityStateVo.IDENTIFY_SUCCESS;

public class IdentityActivity extends BaseActivity {

    /**
     * Optional dialog title from the intent; when null or empty, the layout's own title text stays
     * in place, and the same holds for mMessage.
     */
    private String mTitle;
    private String mMessage;
    /**
     * Created by buildIdentifyDialog only for the not-started, failed and liveness types, so it
     * stays null for the others, which onIdentitySuccess checks for.
     */
    private Dialog mIdentifyDialog;
    /**
     * Set to an empty string in onCreate and sent as identity_trace_id; no other code here assigns
     * it, and the same holds for mMethod.
     */
    private String mTraceId;
    private String mMethod;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no "type" extra the value is IDENTIFY_SUCCESS, so no dialog is shown. The stored
        // identify state is set to true, and the activity finishes.
        mType = intent.getIntExtra("type", IDENTIFY_SUCCESS);
        mTitle = intent.getStringExtra("title");
        mMessage = intent.getStringExtra("message");
        mTraceId = "";
        mMethod = "";

        // Must run after the fields above are set, because the dialog reads mTitle and mMessage
        // and the click path reads mTraceId and mMethod.
        startCertification(mType);
    }

    private void startCertification(int type) {
        // Example: type 0 or 1 opens the ID-card flow, 2 the liveness flow, 3 finishes with state
        // true, and any other value, such as 5, finishes with state false.
        switch (type) {
            //进行身份证认证识别
            case IDENTIFY_NOT_START:
            case IDENTIFY_FAIL:
                buildIdentifyDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge ends the click here, so no
                        // permission request or screen start happens.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The literal "%s" is given as the second format argument, so a second
                        // placeholder in permission_hint comes out as "%s" again instead of
                        // throwing for a missing argument.
                        PermissionHelper.requestPermission(IdentityActivity.this,
                                new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, String.format(UIUtils.getString(R.string.permission_hint),
                                        UIUtils.getString(com.cydetec.link.platform.R.string.pl_identify), "%s"),
                                false, new PermissionHelper.OnRequestResultListener() {
                                    @Override
                                    public void onGranted() {
                                        // Runs only once both permissions are granted; the Bundle
                                        // is built at this moment, so it reflects the agent info
                                        // stored at that time.
                                        PlatformBusUtil.startIdCardActivity(IdentityActivity.this, getIdentityParams());
                                    }
                                });
                    }
                });

                mIdentifyDialog.show();
                // Stored as false right after the dialog is shown, marking verification as still
                // needed.
                PlatformSpInfoUtils.setIdentifyState(false);
                break;
            //已认证成功
            case IDENTIFY_SUCCESS:
                PlatformSpInfoUtils.setIdentifyState(true);
                finish();
                break;
            //活体认证
            case IDENTIFY_LIVENESS:
                buildIdentifyDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        PermissionHelper.requestPermission(IdentityActivity.this,
                                new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, String.format(UIUtils.getString(R.string.permission_hint),
                                        UIUtils.getString(com.cydetec.link.platform.R.string.pl_identify), "%s"),
                                false, new PermissionHelper.OnRequestResultListener() {
                                    @Override
                                    public void onGranted() {
                                        // Same permission path as the ID-card case, but the grant
                                        // opens the motion liveness screen.
                                        PlatformBusUtil.startMotionLivenessActivity(IdentityActivity.this, getIdentityParams());
                                    }
                                });
                    }
                });

                mIdentifyDialog.show();
                PlatformSpInfoUtils.setIdentifyState(false);
                break;
            default:
                PlatformSpInfoUtils.setIdentifyState(false);
                finish();
                break;
        }
    }

    private void buildIdentifyDialog(View.OnClickListener listener) {
        // The dialog context pairs this activity with the LibConfig context, and the layout below
        // is also inflated from the LibConfig context rather than from the activity.
        mIdentifyDialog = new SafeDialog(new PluginDialogContext(this, LibConfig.getContext()),
                com.cydetec.link.platform.R.style.dialog);

        View contentView = LayoutInflater.from(LibConfig.getContext())
                .inflate(com.cydetec.link.platform.R.layout.dialog_identity, null);
        ImageView image = contentView.findViewById(com.cydetec.link.platform.R.id.iv_certification);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = contentView.findViewById(com.cydetec.link.platform.R.id.cert_title);
            title.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            TextView message = contentView.findViewById(com.cydetec.link.platform.R.id.cert_msg);
            message.setText(mMessage);
        }

        // The image is loaded without animation and shows the default placeholder until it
        // arrives.
        LJImageLoader.with(this)
                .dontAnimate()
                .placeHolder(UIUtils.getDrawable(com.cydetec.link.platform.R.drawable.bg_holder_default))
                .url("https://img.cdn.example/plugin/1569225693491.png")
                .into(image);

        contentView.findViewById(com.cydetec.link.platform.R.id.tv_goto_certification).setOnClickListener(listener);

        mIdentifyDialog.setContentView(contentView);
        // Neither outside touches nor the back key close the dialog, so it ends only through an
        // explicit dismiss.
        mIdentifyDialog.setCanceledOnTouchOutside(false);
        mIdentifyDialog.setCancelable(false);
        // Any dismissal finishes the activity, so the dialog and the activity close together.
        mIdentifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private Bundle getIdentityParams() {
        Bundle bundle = new Bundle();
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // With no stored agent info, the user code is an empty string rather than null.
        bundle.putString("identity_user_code", agentInfoVo != null ? agentInfoVo.usercode : "");
        bundle.putString("identity_channel", "ClientApp");
        bundle.putString("identity_trace_id", mTraceId);
        bundle.putString("identity_method", mMethod);
        return bundle;
    }

    /**
     * Leaving out the super call keeps the activity open on back presses.
     */
    @Override
    public void onBackPressed() {//返回键不响应

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdentitySuccess(IdentitySuccessEvent identitySuccessEvent) {
        // The null check covers types that finish without building a dialog; dismissing here also
        // triggers the dismiss listener's finish.
        if (mIdentifyDialog != null && mIdentifyDialog.isShowing()) {
            mIdentifyDialog.dismiss();
        }

        // Called directly as well, for the case where no dialog was showing.
        finish();
    }

}
