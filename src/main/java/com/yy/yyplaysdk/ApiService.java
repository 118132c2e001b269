/*
 * Builds the platform server's requests. Each public method picks a path under ApiClient.baseUrl
 * and hands its arguments as form parameters to SignedRequest, whose execute sends the request and
 * delivers the reply to the given callback. Most endpoints go through the private post helper with
 * alternating name and value strings; requestInit, requestPayTypes and createOrder build their
 * request directly. The SMS endpoints form a chain. sendSmsCode asks for a code and verifySmsCode
 * turns that code into an SMS token. The register, bind, reset and login calls then take the token
 * instead of the code.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.OrderInfo;

import com.yy.yyplaysdk.model.SmsType;

/**
 * The platform server's endpoints. Each sends a signed form request under ApiClient.baseUrl and
 * answers through the callback it is given.
 */
public class ApiService {

    /**
     * Asks for the config of appId (an InitInfoModel). The SDK's requests carry appId from here on.
     */
    public void requestInit(String appId, ClientEnv env, String versionCode, String versionName, BaseCallback callback) {
        // Set before the request is built, so it is in place even when the init request fails or
        // is never answered.
        SdkConfig.getInstance().appId = appId;
        SignedRequest.Builder builder = SignedRequest.builder()
                .setUrl(ApiClient.baseUrl + "/sdk/init.do")
                .addParam("versionCode", versionCode)
                .addParam("versionName", versionName)
                .setCallback(callback);
        // Without a ClientEnv only the version pair is sent. Platform, device finger, OS version
        // and SDK version are added all together or not at all.
        if (env != null) {
            builder.addParam("platform", env.platform)
                    .addParam("deviceFinger", env.deviceFinger)
                    .addParam("osVersion", env.osVersion)
                    .addParam("sdkVersion", env.sdkVersion);
        }
        builder.build().execute();
    }

    /**
     * Asks for an SMS code of purpose type (SmsType) to phone. Until picCode answers the phone's
     * picture code the server answers -600 with the captcha URL as data.
     */
    private void sendSmsCode(String gameId, String phone, String picCode, int type, BaseCallback callback) {
        // type is sent as its decimal text, and the game id travels under the parameter name
        // appid.
        post("/sdk/sms/send.do", callback, "appid", gameId, "phone", phone, "piccode", picCode, "type", String.valueOf(type));
    }

    /**
     * Purpose SmsType.Register: the code for registering phone, subject to the picture-code rule
     * of sendSmsCode.
     */
    public void requestRegisterSmsCode(String gameId, String phone, String picCode, BaseCallback callback) {
        sendSmsCode(gameId, phone, picCode, SmsType.Register, callback);
    }

    /**
     * Purpose SmsType.BindPhone: the code whose verified token bindPhone then takes.
     */
    public void requestBindSmsCode(String gameId, String phone, String picCode, BaseCallback callback) {
        sendSmsCode(gameId, phone, picCode, SmsType.BindPhone, callback);
    }

    /**
     * The code for resetting the password of phone's account.
     */
    public void requestSmsCode(String gameId, String phone, String picCode, BaseCallback callback) {
        sendSmsCode(gameId, phone, picCode, SmsType.ResetPassword, callback);
    }

    /**
     * The picture code's image for phone, fresh on every call.
     */
    public String getCaptchaUrl(String phone) {
        return SignedRequest.captchaUrl(phone);
    }

    /**
     * Checks the SMS code sent to phone; the answer (SmsCodeModel) carries the SMS token that
     * stands for the checked phone in the next request.
     */
    public void verifySmsCode(String gameId, String phone, String code, BaseCallback callback) {
        post("/sdk/sms/verify.do", callback, "appid", gameId, "phone", phone, "code", code);
    }

    /**
     * Sends the same request as verifySmsCode under another name; both reach /sdk/sms/verify.do.
     */
    public void checkSmsCode(String gameId, String phone, String code, BaseCallback callback) {
        verifySmsCode(gameId, phone, code, callback);
    }

    /**
     * Registers account with password (a UserModel).
     */
    public void registerAccount(String gameId, String account, String password, BaseCallback callback) {
        post("/sdk/user/register.do", callback, "appid", gameId, "account", account, "password", password);
    }

    /**
     * Registers phone with password (a UserModel); smsToken is null when the number came from the
     * device.
     */
    public void registerPhone(String gameId, String phone, String password, String smsToken, String picCode, BaseCallback callback) {
        // smsToken and picCode are passed to addParam as given, null included.
        post("/sdk/user/phoneRegister.do", callback, "appid", gameId, "phone", phone, "password", password,
                "smsToken", smsToken, "piccode", picCode);
    }

    /**
     * Binds the phone checked by smsToken to the account uid signed in with cookie.
     */
    public void bindPhone(String gameId, long uid, String cookie, String smsToken, String password, BaseCallback callback) {
        // uid is sent as its decimal text next to the cookie of the signed-in account.
        post("/sdk/user/bindPhone.do", callback, "appid", gameId, "uid", String.valueOf(uid), "cookie", cookie,
                "smsToken", smsToken, "password", password);
    }

    /**
     * Sets a new password on phone's account (a UserModel, with a new cookie).
     */
    public void resetPassword(String gameId, String phone, String password, String smsToken, BaseCallback callback) {
        post("/sdk/user/resetPassword.do", callback, "appid", gameId, "phone", phone, "password", password, "smsToken", smsToken);
    }

