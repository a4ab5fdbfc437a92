/*
 * Maps a share channel to the string sent to the reporting API. Seven known channels get fixed
 * names, any other channel falls back to its id field as text, and a null channel gives an empty
 * string.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.share.util.ShareConstants;

/**
 * 分享渠道转成上报接口使用的渠道名。
 */
public class ShareChannelConvertUtil {

    public static String convertToServiceShareChannel(ShareConstants.ShareChannel shareChannel) {
        // A switch on a null enum throws a NullPointerException, so null is turned into an empty
        // string before it.
        if (shareChannel == null) {
            return "";
        }
        switch (shareChannel) {
            case SHARE_WEIXIN:
                return "wechat";
            case SHARE_FRIEND:
                return "moments";
            case SHARE_WORK_WECHAT:
                return "wework";
            case SHARE_SAVE_IMAGE:
                return "save_image";
            case SHARE_QQ:
                return "qq";
            case SHARE_QZONE:
                return "qzone";
            case SHARE_SMS:
                return "sms";
            default:
                // New or unlisted enum values still report something instead of failing.
                return String.valueOf(shareChannel.id);
        }
    }
}
