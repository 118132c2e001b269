/*
 * Holds the fixed report-record key and a shared random source for app seeds.
 */
package com.yy.yyplaysdk;

import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * Keys of the local service.
 */
public class CryptoKeys {
    // RC4 key of the encrypted records in the report file
    private static final byte[] REPORT_KEY = "yyplaysdk.statis.report".getBytes(Charset.forName("UTF-8"));

    private static final SecureRandom random = new SecureRandom();

    /**
     * A fresh random seed for a registering app.
     */
    public static int nextSeed() {
        // Any int, negative values included.
        return random.nextInt();
    }

    public static byte[] getKey() {
        // Hands out a copy, so callers cannot change the shared key.
        return REPORT_KEY.clone();
    }
}
