/*
 * Shows a bottom-anchored dialog offering chat, call and SMS for one customer. onCreate inflates
 * the layout and routes all three buttons to onClick. onClick first posts the choice (0 chat, 1
 * call, 2 SMS) with mUcId and mDelType, then hands off to CustomerContactUtils and dismisses.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.CustomerContactUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 底部弹出的联系方式选择框（聊天、电话、短信）
 */
public class ContactDialog extends SafeDialog implements View.OnClickListener {

    private String mUcId;//userId
    private String mCustomerId;//用户ID

    private Context mContext;
    /**
     * Not read here except to pass unchanged into the contact statistics call.
     */
    private int mDelType = 0;

    public ContactDialog(Context context, int delType, String ucId, String customerId) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
        this.mUcId = ucId;
        this.mCustomerId = customerId;
        this.mDelType = delType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_go_contact_dialog);
        initSelfView();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is dropped before any statistics or
        // action.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.chat) {
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType, 0);
            // Chat does not check mCustomerId. The extra chat statistic is posted only from the
            // success callback, while the dialog is dismissed right away without waiting for it.
            CustomerContactUtils.checkIMToChat(mContext, mCustomerId, mUcId, new CustomerContactUtils.OnCheckIMSuccess() {
                @Override
                public void goToChatSuccess() {
                    CustomerDigStaticsManager.postCustomerDetailToChat();
                }
            });
            dismiss();
        } else if (v.getId() == R.id.call) {
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType, 1);
            // With an empty customer id, the statistic has already been posted but the dialog
            // stays open and nothing is launched; the same applies to SMS below.
            if (TextUtils.isEmpty(mCustomerId)) {
                return;
            }
            CustomerContactUtils.goToCallCustomer(mContext, mCustomerId);
            dismiss();
        } else if (v.getId() == R.id.sms) {
            CustomerDigStaticsManager.postCustomerHouseDetailContact(mUcId, mDelType, 2);
            if (TextUtils.isEmpty(mCustomerId)) {
                return;
            }
            CustomerContactUtils.goToSmsCustomer(mContext, mCustomerId);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show on every show, repositioning the shown dialog at the bottom.
        DialogUtils.layoutDialogAtBottom(this);
    }

    private void initSelfView() {
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.chat).setOnClickListener(this);
        findViewById(R.id.sms).setOnClickListener(this);
    }
}
