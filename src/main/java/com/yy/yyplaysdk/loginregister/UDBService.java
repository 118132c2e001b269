/*
 * Wraps OpenUdbSdk login calls (password, account info, SMS code, hardware token and mobile token)
 * in one enum singleton and sends every outcome down the same two paths. A login whose LoginAck2
 * has resCode 0 goes on to exchangeTicket. That method turns the ack into a JumpCode and hands it,
 * with device identifiers, to UnionLoginManager.loginUnion. Any non-zero code, transport failure
 * or unexpected ticket result goes to handleLoginFailure instead. handleLoginFailure stops the
 * shared SmsCountdown, maps the code to a localized message and calls onYYLoginError, which
 * notifies udbListener when a second verification step is needed and always shows a toast.
 */
package com.yy.yyplaysdk.loginregister;

import android.text.TextUtils;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.utils.Base64Tools;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.CollectionUtils;
import com.yy.yyplaysdk.DeviceIdUtil;
import com.yy.yyplaysdk.LoginEventListener;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.SmsCountdown;
import com.yy.yyplaysdk.SystemUtils;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.UdbRefreshListener;
import com.yy.yyplaysdk.UnionLoginManager;

import java.util.Collection;

public enum UDBService
{
    /**
     * There is one shared instance, so setUdbListener or setUdbRefreshListener replaces the
     * listener for every later call from any screen.
     */
    INSTANCE;


    // SmsCountdown until a caller sets its own
    private LoginEventListener udbListener = SmsCountdown.getInstance();
    /**
     * This is null until setUdbRefreshListener is called, and refreshPicCode skips delivering the
     * new image while it is null.
     */
    private UdbRefreshListener udbRefreshListener;

    public void setUdbListener(LoginEventListener udbListener){
        this.udbListener = udbListener;
    }

    public void setUdbRefreshListener(UdbRefreshListener udbRefreshListener){
        this.udbRefreshListener = udbRefreshListener;
    }

