/*
 * The callback contract the client proxy uses to hand results to its host.
 */
package com.duowan.client.proxy.result;

/**
 * Receives the results that the local service sends to this client app.
 */
public interface IResultNotifier {
    void onResult(Result result);

    void forceLogout();
}
