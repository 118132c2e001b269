/*
 * Interface through which a request drives the state of the SMS code button.
 */
package com.yy.yyplaysdk;

/**
 * The SMS code button as a request sees it: start when the code is asked, stop when the request
 * fails, onSuccess and onFail for the answer.
 */
public interface ProgressCallback {
    void start();

    void stop();

    void onSuccess();

    void onFail();
}
