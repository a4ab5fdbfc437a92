/*
 * Declares callbacks from a filter component: init success or error, a chosen item, a chosen
 * custom range with min and max, and a changed config map.
 */
package com.cydetec.common.kepage.commonfilter;

import java.util.Map;

public interface CommonFilterListener {

    void initOnError();

    void initOnCompleted();

    void onFilterItemSelected(String configId, String field, String name);

    void onFilterSelfDesignItemSelected(String configId, String field, int min, int max, String value);

    void onConfigsChange(Map<String, String> configs);
}
