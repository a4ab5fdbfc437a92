// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): there is no map data on this
// machine, so every search answers "no result" through its listener.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

public class BusLineSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener l) {
        listener = l;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        main.post(() -> { if (listener != null) listener.onGetBusLineResult(new BusLineResult()); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
