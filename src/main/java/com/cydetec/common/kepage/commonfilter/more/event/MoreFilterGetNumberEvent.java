/*
 * Carries the current filter parameters as string key-value pairs when a result count is
 * requested.
 */
package com.cydetec.common.kepage.commonfilter.more.event;

import java.util.Map;

public class MoreFilterGetNumberEvent {
    public Map<String, String> filterParameters;

    public MoreFilterGetNumberEvent(Map<String, String> filterParameters) {
        this.filterParameters = filterParameters;
    }
}
