/*
 * Hosts either the payment-collection screen or the refund screen for a contract, chosen by the
 * "type" extra. startActivity rejects a null context or an empty id, then passes the type and the
 * id. onCreate registers with the plugin event bus, reads both extras, inflates the layout, and
 * places the matching fragment with its title. While registered, a QR-code payment success event
 * or a timeout-cancel event finishes the screen. onDestroy unregisters.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 签约收款/退款主入口
 */
public class ContractReceiptRefundEntryActivity extends BaseActivity {

    /**
     * Type codes carried in the "type" extra. Any value other than RECEIPT is treated as a refund
     * in initTitleBarAndFragment.
     */
    public static final int RECEIPT = 101;
    public static final int REFUNDS = 102;
    public static final String CONTRACTID = "contractId";
    /**
     * Stays RECEIPT when the launching intent has no "type" extra.
     */
    int receiptType = RECEIPT;
    private LinkTitleBar mTitleBar;
    String mContractId;

    private static final String TYPE = "type";
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();


    public static void startActivity(Context context, int receiptType, String contractId) {
        if (context == null || TextUtils.isEmpty(contractId)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }
        Intent intent = new Intent(context, ContractReceiptRefundEntryActivity.class);
        intent.putExtra(TYPE, receiptType);
        intent.putExtra(CONTRACTID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginEventBusUtil.register(this);
        // init must run before initTitleBarAndFragment, which branches on receiptType and passes
        // mContractId to the fragment.
        init();
        setContentView(R.layout.activity_contract_receipt_entry);
        bindView();
        initTitleBarAndFragment();
    }

    private void bindView() {
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
    }

    private void init() {
        receiptType = getIntent().getIntExtra(TYPE, RECEIPT);
        mContractId = getIntent().getStringExtra(CONTRACTID);

    }

    private void initTitleBarAndFragment() {
        if (receiptType == RECEIPT) {
            mTitleBar.setTitleText(getResources().getString(R.string.contract_receipt_entry));
            // The fragment is added only when none exists; on recreation the fragment
            // manager restores the earlier one.
            if (getSupportFragmentManager().findFragmentById(R.id.contract_receipt_entry_fragment) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.contract_receipt_entry_fragment, ContractReceiptEntryFragment.getInstance(mContractId)).commit();
            }
        } else {
            mTitleBar.setTitleText(getResources().getString(R.string.contract_refunds_entry));
            if (getSupportFragmentManager().findFragmentById(R.id.contract_receipt_entry_fragment) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.contract_receipt_entry_fragment,  ContractRefundEntryFragment.getInstance(mContractId)).commit();
            }
        }
        mTitleBar.setPadding(0, 0, 0, 0);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1 the back click is consumed and the screen
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Subscribe
    public void onQRCodePaySuccess(QRCodePaySuccessEvent payEvent) {
        finish();
    }

    @Subscribe
    public void onQRCodePayTimeoutCancel(QRCodePayTimeoutCancelEvent timeoutEvent) {
        finish();
    }
}
