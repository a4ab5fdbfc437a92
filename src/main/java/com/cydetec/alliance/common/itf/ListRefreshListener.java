package com.cydetec.alliance.common.itf;

import java.util.HashMap;

/**
 * A list that reloads with the query values of a search or filter.
 */
public interface ListRefreshListener {

    void onRefreshActionWithSearchConfig(HashMap<String, String> params);
}
