// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;

/** Scans for locks; when the scan runs out without being stopped, the callback hears of the timeout. */
public class DeviceSearcher {
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    private static final DeviceSearcher INSTANCE = new DeviceSearcher();
    private ISherlockDeviceSearchCallback current;

    public static DeviceSearcher getInstance() { return INSTANCE; }

    public void search(ISherlockDeviceSearchCallback callback) { search(callback, DEFAULT_TIMEOUT_MS); }

    /** timeout in milliseconds. */
    public void search(ISherlockDeviceSearchCallback callback, int timeout) {
        stop();
        current = callback;
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS, 1).build();
        BleClient.getInstance().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult r) {
                if (current == callback && r.device != null) {
                    callback.onSearchParsed(r.device.getName(), r.getAddress(), r.rssi, new ParsedAdv(0, r.scanRecord));
                }
            }

            @Override
            public void onSearchStopped() {
                if (current == callback) {
                    current = null;
                    callback.onSearchTimeout();
                }
            }

            @Override
            public void onSearchCanceled() {
            }
        });
    }

    public void stop() {
        current = null;
        BleClient.getInstance().stopSearch();
    }
}
