/*
 * Wraps one boolean flag that can only be read, through isResult.
 */
package com.cydetec.link.house.key.bean;

import java.io.Serializable;

/**
 * 门店是否使用新版钥匙流程（true 时进入 Flutter 钥匙列表）。
 */
public class OrgUseIsNewVo implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
