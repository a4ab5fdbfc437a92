/*
 * Declares load, load-more and reload entry points, each with an overload taking extra string
 * key-value parameters.
 */
package com.cydetec.common.kepage.cardpage;

import java.util.Map;

public interface ILoadabilityAction {
    void load();

    void load(Map<String, String> extraParams);

    void loadMore();

    void loadMore(Map<String, String> extraParams);

    void reload();

    void reload(Map<String, String> extraParams);
}
