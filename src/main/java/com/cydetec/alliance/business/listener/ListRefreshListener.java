package com.cydetec.alliance.business.listener;

import java.util.Map;

/**
 * Called from outside when the list must reload; params carries the query values to refresh with.
 */
public interface ListRefreshListener {
    /**
     * 刷新监听。
     * 外部需要刷新列表时需要调用
     * @param params 参数
     */
    void onRefresh(Map<String, String> params);
}
