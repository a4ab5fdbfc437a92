/*
 * Turns a counter into a numeric code. The counter's 8 big-endian bytes go through the given Mac,
 * and four bytes, chosen by the hash's last nibble, form a 31-bit number that is cut to codeLength
 * digits.
 */
package com.cydetec.link.platform.authenticator.otp;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;

/**
 * One-time passwords (RFC 4226): the HMAC of the counter, dynamically truncated to codeLength
 * digits, zero-padded.
 */
public class PasscodeGenerator {

    private final Mac mMac;
    private final int mCodeLength;

    public PasscodeGenerator(Mac mac, int codeLength) {
        mMac = mac;
        mCodeLength = codeLength;
    }

    public String generateResponseCode(long counter) throws GeneralSecurityException {
        byte[] hash = mMac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        // Example: a last byte of 0x5a gives offset 10, so hash[10] to hash[13] are read; masking
        // the top bit with 0x7f keeps the number non-negative.
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        int modulus = 1;
        for (int i = 0; i < mCodeLength; i++) {
            modulus *= 10;
        }
        StringBuilder code = new StringBuilder(Integer.toString(binary % modulus));
        // With codeLength 6, a binary % 1000000 of 1234 becomes "001234".
        while (code.length() < mCodeLength) {
            code.insert(0, '0');
        }
        return code.toString();
    }
}
