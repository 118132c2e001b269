// Stand-in for the UDB sign-in SDK (not the real one): the answer of an SMS code request.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class SendSmsCodeAck2 implements IUdbResult {
    public int resCode;
    public String description;

    public SendSmsCodeAck2(int resCode, String description) {
        this.resCode = resCode;
        this.description = description;
    }
}
