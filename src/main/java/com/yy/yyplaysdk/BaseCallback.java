/*
 * Declares the hooks a request's caller implements; ApiClient feeds parseResponse the raw body and
 * hands its result to onResponse.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

/**
 * Answer of a platform server request. ApiClient reads the envelope {code, msg, data}: code 0
 * gives onResponse with what parseResponse made of the body, another code onReceivedError, a
 * network error onFailure. All run on the main thread.
 */
public abstract class BaseCallback<T> {

    /**
     * Turns the whole reply body into the object onResponse gets.
     */
    public abstract Object parseResponse(String raw) throws Exception;

    public abstract void onFailure(Request request, IOException e);

    /**
     * code and msg of the envelope; data is its data as text (null when absent).
     */
    public abstract void onReceivedError(int code, String msg, String data);

    /**
     * Receives the parseResponse result typed as T, so parseResponse should return an object of
     * that type.
     */
    public abstract void onResponse(T response);
}
