// Stand-in for the UDB sign-in SDK (not the real one): Base64 without line breaks.
package com.yy.android.udbopensdk.utils;

import java.util.Base64;

public class Base64Tools {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
