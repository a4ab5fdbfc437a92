/*
 * Decodes Base32 text into bytes. Each character adds five bits to a buffer, and a byte is written
 * each time eight bits are waiting; a character outside the alphabet throws DecodingException.
 */
package com.cydetec.link.platform.authenticator.otp;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Base32 (RFC 4648 alphabet A-Z2-7) as the authenticator secret comes; case, spaces, dashes and
 * padding are ignored.
 */
public class Base32String {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static byte[] decode(String encoded) throws DecodingException {
        String text = encoded.trim().replace(" ", "").replace("-", "").replace("=", "").toUpperCase(Locale.US);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = ALPHABET.indexOf(text.charAt(i));
            if (value < 0) {
                throw new DecodingException("Illegal character: " + text.charAt(i));
            }
            // Example "MY": M=12 gives buffer 12 with 5 bits; Y=24 gives 408 with 10 bits, so
            // (408>>2)&0xff = 102 is written and 2 bits remain. Leftover bits below eight are
            // dropped at the end.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }
}
