// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A search runs its time and ends with no device found; connect, notify and write answer
 * REQUEST_FAILED (no device in range). Answers come on the main thread.
 */
public class BluetoothClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Listeners are stored per MAC but never called in this stub, unlike BluetoothKit, which
     * reports connect and disconnect status to them.
     */
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private Runnable searchEnd;
    private SearchResponse searching;

    public BluetoothClient(Context context) {
    }

    public boolean isBluetoothOpened() { return BluetoothUtils.isBluetoothEnabled(); }

    public boolean openBluetooth() {
        boolean ok = BluetoothUtils.openBluetooth();
        // The listeners hear true as soon as the enable request returns true, where BluetoothKit
        // waits for the adapter's state broadcast; nothing here ever reports Bluetooth turning
        // off.
        if (ok) for (BluetoothStateListener l : stateListeners) main.post(() -> l.onBluetoothStateChanged(true));
        return ok;
    }

    public void registerBluetoothStateListener(BluetoothStateListener l) { if (l != null) stateListeners.add(l); }

    public void unregisterBluetoothStateListener(BluetoothStateListener l) { stateListeners.remove(l); }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener l) {
        if (mac != null && l != null) statusListeners.computeIfAbsent(mac, k -> new CopyOnWriteArrayList<>()).add(l);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener l) {
        List<BleConnectStatusListener> ls = mac == null ? null : statusListeners.get(mac);
        if (ls != null) ls.remove(l);
    }

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        searching = response;
        main.post(response::onSearchStarted);
        searchEnd = () -> {
            searching = null;
            response.onSearchStopped();
        };
        main.postDelayed(searchEnd, request.duration);
    }

    public void stopSearch() {
        SearchResponse r = searching;
        if (r == null) return;
        main.removeCallbacks(searchEnd);
        searching = null;
        main.post(r::onSearchCanceled);
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        main.post(() -> response.onResponse(Code.REQUEST_FAILED, null));
    }

    /**
     * Does nothing in this stub, where BluetoothKit closes the device's connection.
     */
    public void disconnect(String mac) { }

    public void refreshCache(String mac) { }

    public void clearRequest(String mac, int type) { }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        main.post(() -> response.onResponse(Code.REQUEST_FAILED));
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        main.post(() -> response.onResponse(Code.REQUEST_FAILED));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        main.post(() -> response.onResponse(Code.REQUEST_FAILED));
    }
}