    /**
     * Sends both the old and the new password with the uid and cookie of the signed-in account,
     * with uid as decimal text.
     */
    public void changePassword(String gameId, long uid, String cookie, String oldPassword, String newPassword, BaseCallback callback) {
        post("/sdk/user/changePassword.do", callback, "appid", gameId, "uid", String.valueOf(uid), "cookie", cookie,
                "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /**
     * Asks for the real-name status of the account uid (a RealNameAuthInfoModel); code -650 means
     * not verified yet.
     */
    public void queryRealName(long uid, BaseCallback callback) {
        post("/sdk/realName/info.do", callback, "uid", String.valueOf(uid));
    }

    /**
     * Sends the name and ID number of the account uid for verification (an AuthInfoModel).
     */
    public void submitRealName(long uid, String name, String idCard, BaseCallback callback) {
        post("/sdk/realName/submit.do", callback, "uid", String.valueOf(uid), "name", name, "idCard", idCard);
    }

    /**
     * The notices of the game gameId (a NoticeModel).
     */
    public void requestNotices(String gameId, BaseCallback callback) {
        post("/sdk/notice/list.do", callback, "appid", gameId);
    }

    // A signed form request of path with the params given as name, value pairs.
    private static void post(String path, BaseCallback callback, String... params) {
        SignedRequest.Builder builder = SignedRequest.builder().setUrl(ApiClient.baseUrl + path).setCallback(callback);
        // params must alternate name and value and have an even length. An odd count reads past
        // the end and throws ArrayIndexOutOfBoundsException before anything is sent. For example,
        // ("appid", "g1", "phone", "p") adds appid=g1 and phone=p.
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam(params[i], params[i + 1]);
        }
        builder.build().execute();
    }

    /**
     * Logs in with account name and password (a UserModel).
     */
    public void accountLogin(String gameId, String account, String password, BaseCallback callback) {
        post("/sdk/user/login.do", callback, "appid", gameId, "account", account, "password", password);
    }

    /**
     * Purpose SmsType.Login: the code whose verified token smsLogin then takes.
     */
    public void requestLoginSmsCode(String gameId, String phone, String picCode, BaseCallback callback) {
        sendSmsCode(gameId, phone, picCode, SmsType.Login, callback);
    }

    /**
     * Logs in the account of phone with the token of its checked SMS code (a UserModel).
     */
    public void smsLogin(String gameId, String phone, String smsToken, BaseCallback callback) {
        post("/sdk/user/smsLogin.do", callback, "appid", gameId, "phone", phone, "smsToken", smsToken);
    }

    /**
     * The account of a stored credential (a UserModel); -617 when the credential expired.
     */
    public void cookieLogin(String gameId, String cookie, BaseCallback callback) {
        post("/sdk/user/cookieLogin.do", callback, "appid", gameId, "cookie", cookie);
    }

    /**
     * The platform session of a credential (a UnionUserInfoModel); -617 when it expired.
     */
    public void creditLogin(String gameId, String cookie, BaseCallback callback) {
        post("/sdk/union/creditLogin.do", callback, "appid", gameId, "credit", cookie);
    }

    /**
     * Joins a UDB login (its exchanged ticket as token) to a platform session (a
     * UnionUserInfoModel).
     */
    public void unionLogin(String gameId, String channel, String token, String yyuid, String udbuid, String extraInfo, BaseCallback callback) {
        post("/sdk/union/login.do", callback, "appid", gameId, "clientId", channel, "token", token, "yyuid", yyuid,
                "udbuid", udbuid, "imei", extraInfo);
    }

    /**
     * Logs in with a QQ or WeChat authorisation (type "qq" or "wx"; a UserModel).
     */
    public void oauthLogin(String gameId, String type, String token, String openId, BaseCallback callback) {
        post("/sdk/user/oauthLogin.do", callback, "appid", gameId, "type", type, "token", token, "openid", openId);
    }

    /**
     * Sends the session cookie to the logout path for the game gameId.
     */
    public void logout(String gameId, String cookie, BaseCallback callback) {
        post("/sdk/user/logout.do", callback, "appid", gameId, "cookie", cookie);
    }

    /**
     * The pay types of appId (a list of PayType); with uid and cpUid, the ones for that user.
     */
    public void requestPayTypes(String appId, long uid, String cpUid, BaseCallback callback) {
        SignedRequest.builder()
                .setUrl(ApiClient.baseUrl + "/pay/payTypes.do")
                .addParam("appid", appId)
                .addParam("uid", uid != 0 ? String.valueOf(uid) : null)
                .addParam("cpUid", cpUid)
                .setCallback(callback)
                .build().execute();
    }

    /**
     * Creates the order to pay through payChannelId (an OrderPayRes).
     */
    public void createOrder(String appId, long uid, String cpUid, OrderInfo order, int payChannelId, String payChannelName, BaseCallback callback) {
        // Unlike in requestPayTypes, uid is always sent as text, 0 included. amount and
        // payChannelId go as decimal strings, and the other order fields come straight from
        // OrderInfo.
        SignedRequest.builder()
                .setUrl(ApiClient.baseUrl + "/order/createOrder.do")
                .addParam("appid", appId)
                .addParam("uid", String.valueOf(uid))
                .addParam("cpUid", cpUid)
                .addParam("cpOrderId", order.getCpOrderId())
                .addParam("productName", order.getProductName())
                .addParam("amount", String.valueOf(order.getAmount()))
                .addParam("serverId", order.getServerId())
                .addParam("channel", order.getChannel())
                .addParam("payChannelId", String.valueOf(payChannelId))
                .addParam("payChannelName", payChannelName)
                .setCallback(callback)
                .build().execute();
    }
}
