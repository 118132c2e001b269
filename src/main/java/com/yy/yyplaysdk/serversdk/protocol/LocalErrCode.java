/*
 * Numeric error codes that go into LocalResult.code; the wire value comes from getValue, not from
 * ordinal().
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Error codes of LocalResult.code.
 */
public enum LocalErrCode {
    /**
     * Failure of initialisation.
     */
    InitFailed(1);

    private final int value;

    LocalErrCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
