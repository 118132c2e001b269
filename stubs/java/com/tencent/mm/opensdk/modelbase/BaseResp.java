// Stand-in for the WeChat open SDK (not the real one): the WeChat app's answer; errCode 0 is
// done, -2 the user cancelled, others failures.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
}
