/*
 * Reports each found device with name, MAC, RSSI and parsed advertisement, and signals a search
 * timeout.
 */
package com.zalmerio.sherlockble.bluetooth.callbacks;

import android.support.annotation.Keep;

import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;

@Keep
public interface ISherlockDeviceSearchCallback {

    void onSearchParsed(String deviceName, String deviceMac, int rssi, ParsedAdv parsedAdv);

    void onSearchTimeout();

}
