/*
 * Both directions pass null through unchanged.
 */
package com.cydetec.alliance.common.util;

import android.util.Base64;

/**
 * Base64 for keys and encrypted passwords.
 */
public class EncodeUtils {

    public static String base64Encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // NO_WRAP gives one line with no breaks, and decoding with DEFAULT also accepts input that
        // has line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        if (data == null) {
            return null;
        }
        return Base64.decode(data, Base64.DEFAULT);
    }
}
