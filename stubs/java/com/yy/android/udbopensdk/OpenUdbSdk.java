// Stand-in for the UDB sign-in SDK (not the real one). It keeps an in-memory account table that
// a test or run fills (addAccount, requirePicCode, requireToken); the calls check passwords,
// picture codes, SMS codes and tokens against it and answer at once on the caller's thread. A
// done login can exchange a ticket, which the platform server stand-in checks (checkTicket).
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum OpenUdbSdk {
    INSTANCE;

    public static final int TOKEN_MOBILE = 2;
    public static final int TOKEN_HW = 4;
    public static final int TOKEN_SMS = 8;

    private static class Account {
        String name;
        String password;
        long yyuid;
        boolean picCode;
        int tokenType;
        String token;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Set<Long> loggedIn = ConcurrentHashMap.newKeySet();
    private final Map<Long, byte[]> tickets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Account pending;
    private String picId;
    private String picAnswer;
    private String smsCode;

    public void addAccount(String name, String password, long yyuid) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.yyuid = yyuid;
        accounts.put(name, account);
    }

    /** The account's password logins must also give the picture code shown. */
    public void requirePicCode(String name) {
        accounts.get(name).picCode = true;
    }

    /** The account's logins need a second step of tokenType; token is the hardware or mobile token (SMS codes are sent). */
    public void requireToken(String name, int tokenType, String token) {
        accounts.get(name).tokenType = tokenType;
        accounts.get(name).token = token;
    }

    /** What the last picture code shows. */
    public String picCodeAnswer() {
        return picAnswer;
    }

    /** The last SMS code sent. */
    public String lastSmsCode() {
        return smsCode;
    }

    public boolean checkTicket(long yyuid, byte[] otps) {
        byte[] ticket = tickets.remove(yyuid);
        return ticket != null && Arrays.equals(ticket, otps);
    }

    public synchronized void reset() {
        accounts.clear();
        loggedIn.clear();
        tickets.clear();
        pending = null;
    }

    public synchronized void LoginWithPassword(String name, String password, String verifyCode, String internalId, Object ext, OnResultListener listener) {
        Account account = accounts.get(name);
        if (account == null) {
            listener.onResult(new LoginAck2(97, "user not exist"));
        } else if (!account.password.equals(password)) {
            listener.onResult(new LoginAck2(3, "wrong password"));
        } else {
            pending = account;
            listener.onResult(nextStep(verifyCode, internalId));
        }
    }

    public synchronized void LoginWithAccountInfo(String internalId, String picCode, Object ext, OnResultListener listener) {
        if (pending == null) {
            listener.onFail("no login to go on with");
            return;
        }
        listener.onResult(nextStep(picCode, internalId));
    }

    public synchronized void LoginWithSMSCode(String code, Object ext, OnResultListener listener) {
        secondStep(TOKEN_SMS, code, listener);
    }

    public synchronized void LoginWithHWToken(String token, Object ext, OnResultListener listener) {
        secondStep(TOKEN_HW, token, listener);
    }

    public synchronized void LoginWithMobileToken(String token, Object ext, OnResultListener listener) {
        secondStep(TOKEN_MOBILE, token, listener);
    }

    public synchronized void GetSMSCodeByPwd(String name, String captcha, Object ext, OnResultListener listener) {
        if (pending == null || pending.tokenType != TOKEN_SMS || !pending.name.equals(name)) {
            listener.onResult(new SendSmsCodeAck2(1, "no login waits for an SMS code"));
            return;
        }
        smsCode = String.valueOf(100000 + random.nextInt(900000));
        listener.onResult(new SendSmsCodeAck2(0, "sent"));
    }

    public synchronized void refreshIdentifyCode(OnResultListener listener) {
        newPicCode();
        GetPicCodeAck ack = new GetPicCodeAck();
        ack.strInternalId = picId;
        ack.imgByte = picAnswer.getBytes(StandardCharsets.UTF_8);
        listener.onResult(ack);
    }

    public void ExchangeTicket(long yyuid, String appId, OnResultListener listener) {
        if (!loggedIn.contains(yyuid)) {
            listener.onFail("-1 not logged in");
            return;
        }
        byte[] otps = new byte[16];
        random.nextBytes(otps);
        tickets.put(yyuid, otps);
        listener.onResult(new JumpCode(otps));
    }

    private void secondStep(int tokenType, String value, OnResultListener listener) {
        if (pending == null || pending.tokenType != tokenType) {
            listener.onFail("no login waits for this step");
            return;
        }
        String expected = tokenType == TOKEN_SMS ? smsCode : pending.token;
        listener.onResult(expected != null && expected.equals(value) ? done(pending) : new LoginAck2(4, "wrong code"));
    }

    // The picture code when the account has one and it is not answered, then the token, then done.
    private LoginAck2 nextStep(String verifyCode, String internalId) {
        if (pending.picCode && !(picId != null && picId.equals(internalId) && picAnswer.equalsIgnoreCase(verifyCode))) {
            newPicCode();
            LoginAck2 ack = new LoginAck2(1, "picture code needed");
            ack.picId = picId;
            ack.picData = picAnswer.getBytes(StandardCharsets.UTF_8);
            return ack;
        }
        if (pending.tokenType != 0) {
            LoginAck2 ack = new LoginAck2(2, "second step needed");
            LoginAck2.DynamicTokenReq req = new LoginAck2.DynamicTokenReq();
            req.tokenType = pending.tokenType;
            ack.dynamicTokenReqs.add(req);
            return ack;
        }
        return done(pending);
    }

    private LoginAck2 done(Account account) {
        pending = null;
        picId = null;
        loggedIn.add(account.yyuid);
        LoginAck2 ack = new LoginAck2(0, "ok");
        ack.yyuid = account.yyuid;
        ack.loginData = new LoginAck2.LoginData();
        ack.loginData.udbuid = account.yyuid;
        ack.loginData.passport = account.name;
        return ack;
    }

    private void newPicCode() {
        picId = Long.toHexString(random.nextLong());
        picAnswer = Integer.toString(1000 + random.nextInt(9000));
    }
}
