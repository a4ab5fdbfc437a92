/*
 * Drives a two-step flow for completing a partly hidden customer phone number and saving it to the
 * server. showCompletePhoneDialog asks whether to complete the number, and confirming opens
 * showInputPhoneDialog, which hosts a CustomerPhoneCodeLayout for the middle digits. On save, the
 * 11-character number built by the layout goes to savePhone together with the old number and the
 * customer id. The outcome is reported to an OnPhoneFillOperateListener, and mSubmitCall holds at
 * most one save request at a time.
 */
package com.cydetec.link.customer.common.completephone;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.model.CustomerSavePhoneVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;

import retrofit2.Response;

public class CustomerCompletePhonePresenter {

    private Context mContext;

    /**
     * Replaced on each showInputPhoneDialog call; the save handler reads this field at click time,
     * so it refers to the layout of the most recently shown input dialog.
     */
    private CustomerPhoneCodeLayout mPhoneCodeLayout;

    /**
     * The latest save request, kept so the next save can cancel it first.
     */
    private HttpCall<Result<CustomerSavePhoneVo>> mSubmitCall;

    private String mCustomerId;

    public CustomerCompletePhonePresenter(Context context, String customerId) {
        this.mContext = context;
        this.mCustomerId = customerId;
    }

    /**
     * The message is the given phone followed by a fixed notice. In both handlers, a return value
     * of 1 from the analytics bridge ends the handling; otherwise confirm opens the input dialog
     * with the same phone and listener, and cancel cancels the dialog.
     */
    public void showCompletePhoneDialog(final String phone, final OnPhoneFillOperateListener listener) {
        DialogUtils.showChoiceDialog(mContext, UIUtils.getString(R.string.cu_complete_phone_title),
                phone + "此号码不全无法拨打", 0, R.string.cu_complete_phone_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        showInputPhoneDialog(phone, listener);
                    }
                }, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        dialogInterface.cancel();
                    }
                });
    }

    public void showInputPhoneDialog(final String phone, final OnPhoneFillOperateListener listener) {
        // A null or empty phone shows nothing, and the listener is never called.
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        final MyAlertDialog dialog = new MyAlertDialog(mContext);
        dialog.setSubTitle(UIUtils.getString(R.string.cu_input_phone_title));
        final View view = LayoutInflater.from(mContext).inflate(R.layout.view_common_phone_complete, null);
        mPhoneCodeLayout = view.findViewById(R.id.phone_code_layout);
        // The layout ignores numbers that are not exactly 11 characters, so its boxes then stay
        // unfilled.
        mPhoneCodeLayout.setDatas(phone);
        dialog.setView(view);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {

                }
            }
        });
        dialog.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                final String phoneCode = mPhoneCodeLayout.getPhoneCode();
                // Only a full 11-character number is saved; with two digits entered, getPhoneCode
                // yields 9 characters and the click does nothing more.
                if(!TextUtils.isEmpty(phoneCode) && phoneCode.length() == 11) {
                    savePhone(phone, phoneCode, listener);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts new phone, old phone and customer id as one JSON string; a null listener is allowed.
     */
    private void savePhone(String oldPhone, String newPhone, final OnPhoneFillOperateListener listener) {
        if(mSubmitCall != null) {
            mSubmitCall.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", newPhone);
        map.put("oldPhone", oldPhone);

        map.put("customerId", mCustomerId);
        mSubmitCall = ServiceGenerator.createService(CustomerApi.class)
                .editCustomerPhone(GsonUtils.getInstance().toJson(map));
        mSubmitCall.enqueue(new LinkCallbackAdapter<Result<CustomerSavePhoneVo>>(LibConfig.getContext()) {
            @Override
            public void onResponse(Result<CustomerSavePhoneVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect comes from the callback adapter and is read after super.onResponse;
                // success also needs a returned data object with a non-empty phone, and anything
                // else counts as failure.
                if(dataCorrect && result.data != null && !TextUtils.isEmpty(result.data.phone)) {
                    ToastUtilWrapper.toast("保存手机号成功");
                    if(listener != null) {
                        // Passes the phone returned by the server, not the locally built one.
                        listener.onSavePhoneSuccess(result.data.phone);
                    }
                } else {
                    if(listener != null) {
                        listener.onSavePhoneFailed();
                    }
                }
            }
        });
    }

    public interface OnPhoneFillOperateListener {
        void onSavePhoneSuccess(String newPhone);
        void onSavePhoneFailed();
    }
}
