// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): helpers of the lock protocol.
package com.zalmerio.sherlockble.bluetooth.protocol;

import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import com.zalmerio.sherlockble.bluetooth.entities.Packet;
import com.zalmerio.sherlockble.bluetooth.utils.AesUtils;
import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;
import java.nio.charset.StandardCharsets;

public class CommandProtocol {
    private static int sRequestId;

    /**
     * Encrypts the command's payload with the session key (the auth key before a session) and
     * wraps it in a packet for the callback; false when there is no key.
     */
    public static boolean send(Command command, byte[] authKey, byte[] sessionKey, ProtocolCallback callback) {
        byte[] key = sessionKey != null ? sessionKey : authKey;
        if (key == null) return false;
        AesUtils aes = new AesUtils();
        aes.key = key;
        byte[] encrypted = aes.encrypt(command.payload());
        if (encrypted == null) return false;
        sRequestId = (sRequestId + 1) & 0xFFFF;
        callback.onEncoded(Packet.wrap(command.getCommandType().code, sRequestId, encrypted).getBuffer(), null, null);
        return true;
    }

    /** Status bytes: flags (bound, key pushed, key turned, security, reversed, touch bar off, reset key off, auto lock), battery, two bytes of lock count, firmware version text. */
    public static DeviceStatus parseDeviceStatus(byte[] b) {
        DeviceStatus s = new DeviceStatus();
        if (b == null || b.length == 0) return s;
        int f = b[0] & 0xff;
        s.bound = (f & 0x01) != 0;
        s.keyPush = (f & 0x02) != 0;
        s.keyTurn = (f & 0x04) != 0;
        s.securityMode = (f & 0x08) != 0;
        s.reversed = (f & 0x10) != 0;
        s.touchBarDisabled = (f & 0x20) != 0;
        s.resetKeyDisabled = (f & 0x40) != 0;
        s.autoLock = (f & 0x80) != 0;
        if (b.length > 1) s.battery = b[1] & 0xff;
        if (b.length > 3) s.lockCounts = ByteArrayUtils.toInt(new byte[]{b[2], b[3]});
        if (b.length > 4) s.firmwareVersion = new String(b, 4, b.length - 4, StandardCharsets.US_ASCII).trim();
        return s;
    }
}
