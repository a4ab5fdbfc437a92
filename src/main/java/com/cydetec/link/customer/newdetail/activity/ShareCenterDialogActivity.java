/*
 * Reads a coupon URL from the launching intent and, if one is present, posts a dialog-show
 * statistic and hands the URL to ShareCouponUtil to show the share dialog. The activity has no
 * content of its own. Without a URL it finishes at once. Otherwise it stays open until the
 * utility's detach callback runs, and that callback finishes it.
 */
package com.cydetec.link.customer.newdetail.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.ShareCouponUtil;

import java.util.List;

/**
 * 弹出优惠券分享窗，分享窗关闭后结束页面
 */

public class ShareCenterDialogActivity extends BaseActivity {

    /**
     * Intent extra key for the coupon URL; callers must put a non-empty string under it, or the
     * activity closes immediately.
     */
    public static final String EXTRA_COUPON_URL = "couponUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String shareUrl = getIntent().getStringExtra(EXTRA_COUPON_URL);
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both take
        // the finish branch.
        if (TextUtils.isEmpty(shareUrl)) {
            if (!isFinishing()) {
                finish();
            }
        } else {
            CustomerDigStaticsManager.postShareCouponDialogShow();
            ShareCouponUtil.showShareCouponDialog(shareUrl,
                    this,
                    getSupportFragmentManager(),
                    new ShareDialog.IShareStateListener() {
                        @Override
                        public void onShareSucc(ShareConstants.ShareChannel shareChannel, List<String> houseIds) {

                        }

                        @Override
                        public void onShareExecute(ShareConstants.ShareChannel shareChannel, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                            // A click statistic is posted when a share is executed; the success
                            // callback above does nothing.
                            CustomerDigStaticsManager.postClickShareCouponDialog();
                        }
                    }, null, new ShareCouponUtil.OnDetachListener() {
                        @Override
                        public void onDetach() {
                            // Finishing here is what ends the activity once the dialog detaches;
                            // the isFinishing guard skips a redundant finish if the activity is
                            // already closing.
                            if (!isFinishing()) {
                                ShareCenterDialogActivity.this.finish();
                            }
                        }
                    });
        }
    }
}
