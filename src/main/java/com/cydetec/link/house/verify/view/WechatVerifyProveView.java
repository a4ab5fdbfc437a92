/*
 * Offers a verification mode that, once confirmed in a dialog, shares a webpage card to the owner
 * through WeiXinShareUtil. The card is built from mProveModes and the image URL passed at
 * construction. No server request is made here.
 */
package com.cydetec.link.house.verify.view;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.VerifyTruthDetailVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Desc : 真实性验真-验真方式-微信验真
 */
public class WechatVerifyProveView extends BaseVerifyProveView {

    /**
     * The URL is set once in the constructor and read only when sharing. At that point
     * UriUtil.isValidUrl decides whether it is sent or replaced by an empty string.
     */
    private String imgUrl;

    public WechatVerifyProveView(Context context, VerifyTruthDetailVo.ProveModes proveModes, String houseId, String taskId, String imgUrl) {
        super(context, proveModes, houseId, taskId);
        this.imgUrl = imgUrl;
    }

    @Override
    int getVerifyProveIcon() {
        return R.drawable.icon_verify_mode_wechat;
    }

    @Override
    void executeVerifyProve() {
        MyAlertDialog dialog = new MyAlertDialog(getContext());
        dialog.setIcon(R.drawable.icon_alert_prompt);
        dialog.setSubTitle(R.string.hs_send_info2owner)
                .setMessage(UIUtils.getString(R.string.hs_house_owner_receive_verify_msg));
        // The negative button has a null listener, so cancelling runs no code of its own here.
        dialog.setNegativeButton(R.string.cancel, null)
                .setPositiveButton(UIUtils.getString(R.string.hs_send2owner_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }

                        // mProveModes.title fills two argument positions. The image is passed only
                        // when the URL is valid, and key, url and a false flag follow.
                        WeiXinShareUtil.shareWebpageToWechat(getContext(), "http://www.house.example", mProveModes.title, mProveModes.title, UriUtil.isValidUrl(imgUrl) ? imgUrl : "", mProveModes.key, mProveModes.url, false);
                    }
                }).show();
    }
}
