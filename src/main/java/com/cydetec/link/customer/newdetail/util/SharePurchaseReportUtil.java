/*
 * Shows a share dialog for a customer's purchase report. It returns without showing anything if
 * the activity or fragment manager is null, or if the report lacks share, wxProgram or homeReport
 * data. Otherwise it builds a ShareCenterDialog whose callbacks read the report only when a share
 * is chosen. The IM share builds an IMShareBean, serializes it with Gson and opens the IM chat for
 * the given ucid. The third-party share draws on the wxProgram fields. The SMS callback returns
 * null, and detach is forwarded to the optional listener. The dialog offers only WeChat and link
 * webpage shares.
 */
package com.cydetec.link.customer.newdetail.util;

import android.app.Activity;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.dialog.ShareCenterDialog;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.entity.CustomerPurchaseReport;
import com.cydetec.link.customer.newdetail.model.IMShareBean;

import java.util.ArrayList;
import java.util.List;

public class SharePurchaseReportUtil {

    public static void showShareDialog(String ucid, CustomerPurchaseReport purchaseReport, Activity activity,
                                       FragmentManager fm, ShareDialog.IShareStateListener stateListener,
                                       OnDetachListener detachListener) {
        if (activity == null || fm == null) {
            return;
        }

        // This guard is what lets every callback below dereference share, wxProgram and homeReport
        // without further null checks.
        if (purchaseReport.share == null
                || purchaseReport.share.wxProgram == null
                || purchaseReport.share.homeReport == null) {
            return;
        }

        // The anonymous callbacks capture ucid, purchaseReport, activity and both listeners, so
        // they read the report's current fields at click time, not when the dialog is built.
        ShareCenterDialog.Builder builder = new ShareCenterDialog.Builder(activity, new ShareCenterDialog.ClickShareDialogInfo() {
            @Override
            public void shareIm() {
                IMShareBean shareBean = new IMShareBean();
                IMShareBean.ShareButtonBean button = new IMShareBean.ShareButtonBean();
                button.action = purchaseReport.share.url;
                button.text = purchaseReport.share.homeReport.imbuttonWord;
                button.textColor = purchaseReport.share.homeReport.imbuttonColor;

                IMShareBean.IMShareUIBean uiModel = new IMShareBean.IMShareUIBean();
                uiModel.button = button;
                uiModel.imageUrl = purchaseReport.share.homeReport.imgUrl;
                uiModel.textContent1 = purchaseReport.share.homeReport.imgUrl;
                uiModel.textTitle = purchaseReport.share.homeReport.imTitle;

                shareBean.cardID = 5;
                shareBean.desc = purchaseReport.share.homeReport.imDesc;
                shareBean.pushContent = purchaseReport.share.homeReport.imWord;
                shareBean.uiModel = uiModel;

                // The chat screen receives the card as a JSON string together with the customer's
                // ucid.
                CustomerBusUtil.goToIMChatDetailActivity(activity, ucid, GsonUtils.toJson(shareBean));
            }

            @Override
            public ShareDialog.ShareToThirdAppBean getShareToThirdAppBean(ShareConstants.ShareChannel shareChannel) {
                // Only the wxProgram fields and the shared url feed this bean; homeReport supplies
                // just the description text.
                return new ShareDialog.ShareToThirdAppBean(purchaseReport.share.wxProgram.wxWord,
                        purchaseReport.share.homeReport.imDesc, purchaseReport.share.url,
                        purchaseReport.share.wxProgram.wxUrl, null,
                        purchaseReport.share.wxProgram.accessKey,
                        purchaseReport.share.wxProgram.page);
            }

            @Override
            public ShareDialog.ShareToSmsBean getShareToSmsBean(ShareConstants.ShareChannel shareChannel) {
                // No SMS bean is built; SMS is also absent from the items that generateItemsData
                // offers.
                return null;
            }

            @Override
            public ShareDialog.IShareStateListener getIShareStateListener(ShareConstants.ShareChannel shareChannel) {
                return stateListener;
            }

            @Override
            public void onClickCancel() {
            }

            @Override
            public void onDetach() {
                // detachListener is optional, so a null listener simply means detach goes
                // unreported.
                if (detachListener != null) {
                    detachListener.onDetach();
                }
            }
        });

        builder.setTitle(purchaseReport.title);
        builder.setItems(generateItemsData());

        ShareCenterDialog shareDialog = builder.build();
        shareDialog.show(fm);
    }

    /**
     * Builds a new list on each call, in display order: WeChat first, then copy-link, both as
     * webpage shares.
     */
    private static List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> generateItemsData() {
        List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> listItems = new ArrayList<>();

        listItems.add(new Pair<>(ShareConstants.ShareChannel.SHARE_WEIXIN, ShareConstants.ShareType.SHARE_TYPE_WEBPAGE));
        listItems.add(new Pair<>(ShareConstants.ShareChannel.SHARE_LINK, ShareConstants.ShareType.SHARE_TYPE_WEBPAGE));

        return listItems;
    }

    /**
     * Lets the caller react when the share dialog detaches, for example to clear its own reference
     * to it.
     */
    public interface OnDetachListener {
        void onDetach();
    }

}
