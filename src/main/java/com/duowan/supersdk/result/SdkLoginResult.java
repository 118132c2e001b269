/*
 * Built only by ListenerMgr for a successful login. The constructor always sets category 1,
 * success true and an empty reason.
 */
package com.duowan.supersdk.result;

/**
 * A successful login: the platform session, the account and its profile as JSON.
 */
public class SdkLoginResult extends DwResult {
    public String sessionId;
    public String account;
    public String extData;

    public SdkLoginResult(int code, String sessionId, String account, String extData) {
        super(1, true, code, "");
        this.sessionId = sessionId;
        this.account = account;
        this.extData = extData;
    }
}
