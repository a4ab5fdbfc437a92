/*
 * Builds framed byte packets for a second command format: a header byte, operation and command
 * codes, a one-byte total length, optional result and message type bytes, the payload, and a final
 * additive checksum.
 */
package com.zalmerio.sherlockble.bluetooth.entities;

import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;

public class SLPacket {
    byte[] buffer;

    public SLPacket(int len) {
        this.buffer = new byte[len];
    }

    /**
     * Adds every byte except the last, letting the byte sum wrap, and stores the low 8 bits there,
     * e.g. 0x80 + 0x90 = 0x110 leaves 0x10.
     */
    private void setSumCheck() {
        byte lastByte = 0;
        for (int i = 0; i < buffer.length - 1; i++) {
            lastByte += buffer[i];
        }
        buffer[buffer.length - 1] = lastByte;
    }

    public static SLPacket wrap(byte head, byte opr, byte cmd, byte resultType, byte messageType, byte[] payload) {
        // Six header bytes, payload, then checksum: a 2-byte payload makes 9 bytes, and 9 is what
        // the length field records.
        SLPacket p = new SLPacket(5+1+payload.length+1);
        p.buffer[0] = head;

        byte[] wholeLengthBytes = ByteArrayUtils.lengthToBytes(p.buffer.length);
        byte[] oprCodeBytes = ByteArrayUtils.byteToBytes(opr);
        byte[] cmdCodeBytes = ByteArrayUtils.byteToBytes(cmd);
        byte[] resultTypeCodeBytes = ByteArrayUtils.byteToBytes(resultType);
        byte[] messageTypeCodeBytes = ByteArrayUtils.byteToBytes(messageType);

        System.arraycopy(oprCodeBytes, 0, p.buffer, 1, 1);
        System.arraycopy(cmdCodeBytes, 0, p.buffer, 2, 1);
        // Only element 3 of the lengthToBytes array is copied, giving a single length byte at
        // index 3.
        System.arraycopy(wholeLengthBytes, 3, p.buffer, 3, 1);
        System.arraycopy(resultTypeCodeBytes, 0, p.buffer, 4, 1);
        System.arraycopy(messageTypeCodeBytes, 0, p.buffer, 5, 1);

        System.arraycopy(payload, 0, p.buffer, 6, payload.length);
        p.setSumCheck();
        return p;
    }

    public static SLPacket wrap(byte head, byte opr, byte cmd, byte[] payload) {
        // Shorter form without result or message type: 4 header bytes, payload from index 4 and
        // the checksum last, so the size is 5 plus the payload length.
        SLPacket p = new SLPacket(5+payload.length);
        p.buffer[0] = head;

        byte[] wholeLengthBytes = ByteArrayUtils.lengthToBytes(p.buffer.length);
        byte[] oprCodeBytes = ByteArrayUtils.byteToBytes(opr);
        byte[] cmdCodeBytes = ByteArrayUtils.byteToBytes(cmd);

        System.arraycopy(oprCodeBytes, 0, p.buffer, 1, 1);
        System.arraycopy(cmdCodeBytes, 0, p.buffer, 2, 1);
        System.arraycopy(wholeLengthBytes, 3, p.buffer, 3, 1);

        System.arraycopy(payload, 0, p.buffer, 4, payload.length);
        p.setSumCheck();
        return p;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
