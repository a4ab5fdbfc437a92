/*
 * Callback for a filter step: it receives the new parameters when filtering is done, or hears of
 * an error or of completion.
 */
package com.cydetec.alliance.business.listener;

import java.util.Map;

public interface SelectionsListener {

    /**
     * 筛选条件完成，可以刷新
     *
     * @param params 参数列表
     */
    void onSelectionChange(Map<String, String> params);

    /**
     * 筛选异常，需要处理异常逻辑
     */
    void onError();

    void onCompleted();
}
