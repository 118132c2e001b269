/*
 * A single callback; the result's category tells which call it answers.
 */
package com.duowan.supersdk.result;

/**
 * The game's listener for every platform result.
 */
public interface IResultListener {
    void onResult(DwResult result);
}
