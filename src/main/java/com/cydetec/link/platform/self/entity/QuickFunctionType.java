/*
 * Defines the quick-function entries, each with a type code, a title and a drawable, and decides
 * which of them each package channel offers. getValues picks the set for the running channel, and
 * isValidType checks a code against every entry. convertToDataBean turns an entry plus a status
 * into a QuickFunctionItemBean.
 */
package com.cydetec.link.platform.self.entity;

import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.link.platform.R;

public enum QuickFunctionType {

    SCAN_QR_CODE("1", "扫一扫", R.drawable.icon_fast_fun_scan_black),
    SHARE_APP("2", "分享APP", R.drawable.icon_fast_fun_share_app_black),
    MY_KEY("3", "我的钥匙二维码", R.drawable.icon_fast_fun_key_black),
    SETTING("100", "更多设置", R.drawable.icon_fast_fun_manager_black);

    /**
     * Enum constants are single shared instances, so the setters below change the value for every
     * user of that constant for the rest of the process.
     */
    private String type;
    private String title;
    private int resourceId;

    QuickFunctionType(String type, String title, int resourceId) {
        this.type = type;
        this.title = title;
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Copies the current field values, including any changed through the setters, into a new bean;
     * currentStatus is passed through unchanged.
     */
    public QuickFunctionItemBean convertToDataBean(int currentStatus) {
        QuickFunctionItemBean quickFunctionItemBean = new QuickFunctionItemBean();
        quickFunctionItemBean.setType(type);
        quickFunctionItemBean.setTitle(title);
        quickFunctionItemBean.setResourceId(resourceId);
        quickFunctionItemBean.setCurrentStatus(currentStatus);
        return quickFunctionItemBean;
    }

    /**
     * Checks all four constants, not the channel subset from getValues, so "3" is valid even on a
     * channel whose list omits MY_KEY. A null funcType returns false, because equals is called on
     * the constant's own type.
     */
    public static boolean isValidType(String funcType) {
        QuickFunctionType[] dataTypes = QuickFunctionType.values();
        for (QuickFunctionType type : dataTypes) {
            if (type.type.equals(funcType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Branches are tried in order and the first matching channel wins. A_PLUS or LINK get every
     * entry, and any channel not named here gets an empty array. values() and the literals each
     * give a new array per call.
     */
    public static QuickFunctionType[] getValues() {
        if (PackageChannel.A_PLUS.isCurrentChannel()
                || PackageChannel.LINK.isCurrentChannel()) {
            return QuickFunctionType.values();
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            return new QuickFunctionType[]{SCAN_QR_CODE, MY_KEY};
        } else if (PackageChannel.B_PLUS.isCurrentChannel()) {
            return new QuickFunctionType[]{SCAN_QR_CODE, SHARE_APP};
        } else if (PackageChannel.DE.isCurrentChannel()
                || PackageChannel.YJH.isCurrentChannel()
                || PackageChannel.ANCHANGE.isCurrentChannel()
                || PackageChannel.BANK_PLUS.isCurrentChannel()) {
            return new QuickFunctionType[]{SCAN_QR_CODE};
        }
        return new QuickFunctionType[]{};
    }

}
