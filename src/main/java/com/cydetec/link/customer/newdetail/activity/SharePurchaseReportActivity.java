/*
 * Takes a customer id and a JSON-encoded purchase report from the launching intent, parses the
 * report with GsonUtils and passes both to SharePurchaseReportUtil to show a share dialog. If the
 * id is empty, the report does not parse, it has no share block or share.has is false, the
 * activity finishes immediately. Otherwise the utility's detach callback finishes it.
 */
package com.cydetec.link.customer.newdetail.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.customer.newdetail.entity.CustomerPurchaseReport;
import com.cydetec.link.customer.newdetail.util.SharePurchaseReportUtil;

/**
 * 弹出采购报告分享窗，分享窗关闭后结束页面
 */

public class SharePurchaseReportActivity extends BaseActivity {
    public static final String EXTRA_CUSTOMER_UCID = "customerUcId";
    /**
     * The report travels as a JSON string under this key, so onCreate parses it back into
     * CustomerPurchaseReport before checking it.
     */
    public static final String EXTRA_PURCHASE_REPORT = "purchaseReport";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String customerUcId = getIntent().getStringExtra(EXTRA_CUSTOMER_UCID);
        CustomerPurchaseReport purchaseReport = GsonUtils.getData(getIntent().getStringExtra(EXTRA_PURCHASE_REPORT), CustomerPurchaseReport.class);
        if (TextUtils.isEmpty(customerUcId) || purchaseReport == null || purchaseReport.share == null || !purchaseReport.share.has) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            SharePurchaseReportUtil.showShareDialog(customerUcId, purchaseReport, this, getSupportFragmentManager(), null, new SharePurchaseReportUtil.OnDetachListener() {
                @Override
                public void onDetach() {
                    if (!isFinishing()) {
                        SharePurchaseReportActivity.this.finish();
                    }
                }
            });
        }
    }
}
