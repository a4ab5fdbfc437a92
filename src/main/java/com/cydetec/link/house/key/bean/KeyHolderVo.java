/*
 * Data holder describing who holds a key, filled by Gson from JSON.
 */
package com.cydetec.link.house.key.bean;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.CustomerTag;

public class KeyHolderVo {

    public String keyHolderId;

    public String keyHolderOrgName; // 钥匙持有部门

    public String keyHolderOrgCode;

    public String keyHolderName;

    public String keyHolderAvatar;

    /**
     * Gson fills this count from the JSON name keyHasGivebackNumber, not from the field name.
     */
    @SerializedName("keyHasGivebackNumber")
    public String keyBackCount; // 还钥匙次数
    public String phone;

    public CustomerTag roleLabel; // 身份标签
}
