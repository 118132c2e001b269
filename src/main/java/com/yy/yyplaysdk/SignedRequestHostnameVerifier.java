/*
 * Forwards each verify call, with host and session unchanged, to HttpsURLConnection's default
 * hostname verifier as held in a static field.
 */
package com.yy.yyplaysdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform default verifier captured at class load. Later changes to the default
 * are not seen.
 */
final class SignedRequestHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    SignedRequestHostnameVerifier() {
    }

    public boolean verify(String host, SSLSession session) {
        return PLATFORM_VERIFIER.verify(host, session);
    }
}
