/*
 * Carries the current filter parameters as key/value pairs; on receiving it,
 * HouseMoreFilterNewTopFragment blanks its confirm count.
 */
package com.cydetec.link.house.more.event;

import java.util.Map;

/**
 * @description: 我的筛选条件变化，需要重新拉取房源列表
 */
public class HouseMoreFilterGetNumberEvent {

    public Map<String, String> filterParameters;

    public HouseMoreFilterGetNumberEvent(Map<String, String> filterParameters) {
        this.filterParameters = filterParameters;
    }
}
