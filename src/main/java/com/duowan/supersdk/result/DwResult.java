/*
 * The value the game's IResultListener receives. ListenerMgr builds it and derives success from
 * the code for each category.
 */
package com.duowan.supersdk.result;

/**
 * A platform result for the game. category: 0 init, 1 login, 2 logout, 3 pay, 4 exit.
 */
public class DwResult {
    public int category;
    public int code;
    public boolean success;
    public String reason;

    public DwResult(int category, boolean success, int code, String reason) {
        this.category = category;
        this.success = success;
        this.code = code;
        this.reason = reason;
    }
}
