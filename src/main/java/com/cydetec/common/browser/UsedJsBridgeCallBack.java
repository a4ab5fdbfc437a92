package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseRightButtonBean;

/**
 * A bridge callback that also takes the page's share config and makes its title bar's right
 * button (null: no button).
 */
public interface UsedJsBridgeCallBack extends BaseJsBridgeCallBack {

    void setShareConfigInNative(String shareConfig);

    BaseRightButtonBean createRightButtonBean(String rightConfig);
}
