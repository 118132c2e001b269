/*
 * One static helper digests text with MD5 and renders the digest as hex; every failure is logged
 * and turned into an empty string instead of being thrown.
 */
package com.yy.yyplaysdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest helpers.
 */
public class HashUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters; "" if MD5 is unavailable.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xff makes the signed byte non-negative, so -1 prints as "ff" rather than a
            // sign-extended value; the 16 digest bytes give 32 characters.
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            SdkLogger.error("HashUtil", "hash exception:" + e);
            return "";
        }
    }
}
