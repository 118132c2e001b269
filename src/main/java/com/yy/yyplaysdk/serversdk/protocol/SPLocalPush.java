/*
 * Command numbers of the service's own pushes, sent in the head's cmd.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Commands of the service's pushes.
 */
public enum SPLocalPush {
    PPushReq(1);

    private final int value;

    SPLocalPush(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
