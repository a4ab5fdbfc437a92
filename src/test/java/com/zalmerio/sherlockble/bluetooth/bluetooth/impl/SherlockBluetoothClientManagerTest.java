/*
 * Checks that SherlockBluetoothClientManager.connect2 reports a BluetoothKit connect timeout to
 * its DeviceCallback as a failure and nothing else. The test swaps the BleClient singleton,
 * through reflection, for one wrapping a BluetoothClient whose connect answers REQUEST_TIMEDOUT at
 * once, and clears it again after each test.
 */
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import static org.junit.Assert.assertEquals;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.zalmerio.sherlockble.bluetooth.callbacks.DeviceCallback;
import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SherlockBluetoothClientManagerTest {

    /** BluetoothKit's Code.REQUEST_TIMEDOUT: the lock did not answer within the connect timeout. */
    private static final int REQUEST_TIMEDOUT = -7;

    /**
     * Clearing sInstance keeps the fake client from leaking into later tests in the same process.
     */
    @After
    public void forgetClient() throws Exception {
        setBleClient(null);
    }

    /**
     * Writes the private static sInstance field directly; passing null empties it again.
     */
    private static void setBleClient(BleClient client) throws Exception {
        Field instance = BleClient.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, client);
    }

    @Test
    public void connectThatTimesOutTellsTheCallerItFailed() throws Exception {
        Constructor<BleClient> make = BleClient.class.getDeclaredConstructor(BluetoothClient.class);
        make.setAccessible(true);
        setBleClient(make.newInstance(new BluetoothClient(null) {
            @Override
            public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
                // Answers synchronously with the timeout code and no data, as if the lock never
                // replied.
                response.onResponse(REQUEST_TIMEDOUT, null);
            }
        }));
        final List<String> told = new ArrayList<>();
        SherlockBluetoothClientManager.getInstance().connect2("AA:BB:CC:DD:EE:FF", new DeviceCallback() {
            public void onConnectFailed() { told.add("failed"); }
            public void onConnectStatusChanged(boolean connected) { told.add("status " + connected); }
            public void onAuthenticateTimeout() { told.add("timeout"); }
            public void onDecodeError() { told.add("decode"); }
            public void onInitialized(DeviceStatus status) { told.add("initialized"); }
        });
        // Runs any callbacks the manager posted to the main looper before the list is checked.
        ShadowLooper.idleMainLooper();
        // Exactly one onConnectFailed, with no status change, timeout or other callback alongside
        // it.
        assertEquals(List.of("failed"), told);
    }
}
