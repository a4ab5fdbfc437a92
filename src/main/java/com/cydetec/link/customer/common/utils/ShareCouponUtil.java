/*
 * Shows a share dialog that offers a coupon link on the SHARE_WEIXIN, SHARE_FRIEND and SHARE_QQ
 * channels, each as SHARE_TYPE_WEBPAGE. The callback object passed to the builder forwards cancel
 * and detach to the caller's optional listeners. It returns the one state listener for every
 * channel and builds the third-party share payload from localized title and description strings
 * plus the url. Nothing is shown when the url is empty or the activity or fragment manager is
 * null.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentManager;

import com.cydetec.alliance.common.dialog.ShareCenterDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.link.customer.R;

import java.util.ArrayList;
import java.util.List;

public class ShareCouponUtil {

    public static void showShareCouponDialog(String url, Activity activity, FragmentManager manager, ShareDialog.IShareStateListener iShareStateListener,
                                             OnCancelListener onCancelListener, OnDetachListener onDetachListener) {
        // These early returns are silent, so a caller gets no dialog and no listener callback for
        // an empty url or a missing activity or manager.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (activity == null || manager == null) {
            return;
        }
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // Without stored agent info the name is an empty string, so the description is still
        // formatted, just with nothing where the name goes.
        String agentName = agentInfoVo == null ? "" : agentInfoVo.name;
        ShareCenterDialog.Builder builder = new ShareCenterDialog.Builder(activity, new ShareCenterDialog.ClickShareDialogInfo() {
            @Override
            public void onClickCancel() {
                // Both listeners are optional; a null one is ignored.
                if (onCancelListener != null) {
                    onCancelListener.onClickCancel();
                }
            }

            @Override
            public void onDetach() {
                if (onDetachListener != null) {
                    onDetachListener.onDetach();
                }
            }

            @Override
            public void shareIm() {

            }

            @Override
            public ShareDialog.IShareStateListener getIShareStateListener(ShareConstants.ShareChannel shareChannel) {
                // The same listener is handed back whatever channel is passed in.
                return iShareStateListener;
            }

            @Override
            public ShareDialog.ShareToSmsBean getShareToSmsBean(ShareConstants.ShareChannel shareChannel) {
                return null;
            }

            @Override
            public ShareDialog.ShareToThirdAppBean getShareToThirdAppBean(ShareConstants.ShareChannel shareChannel) {
                // The description template gets the agent name through String.format; title,
                // description and url are the only values taken from this method's inputs.
                return new ShareDialog.ShareToThirdAppBean(UIUtils.getString(R.string.cu_share_conpon_share_title),
                        String.format(UIUtils.getString(R.string.cu_share_conpon_share_desc), agentName),
                        url, "", null);
            }
        });
        builder.setTitle(UIUtils.getString(R.string.cu_share_coupon));
        builder.setContent(UIUtils.getString(R.string.cu_share_conpon_text));
        // This list decides which channel buttons the dialog offers.
        builder.setItems(generateItemsData());
        ShareCenterDialog shareDialog = builder.build();
        shareDialog.show(manager);
    }

    /**
     * 显示微信分享、朋友面、QQ
     */
    private static List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> generateItemsData() {
        // A new list is built on each call, so the caller never shares it with another dialog.
        List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> items = new ArrayList<>();
        items.add(new Pair<>(ShareConstants.ShareChannel.SHARE_WEIXIN, ShareConstants.ShareType.SHARE_TYPE_WEBPAGE));
        items.add(new Pair<>(ShareConstants.ShareChannel.SHARE_FRIEND, ShareConstants.ShareType.SHARE_TYPE_WEBPAGE));
        items.add(new Pair<>(ShareConstants.ShareChannel.SHARE_QQ, ShareConstants.ShareType.SHARE_TYPE_WEBPAGE));
        return items;
    }

    public interface OnCancelListener {
        void onClickCancel();
    }

    public interface OnDetachListener {
        void onDetach();
    }
}
