/*
 * Callback for sending a command to the device: it gets progress steps as CommandStatus ints, then
 * either a DeviceResponse or a CommandSendException, plus device status pushes. getAuthInfo is the
 * only member that returns a value, so the implementer supplies SherlockAuthInfo rather than
 * receiving it. Three of the members are deprecated.
 */
package com.zalmerio.sherlockble.bluetooth.bluetooth;

import android.support.annotation.Keep;

import com.zalmerio.sherlockble.bluetooth.entities.device.SherlockAuthInfo;
import com.zalmerio.sherlockble.bluetooth.entities.request.SKeyUpdateRequest;
import com.zalmerio.sherlockble.bluetooth.entities.response.DeviceResponse;
import com.zalmerio.sherlockble.bluetooth.entities.response.GetDeviceStatusResponse;
import com.zalmerio.sherlockble.bluetooth.enumerations.BatteryStatus;
import com.zalmerio.sherlockble.bluetooth.exception.CommandSendException;

@Keep
public interface ISherlockCommandCallback {

    @Keep
    @interface CommandStatus {
    }

    void onCommandStep(@CommandStatus int code);

    void onError(CommandSendException throwable);

    void onSuccess(DeviceResponse result);

    void onSDeviceStatusUpdate(GetDeviceStatusResponse response);

    @Deprecated
    void onReport(SKeyUpdateRequest request);

    @Deprecated
    void onGetAuthInfo(SherlockAuthInfo authInfo);

    SherlockAuthInfo getAuthInfo();

    @Deprecated
    void onBatteryStatus(BatteryStatus result);
}
