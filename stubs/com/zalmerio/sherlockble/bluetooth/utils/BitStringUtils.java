// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): helpers of the lock protocol.
package com.zalmerio.sherlockble.bluetooth.utils;

public class BitStringUtils {
    /** Eight bits a byte, bytes separated by a space. */
    public static String toBitString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        return sb.toString();
    }

    /** Eight bits a byte, no separator. */
    public static String toBinaryString(byte[] bytes) {
        return toBitString(bytes).replace(" ", "");
    }
}
