/*
 * Receives WeChat's authorisation answer in an activity with no view of its own. onCreate readies
 * the toast helper, hands the launching intent to the WeChat API with this activity as its event
 * handler, and then finishes. onResp sorts the answer into an allowed authorisation, a cancel, or
 * any other result, and only the first reaches the account manager.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.yyplaysdk.AccountManager;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;

/**
 * The app's WeChat entry: WeChat opens it with the answer to an authorisation. An allowed one
 * logs in at the platform server for the game named in the request's state; a cancel or an
 * error shows its toast.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toast helper is set up before handleIntent, because onResp may show a toast.
        ToastUtil.getInstance().init(this);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        // Finishing right after handleIntent leaves nothing of this activity on screen; the login
        // itself goes on in AccountManager.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ERR_OK && resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // The state carries the game the login belongs to, and the code is WeChat's one-time
            // authorisation code, which loginWithOAuth sends on as a WX login.
            AccountManager.getInstance().loginWithOAuth(auth.state, LoginType.LoginType_WX, auth.code, null);
        } else if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
            ToastUtil.show(ResourceIds.getStringId("yyml_login_by_weixin_cancel"));
        } else {
            // The toast is a fixed prefix; when WeChat sent an errStr, a separator and that text
            // follow it.
            ToastUtil.show("\u6388\u6743\u5931\u8D25" + (resp.errStr == null ? "" : "\uFF1A" + resp.errStr));
        }
    }
}
