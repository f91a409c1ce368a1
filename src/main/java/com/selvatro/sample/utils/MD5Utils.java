/*
 * Hashes bytes with MD5 and hex-encodes the digest.
 */
package com.selvatro.sample.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the bytes as 32 lower-case hex digits (the WeChat Pay sign upper-cases it).
     */
    public static String getMessageDigest(byte[] buffer) {
        byte[] md;
        try {
            md = MessageDigest.getInstance("MD5").digest(buffer);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
        char[] str = new char[md.length * 2];
        int k = 0;
        for (byte b : md) {
            // Each byte becomes two digits, high nibble first; masking with 0xf drops the sign
            // bits, so the byte 0xA3 (-93) gives 'a' then '3'.
            str[k++] = HEX_DIGITS[(b >>> 4) & 0xf];
            str[k++] = HEX_DIGITS[b & 0xf];
        }
        return new String(str);
    }
}
