/*
 * Reverses the report-record encryption with the caller's key. Each call builds a new cipher, so
 * it starts from the key's initial state.
 */
package com.yy.yyplaysdk;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encrypted text of the report records: RC4 over the UTF-8 bytes, written as Base64 so that it
 * stays a JSON string.
 */
public class Crypto {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    // Base64 text back to plain text. Text that is not Base64 throws IllegalArgumentException.
    public static String decrypt(byte[] key, String text) {
        if (text == null) {
            // Null in gives null out.
            return null;
        }
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        // The return value is ignored, so crypt works in place on the decoded bytes. The same RC4
        // pass both encrypts and decrypts.
        new Rc4Cipher(key).crypt(data);
        return new String(data, UTF8);
    }
}
