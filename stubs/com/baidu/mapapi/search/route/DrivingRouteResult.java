// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    public List<RouteLine> getRouteLines() {
        return Collections.emptyList();
    }
}
