/*
 * Callback for switching the search mode, either by an int type or by a dynamically configured tab
 * with an agent flag.
 */
package com.cydetec.link.customer.search.listener;

import com.cydetec.alliance.common.model.login.ConfigVo;

public interface IModeChangeListener {

    void change(int type);

    // 动态配置的tab切换
    void changeNewList(ConfigVo curTab, boolean isSearchAgent);
}
