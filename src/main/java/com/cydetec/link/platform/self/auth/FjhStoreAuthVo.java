/*
 * Serializable response body for the store-verification state. FjhStoreAuthHelper reads its open,
 * verifyStatus, verifyStatusDesc and message fields.
 */
package com.cydetec.link.platform.self.auth;

import java.io.Serializable;

public class FjhStoreAuthVo implements Serializable {
    public int open; //1开启 其他不开启
    public int verifyStatus; //1审核中 2已认证
    public String verifyStatusDesc; //认证提示
    public String message; //点击可查看的弹窗

    /**
     * The open field is compared with this value. STORE_AUTH_FAI has the same value, 1.
     */
    public static final int STORE_AUTH_ISSHOW = 1;
    public static final int STORE_AUTH_SUCCESS = 2;
    public static final int STORE_AUTH_FAI = 1;
}
