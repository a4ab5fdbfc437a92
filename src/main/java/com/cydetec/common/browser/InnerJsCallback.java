package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * What the HybridBridgeLJ bridge hands to the container fragment itself (not to the host's
 * callback): the page's share config and the buttons it puts on the title bar.
 */
public interface InnerJsCallback {

    void setShareConfig(BaseShareEntity shareEntity);

    void addRightButton(BaseRightButtonBean rightButtonBean);
}
