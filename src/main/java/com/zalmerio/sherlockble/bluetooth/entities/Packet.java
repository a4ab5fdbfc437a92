/*
 * Builds a framed command: a marker byte, command type, ID and total length, then the payload,
 * then a trailing parity byte computed over the buffer.
 */
package com.zalmerio.sherlockble.bluetooth.entities;

import com.zalmerio.sherlockble.bluetooth.utils.BitStringUtils;
import com.zalmerio.sherlockble.bluetooth.utils.ByteArrayUtils;

public class Packet {
    byte[] buffer;

    public Packet(int len) {
        this.buffer = new byte[len];
    }

    // 包结构：0 帧头0xef，2-3 命令，4-7 ID，8-9 整包长度，10起 负载，最后一个字节为奇偶校验位
    public static Packet wrap(int type, int id, final byte[]payload) {
        // Total size is 11 bytes of framing plus the payload, and that total is written into the
        // length field; a 3-byte payload gives 14. Byte 1 stays zero.
        Packet p = new Packet(2+2+4+2+payload.length+1);
        p.buffer[0] = (byte)0xef;

        byte[] typeBytes = ByteArrayUtils.shortToBytes((short)type);
        byte[] idBytes = ByteArrayUtils.intToBytes(id);
        byte[] wholeLengthBytes = ByteArrayUtils.shortToBytes((short)p.buffer.length);

        System.arraycopy(typeBytes, 0, p.buffer, 2, 2);
        System.arraycopy(idBytes, 0, p.buffer, 4, 4);
        System.arraycopy(wholeLengthBytes, 0, p.buffer, 8, 2);

        System.arraycopy(payload, 0, p.buffer, 10, payload.length);
        p.setParity();
        return p;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Counts the 1 bits across the whole buffer, last byte included; wrap calls it while that byte
     * is still zero, so only header and payload bits count. Five 1 bits gives 0, six gives 1.
     */
    public void setParity() {
        String packetString = BitStringUtils.toBinaryString(buffer);
        packetString = packetString.replaceAll(" ", "");
        int value = packetString.replaceAll("1", "").length();
        // 1 的个数为偶数时校验位置 1
        boolean parity = (packetString.length()-value) % 2 == 0;
        buffer[buffer.length-1] = (byte)(parity ? 1 : 0);
    }
}