    /**
     * verifyCode and internalId go straight to the SDK with the credentials. The result is cast to
     * LoginAck2, so the SDK must answer this call with that type.
     */
    public void loginWithPassword(final String identifyCode, final String username, final String password, String verifyCode, final String internalId){
        OpenUdbSdk.INSTANCE.LoginWithPassword(username, password, verifyCode, internalId, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                LoginAck2 loginAck2 = (LoginAck2) iUdbResult;
                if (loginAck2.resCode == 0){
                   // resCode 0 means the first step passed. The password is carried on only so
                   // that a later failure can report it to the listener.
                   exchangeTicket(loginAck2, identifyCode, username, password);
                }else {
                    handleLoginFailure(identifyCode, username, password, loginAck2, null);
                }
            }

            @Override
            public void onFail(String s) {
                handleLoginFailure(identifyCode, username, password, null, s);
            }
        });
    }

    /**
     * Logs in with an internalId and a picture code instead of a password, so null is passed as
     * the password and any listener callback receives null for it.
     */
    public void loginWithAccountInfo(final String identifyCode, final String username, String internalId, String picCode){
        OpenUdbSdk.INSTANCE.LoginWithAccountInfo(internalId, picCode, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                LoginAck2 loginAck2 = (LoginAck2) iUdbResult;
                if (loginAck2.resCode == 0){
                   exchangeTicket(loginAck2, identifyCode, username, null);
                }else {
                    handleLoginFailure(identifyCode, username, null, loginAck2, null);
                }
            }

            @Override
            public void onFail(String s) {
                handleLoginFailure(identifyCode, username, null, null, s);
            }
        });
    }

    private void exchangeTicket(final LoginAck2 loginAck2, final String identifyCode, final String username, final String password){
        // The uid from the first login ack is exchanged together with a fixed numeric argument,
        // and only a JumpCode result counts as success.
        OpenUdbSdk.INSTANCE.ExchangeTicket(loginAck2.yyuid, String.valueOf(5633), new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                if (iUdbResult != null &&  iUdbResult instanceof JumpCode){
                    JumpCode code = (JumpCode) iUdbResult;
                    String clientId = DeviceIdUtil.getClientId();
                    // The one-time data is Base64-encoded so it can travel as a string to
                    // loginUnion along with the client id and the IMEI.
                    String sOtps = Base64Tools.encode(code.getOtps());
                    UnionLoginManager manager = new UnionLoginManager();
                    manager.loginUnion(identifyCode, clientId, loginAck2, sOtps, CommonUtils.getImei(), username);
                }else {
                    // A null or non-JumpCode result is reported as a generic unknown error.
                    // loginAck2 is passed as null so that the resCode mapping does not replace
                    // this message.
                    handleLoginFailure(identifyCode, username, password, null, AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_unknown_error")));
                }
            }

            @Override
            public void onFail(String s) {
                handleLoginFailure(identifyCode, username, password, null, s);
            }
        });
    }

    /**
     * Stops the SMS countdown first, whatever the cause, so its timer does not keep running after
     * a failed attempt. With a LoginAck2, the errorMessage passed in is replaced by a message
     * chosen from resCode. Without one (a transport failure), the text passed in is kept as it is,
     * possibly null.
     */
    private void handleLoginFailure(String identifyCode, String username, String password, LoginAck2 loginAck2, String errorMessage){
        SmsCountdown.getInstance().stop();
        if (loginAck2 != null){
            switch (loginAck2.resCode) {
                case 18: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_yid_banned"));
                    break;
                }
                case 5: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_locked"));
                    break;
                }
                case 6: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_frozen"));
                    break;
                }
                case 7: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_reject"));
                    break;
                }
                case 13: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_yid_login_limit"));
                    break;
                }
                // Codes 1 and 2 share the same text; onYYLoginError also uses them to ask for a
                // picture code or a dynamic token.
                case 1: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_need_verify"));
                    break;
                }
                case 2: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_need_verify"));
                    break;
                }
                case 3: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_pwd_error"));
                    break;
                }
                case 97: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_user_not_exist"));
                    break;
                }
                case 99: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_retry"));
                    break;
                }
                case 100: {
                    errorMessage = AppContextHolder.context.getString(ResourceIds.string("yyml_yy_login_yid_invalidparam"));
                    break;
                }
                default: {
                    // Unknown codes fall back to the server's description and, when that is null
                    // or empty, to its reason. The reason may itself be null, which later yields
                    // the generic toast.
                    if (!TextUtils.isEmpty(loginAck2.description)) {
                        errorMessage = loginAck2.description;
                        break;
                    }
                    errorMessage = loginAck2.reason;
                    break;
                }
            }
        }
        onYYLoginError(username, password, loginAck2, errorMessage);
    }

    /**
     * Only resCode 1 and 2 trigger listener callbacks; every other code leads only to the toast at
     * the end.
     */
    public void onYYLoginError(String username, String password, LoginAck2 loginAck2,String errorMessage){
        if (loginAck2 != null){
            loginAck2.getResCodeInfo();
            switch (loginAck2.resCode){
                // For resCode 1, the picture code's id and image data go to udbListener, and the
                // toast below still shows the need-verify text passed in.
                case 1: {
                    if (this.udbListener != null) {
                        this.udbListener.onDataReceived(loginAck2.picId, loginAck2.picData);
                    }
                    break;
                }
                case 2:{
                    if (!CollectionUtils.isEmpty((Collection) loginAck2.dynamicTokenReqs)){
                        // Only the first requested token type decides the second step. For
                        // example, tokenType 8 calls onLoginResult with YY_ACK_TYPE_SMS, username
                        // and password, and then the need-verify text is toasted.
                        switch(loginAck2.dynamicTokenReqs.get(0).tokenType){
                            case 2:{
                                if (this.udbListener != null) {
                                    this.udbListener.onLoginResult(UdbLoginType.YY_ACK_TYPE_MOB, username, password);
                                }
                                break;
                            }
                            case 4: {
                                if (this.udbListener != null) {
                                    this.udbListener.onLoginResult(UdbLoginType.YY_ACK_TYPE_HW, username, password);
                                }
                                break;
                            }
                            case 8: {
                                if (this.udbListener != null) {
                                    this.udbListener.onLoginResult(UdbLoginType.YY_ACK_TYPE_SMS, username, password);
                                }
                                break;
                            }
                            default: {
                                if (this.udbListener != null) {
                                    this.udbListener.onLoginResult(UdbLoginType.YY_ACK_TYPE_UNKNOWN, username, password);
                                }
                                break;
                            }
                        }
                    }else {
                        // With no token requests, the type is reported as unknown and errorMessage
                        // is cleared, so the toast below falls back to the generic unknown-error
                        // string.
                        if (this.udbListener != null) {
                            this.udbListener.onLoginResult(UdbLoginType.YY_ACK_TYPE_UNKNOWN, username, password);
                        }
                        errorMessage = null;
                    }
                    break;

                }
            }
        }
        // A null message is never shown raw: this covers a null reason, a null transport text and
        // the cleared case above. The generic unknown-error resource is shown instead.
        if (errorMessage != null){
            ToastUtil.show(errorMessage);
        }else {
            ToastUtil.show(SystemUtils.getString(ResourceIds.string("yyml_yy_login_unknown_error")));
        }
    }



    /**
     * Requests an SMS code for the phone number and captcha. It produces only toasts; nothing is
     * reported to the caller or to the countdown.
     */
    public void requestSmsCode(String phoneNumber, String captcha){
        OpenUdbSdk.INSTANCE.GetSMSCodeByPwd(phoneNumber, captcha, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult)
            {
                SendSmsCodeAck2 ack2 = (SendSmsCodeAck2) iUdbResult;
                if (ack2.resCode == 0){
                    ToastUtil.show(AppContextHolder.context.getString(ResourceIds.string("yyml_send_sms_success")));
                }else {
                    ToastUtil.show(ack2.description);
                }
            }

            @Override
            public void onFail(String errorMessage)
            {
                ToastUtil.show(errorMessage);
            }
        });
    }

    /**
     * Follows the same flow as loginWithPassword, but the SDK checks a hardware token. username
     * and password are only carried for the later callbacks.
     */
    public void loginWithHwToken(final String identifyCode, final String username, final String password, String token){
        OpenUdbSdk.INSTANCE.LoginWithHWToken(token, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                LoginAck2 loginAck2 = (LoginAck2) iUdbResult;
                if (loginAck2.resCode == 0){
                   exchangeTicket(loginAck2, identifyCode, username, password);
                }else {
                    handleLoginFailure(identifyCode, username, password, loginAck2, null);
                }
            }

            @Override
            public void onFail(String s) {
                handleLoginFailure(identifyCode, username, password, null, s);
            }
        });
    }

    /**
     * Asks the SDK for a new picture code and forwards its bytes and new internal id to the
     * refresh listener; a failure only produces a toast.
     */
    public void refreshPicCode(final String identifyCode){
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                GetPicCodeAck picCodeAck = (GetPicCodeAck) iUdbResult;
                if (UDBService.this.udbRefreshListener != null) {
                    UDBService.this.udbRefreshListener.onRefresh(picCodeAck.imgByte, picCodeAck.strInternalId);
                }
            }

            @Override
            public void onFail(String s) {
                ToastUtil.show(s);
            }
        });
    }

    public void loginWithSmsCode(final String identifyCode, final String username, final String password, String smsCode){
        // Only the SMS code is passed to the SDK. username and password are kept for the listener
        // callbacks and for reporting ticket exchange failures.
        OpenUdbSdk.INSTANCE.LoginWithSMSCode(smsCode, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                LoginAck2 loginAck2 = (LoginAck2) iUdbResult;

                if (loginAck2.resCode == 0){
                    exchangeTicket(loginAck2, identifyCode, username, password);
                }else {
                    handleLoginFailure(identifyCode, username, password, loginAck2, null);
                }
            }

            @Override
            public void onFail(String s) {
                String errorMessage = s;
                // Failure texts starting with "-120" are dropped entirely: no toast, no listener
                // call, and the countdown is not stopped. Texts starting with "-131" get a fixed
                // replacement message, and all others are shown as given.
                if (!s.startsWith("-120")){
                    if (s.startsWith("-131")){
                        errorMessage = "当前网络异常，请切换网络重试";
                    }
                    handleLoginFailure(identifyCode, username, password, null, errorMessage);
                }
            }
        });
    }

    /**
     * Follows the same flow as loginWithHwToken, with a mobile token instead.
     */
    public void loginWithMobileToken(final String identifyCode, final String username, final String password, String sMobileToken ){
        OpenUdbSdk.INSTANCE.LoginWithMobileToken(sMobileToken, null, new OnResultListener() {
            @Override
            public void onResult(IUdbResult iUdbResult) {
                LoginAck2 loginAck2 = (LoginAck2) iUdbResult;
                if (loginAck2.resCode == 0){
                    exchangeTicket(loginAck2, identifyCode, username, password);
                }else {
                    handleLoginFailure(identifyCode, username, password, loginAck2, null);
                }
            }

            @Override
            public void onFail(String s) {
                handleLoginFailure(identifyCode, username, password, null, s);
            }
        });
    }
}
