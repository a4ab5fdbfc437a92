/*
 * Callbacks for a config change with the new parameters, and for success or failure of the initial
 * data load.
 */
package com.cydetec.link.house.common.listener;

import java.util.Map;

public interface HouseSelectionConfigListener {
    /**
     * config更新回调
     */
    void onConfigsChange(Map<String, String> paramsMap);

    /**
     * 初始化数据完成
     */
    void initOnCompleted();

    /**
     * 初始化数据失败
     */
    void initOnError();
}
