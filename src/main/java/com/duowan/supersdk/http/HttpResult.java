/*
 * An out-parameter holder that HttpHelper fills; the senders here pass a fresh one and never read
 * it.
 */
package com.duowan.supersdk.http;

/**
 * What an HttpHelper call leaves behind: the body on 200, or the exception that ended it.
 */
public class HttpResult<T> {
    public T result;
    public Exception error;
}
