// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
