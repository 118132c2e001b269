// Stand-in for the UDB sign-in SDK (not the real one): the answer of a login call. resCode 0
// is done, 1 asks for the picture code (picId, picData), 2 for a token (dynamicTokenReqs),
// 3 wrong password, 97 no such account.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.List;

public class LoginAck2 implements IUdbResult {
    public int resCode;
    public String description;
    public String reason;
    public long yyuid;
    public LoginData loginData;
    public String picId;
    public byte[] picData;
    public List<DynamicTokenReq> dynamicTokenReqs = new ArrayList<>();

    public static class LoginData {
        public long udbuid;
        public String passport;
    }

    public static class DynamicTokenReq {
        public int tokenType;
    }

    public LoginAck2(int resCode, String description) {
        this.resCode = resCode;
        this.description = description;
        this.reason = description;
    }

    public String getResCodeInfo() {
        return resCode + ":" + description;
    }
}
