/*
 * Computes MD5 digests as 32-character lowercase hex strings. The md5 overloads build the hex with
 * Character.forDigit and return an empty string on any error; the String version also reports the
 * error. The hexdigest overloads use the hexDigits table and return null on error. md5(String)
 * encodes its input as UTF-8, while hexdigest(String) uses the platform default charset, so the
 * two can give different hashes for non-ASCII text.
 */
package com.cydetec.alliance.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final String md5(String src) {
        try {
            byte[] bytes = src.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();
            StringBuilder md5 = new StringBuilder(2 * digestBytes.length);
            for (byte digestByte : digestBytes) {
                // Each byte becomes two hex characters, high nibble first. Masking before the
                // shift keeps negative bytes in 0 to 15; for example, byte -1 (0xff) gives 'f' and
                // 'f'.
                md5.append(Character.forDigit((digestByte & 0xf0) >> 4, 16));
                md5.append(Character.forDigit(digestByte & 0xf, 16));
            }
            return md5.toString();
        } catch (Throwable e) {
            CustomerErrorUtil.simpleUpload("md5", "AlliancePlugin/m_common/MD5", "md5 compute error", e);
            return "";
        }
    }

    public static final String md5(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digestBytes = messageDigest.digest();
            StringBuilder md5 = new StringBuilder(2 * digestBytes.length);
            for (byte digestByte : digestBytes) {
                md5.append(Character.forDigit((digestByte & 0xf0) >> 4, 16));
                md5.append(Character.forDigit(digestByte & 0xf, 16));
            }
            return md5.toString();
        } catch (Throwable t) {
            // ignore
        }
        return "";
    }

    public static String hexdigest(String str) {
        String hexStr = null;
        try {
            byte[] b = str.getBytes();
            hexStr = hexdigest(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexStr;
    }

    public static String hexdigest(byte[] data) {
        String digestHexStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digestBytes = messageDigest.digest();
            char[] hexChars = new char[32];
            // Walks the 16 digest bytes, writes two characters per byte into the 32-character
            // buffer, and builds the string once i reaches 16.
            for (int i = 0, j = 0; ; i++) {
                if (i >= 16) {
                    digestHexStr = new String(hexChars);
                    break;
                }
                int k = digestBytes[i];
                // The >>> shift binds before &, so this is 0xF & (k >>> 4). k is sign-extended:
                // byte 0xAB gives k = -85, whose high nibble is 0xA ('a') and low nibble 0xB
                // ('b').
                hexChars[(j++)] = hexDigits[(0xF & k >>> 4)];
                hexChars[(j++)] = hexDigits[(k & 0xF)];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestHexStr;
    }

    private static char getHexChar(int num) {
        if (num < 10)
            return (char) (48 + num);
        else
            return (char) (65 + (num - 10));
    }
}
