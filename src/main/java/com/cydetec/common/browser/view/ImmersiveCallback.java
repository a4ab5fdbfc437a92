package com.cydetec.common.browser.view;

import com.cydetec.common.browser.model.NavItemBean;
import com.cydetec.common.browser.model.TitleBarNewBean;

import java.util.Map;

/**
 * What the BKBridgeV3 bridge asks of the page's container for its title bar (style, items) and
 * back navigation. Each setter answers whether the container applied it.
 */
public interface ImmersiveCallback {

    boolean setNavStyle(Map style, String callback);

    boolean setNavItems(NavItemBean navItemBean, String callback);

    boolean changeNaviBarItems(TitleBarNewBean titleBarBean, String callback);

    void goBack();
}
