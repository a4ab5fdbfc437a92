package com.cydetec.alliance.common.itf;

import java.util.HashMap;

/**
 * Follows the filter tabs of a list page: loading the filter config, its outcome, and the query
 * values after each change.
 */
public interface SelectionConfigListener {

    void onLoading();

    void initOnCompleted(HashMap<String, String> params);

    void initOnError();

    void onConfigsChange(HashMap<String, String> configParams);
}
