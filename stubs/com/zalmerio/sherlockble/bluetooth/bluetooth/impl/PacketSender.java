// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.inuker.bluetooth.library.Code;
import com.zalmerio.sherlockble.bluetooth.bluetooth.SherlockUuids;
import java.util.LinkedList;
import java.util.Queue;

/** Writes a report to the lock in parts of 20 bytes; a failed write drops the rest. */
public class PacketSender {
    private static final PacketSender INSTANCE = new PacketSender();
    public String macAddress;
    public Queue<byte[]> packetQueue = new LinkedList<>();

    public static PacketSender getInstance() { return INSTANCE; }

    public static Queue<byte[]> splitPackets(byte[] buffer) {
        Queue<byte[]> out = new LinkedList<>();
        for (int off = 0; off < buffer.length; off += 20) {
            byte[] part = new byte[Math.min(20, buffer.length - off)];
            System.arraycopy(buffer, off, part, 0, part.length);
            out.offer(part);
        }
        return out;
    }

    public void send() {
        byte[] part = packetQueue.poll();
        if (part == null || macAddress == null) return;
        BleClient.getInstance().write(macAddress, SherlockUuids.SERVICE_UUID, SherlockUuids.WRITE_CHARACTERISTIC_UUID, part, code -> {
            if (code == Code.REQUEST_SUCCESS) send();
            else packetQueue.clear();
        });
    }
}
