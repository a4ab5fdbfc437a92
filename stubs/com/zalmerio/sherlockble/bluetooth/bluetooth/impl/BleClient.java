// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import java.util.UUID;

/** The SDK's own Bluetooth client (BluetoothKit's client needs no context here). */
public class BleClient {
    private static BleClient sInstance;
    private final BluetoothClient client;

    private BleClient(BluetoothClient client) {
        this.client = client;
    }

    public static synchronized BleClient getInstance() {
        if (sInstance == null) sInstance = new BleClient(new BluetoothClient(null));
        return sInstance;
    }

    public boolean isBluetoothOpened() { return client.isBluetoothOpened(); }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener l) { client.registerConnectStatusListener(mac, l); }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener l) { client.unregisterConnectStatusListener(mac, l); }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) { client.connect(mac, options, response); }

    public void disconnect(String mac) { client.disconnect(mac); }

    public void clearRequest(String mac, int type) { client.clearRequest(mac, type); }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) { client.notify(mac, service, character, response); }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) { client.unnotify(mac, service, character, response); }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) { client.write(mac, service, character, value, response); }

    public void search(SearchRequest request, SearchResponse response) { client.search(request, response); }

    public void stopSearch() { client.stopSearch(); }
}
