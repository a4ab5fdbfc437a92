/*
 * Pages a customer's remarks through the base list activity, which calls getLinkCall with offset
 * and limit and fills the adapter made in createAdapter. The customer id from the intent is sent
 * with every page request and with each new remark. Writing a remark opens a text-entry dialog,
 * and confirming posts the text. Only a correct answer toasts, refreshes and sets the result.
 */
package com.cydetec.link.customer.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.CustomerRemarkAdapter;
import com.cydetec.link.customer.detail.model.RemarkInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 客户备注详情: the remarks written about one customer, newest as the server orders them, with a
 * title-bar button to write another. A saved remark reloads the list and marks the result OK so
 * the opener refreshes.
 */
public class CustomerRemarkActivity extends BaseHttpCallListActivity<RemarkInfoVo, ListVo<RemarkInfoVo>> {

    private String mCustomerId;

    /**
     * The "customerId" key must match the one read in onInitIntentData.
     */
    public static void startActivityForResult(Activity activity, String customerId, int requestCode) {
        Intent intent = new Intent(activity, CustomerRemarkActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitIntentData() {
        super.onInitIntentData();
        // Null when the extra is absent, and then passed as is to both the list request and the
        // add-remark request.
        mCustomerId = getIntent().getStringExtra("customerId");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_customer_remark;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightView(0, getString(R.string.cu_write_remark));
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                writeRemark();
            }
        });
    }

    @Override
    protected HttpCall<Result<ListVo<RemarkInfoVo>>> getLinkCall(int offset, int limit) {
        // offset and limit come from the base class's paging; the same customer id goes with every
        // page.
        return ServiceGenerator.createService(CustomerApi.class).getCustomerRemark(mCustomerId, offset, limit);
    }

    @Override
    protected BaseDataAdapter<RemarkInfoVo> createAdapter() {
        return new CustomerRemarkAdapter(this, R.layout.cu_item_customer_remark, 1);
    }

    /**
     * Required by the base class; tapping a remark row does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, RemarkInfoVo remarkInfoVo) {
    }

    private void writeRemark() {
        new EnterTextDialogBuilder(this).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {
            @Override
            public void onConfirm(String value) {
                lifeCycle(ServiceGenerator.createService(CustomerApi.class).addCustomerRemark(mCustomerId, value))
                        .enqueue(new LinkCallbackAdapter<Result>(CustomerRemarkActivity.this) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                // The base callback's onResponse runs first, and only then is
                                // dataCorrect read.
                                super.onResponse(result, response, throwable);
                                if (dataCorrect) {
                                    // The toast shows whatever message the server returns in
                                    // result.error, even on success.
                                    ToastUtilWrapper.toast(result.error);
                                    onRefresh();
                                    // RESULT_OK is set only after a successful add, so the opener
                                    // gets OK only when a remark was saved.
                                    setResult(RESULT_OK);
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        }).setTitle(getResources().getString(R.string.cu_write_remark))
                .setHint(getResources().getString(R.string.cu_remark_hint))
                .setEmptyAlertText(getResources().getString(R.string.cu_remark_null))
                .show();
    }
}
