// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): helpers of the lock protocol.
package com.zalmerio.sherlockble.bluetooth.utils;

/** Big-endian conversions. */
public class ByteArrayUtils {
    public static byte[] byteToBytes(byte b) { return new byte[]{b}; }

    public static byte[] shortToBytes(short s) { return new byte[]{(byte) (s >> 8), (byte) s}; }

    /** Two bytes. */
    public static byte[] lengthToBytes(int length) { return shortToBytes((short) length); }

    public static byte[] intToBytes(int i) { return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i}; }

    /** Unsigned value of up to four bytes. */
    public static int toInt(byte[] bytes) {
        int v = 0;
        for (byte b : bytes) v = (v << 8) | (b & 0xff);
        return v;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
