/*
 * The account kinds a login can use, each with a fixed integer for the wire.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * The kind of account a login is made with, as the history and the client see it.
 */
public enum LocalLoginType {
    /**
     * Use getValue for the wire number, so that reordering the constants cannot change it.
     */
    Type_Guest(0),
    Type_YY(1),
    Type_QQ(2),
    Type_WX(3);

    private final int value;

    LocalLoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
