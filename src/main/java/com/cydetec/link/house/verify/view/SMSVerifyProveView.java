/*
 * SMS proof row: when sendStatus is true it shows a progress icon and a tap opens
 * HouseSmsVerifyActivity directly; otherwise a tap opens a confirmation dialog, and confirming
 * requests a code for the owner and opens the same activity. A successful send posts a refresh
 * event and toasts the returned detail.
 */
package com.cydetec.link.house.verify.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.activity.HouseSmsVerifyActivity;
import com.cydetec.link.house.verify.bean.HouseVerifySmsCodeVo;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/* 短信验证 */
public class SMSVerifyProveView extends BaseVerifyProveView {
    public SMSVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId) {
        super(context, proveModes, houseId, taskId);
    }

    @Override
    public void initView() {
        // Must run first because it inflates view, which the lookup below reads; this override is
        // invoked from the base constructor.
        super.initView();
        ImageView imageView = (ImageView) view.findViewById(R.id.verify_truth_type_progress);
        // Visible only when sendStatus is true, matching the branch executeVerifyProve takes on a
        // tap.
        if (mProveModes.sendStatus) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    int getVerifyProveIcon() {
        return R.drawable.icon_verify_mode_message;
    }

    @Override
    void executeVerifyProve() {
        if (mProveModes.sendStatus) {
            // The cast requires the view to have been created with an Activity context; any other
            // Context throws ClassCastException here.
            HouseSmsVerifyActivity.start((Activity) getContext(), mHouseId, mUserId, mTaskId);
        } else {
            smsCodeVerifyClick();
        }
        // Posted in both branches; in the dialog branch it fires right after the dialog is shown,
        // whether or not the user confirms.
        DigStatisticsManager.post("17666", "AppClick", null);
    }

    private void smsCodeVerifyClick() {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setSubTitle(R.string.hs_sms_send2owner_dialog_sub_title)
                .setMessage(UIUtils.getString(R.string.hs_sms_send2owner_dialog_msg));
        dialog.setNegativeButton(R.string.cancel, null)
                .setPositiveButton(UIUtils.getString(R.string.hs_sms_send2owner_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in the base click handler, a return of 1 from the analytics bridge
                        // stops the action.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        sendSmsCode();
                        // The send request is asynchronous, so the activity opens without waiting
                        // for it; its outcome arrives later as a toast and, on success, a refresh
                        // event.
                        HouseSmsVerifyActivity.start((Activity) getContext(), mHouseId, mUserId, mTaskId);
                    }
                }).show();
    }

    private void sendSmsCode() {
        VerifyTruthApi houseTrustVerifyService = ServiceGenerator.createService(VerifyTruthApi.class);
        houseTrustVerifyService.getHouseVerifySendSMS(mHouseId, mTaskId)
                .enqueue(new LinkCallbackAdapter<Result<HouseVerifySmsCodeVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<HouseVerifySmsCodeVo> result, Response<?> response, Throwable t) {
                        // The adapter's own handling runs first; the inherited dataCorrect flag is
                        // read only afterwards.
                        super.onResponse(result, response, t);
                        if (dataCorrect && result.data != null) {
                            onRefresh();
                            // The returned detail is formatted into the sent-code message.
                            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_phone_verify_sms_code_sended, result.data.detail));
                        } else {
                            // A failed request and a response without data both end in the same
                            // generic load-failure toast.
                            ToastUtilWrapper.toast(R.string.error_load_data_failed);
                        }
                    }
                });

    }
}
