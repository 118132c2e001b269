// Stand-in for the WeChat open SDK (not the real one). sendReq hands an authorisation to the
// "WeChat app", which answers when a test or run calls answer: the intent it returns opens the
// app's WXEntryActivity, whose handleIntent gives the answer. Codes handed out are checked by the
// platform server stand-in (checkCode).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {
    private static final Set<String> codes = ConcurrentHashMap.newKeySet();
    private static SendAuth.Req waiting;

    public static IWXAPI createWXAPI(android.content.Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Only keeps the request and returns true, while the real SDK hands it to the
                // WeChat app; a request other than SendAuth.Req throws here.
                waiting = (SendAuth.Req) req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", -1);
                resp.code = intent.getStringExtra("_wxapi_code");
                resp.state = intent.getStringExtra("_wxapi_state");
                resp.errStr = intent.getStringExtra("_wxapi_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The user's answer to the waiting request (errCode 0 allows it), as the intent to the entry activity. */
    public static Intent answer(int errCode) {
        Intent intent = new Intent().putExtra("_wxapi_errcode", errCode).putExtra("_wxapi_state", waiting.state);
        if (errCode == 0) {
            String code = UUID.randomUUID().toString();
            codes.add(code);
            intent.putExtra("_wxapi_code", code);
        }
        waiting = null;
        return intent;
    }

    public static boolean checkCode(String code) {
        return code != null && codes.remove(code);
    }
}
