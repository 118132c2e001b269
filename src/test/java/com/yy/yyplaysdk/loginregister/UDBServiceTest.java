/*
 * Drives UDBService through each UDB login path against OpenUdbSdk.INSTANCE and checks that every
 * success ends in a platform session. For each path the test adds an account, switches on that
 * account's extra step (picture code, hardware token, mobile token or SMS code), makes a password
 * login, and then sends the step's answer through the matching UDBService call. The listener
 * records what UDBService reports back, so the order of the logins fixes which index of heard each
 * step is read from.
 */
package com.yy.yyplaysdk.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.yyplaysdk.LoginEventListener;
import com.yy.yyplaysdk.LoginTestBase;
import com.yy.yyplaysdk.SmsCountdown;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platformserver.LoginRoutes;

/**
 * UDB logins through UDBService: the UDB stand-in's ticket is joined to a platform session.
 */
@RunWith(RobolectricTestRunner.class)
public class UDBServiceTest extends LoginTestBase {
    private final OpenUdbSdk udb = OpenUdbSdk.INSTANCE;
    private final UDBService service = UDBService.INSTANCE;
    /**
     * The test expects index 0 to hold yypic's picture id and indexes 1 and 2 to hold the ack
     * types for yyhw and yymob; any extra or missing callback shifts these indexes.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Blocks in waitFor until the session holds this account, then checks that the login was
     * stored with the UDB login type and that the server's session map knows its sid.
     */
    private void loggedInAs(String account) throws InterruptedException {
        waitFor(() -> session.isLoggedIn() && account.equals(session.getLoginItem().account));
        assertEquals(LoginType.LoginType_UDB.getValue(), session.getLoginItem().loginType);
        assertTrue(LoginRoutes.sessions.containsKey(session.getLoginItem().sid));
    }

    @Test
    public void passwordTicketUnionThenTheSecondSteps() throws Exception {
        // Resets the shared singleton so that accounts and required steps from earlier tests do
        // not change this one.
        udb.reset();
        service.setUdbListener(new LoginEventListener() {
            @Override
            public void onLoginResult(UdbLoginType type, String user, String password) {
                heard.add(type);
            }

            @Override
            public void onDataReceived(String picId, byte[] picData) {
                heard.add(picId);
            }
        });
        udb.addAccount("yyplain", "pw", 5001);
        service.loginWithPassword(GAME, "yyplain", "bad", null, null);
        // The error toast is posted to the main looper, so the looper has to run before the toast
        // text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("yyml_yy_login_pwd_error"), ShadowToast.getTextOfLatestToast());
        service.loginWithPassword(GAME, "yyplain", "pw", null, null);
        loggedInAs("yyplain");

        udb.addAccount("yypic", "pw", 5002);
        udb.requirePicCode("yypic");
        service.loginWithPassword(GAME, "yypic", "pw", null, null);
        assertNotNull(heard.get(0));
        // Sends the picture id heard by the listener back with the answer OpenUdbSdk expects,
        // which finishes the login that stopped at the picture step.
        service.loginWithAccountInfo(GAME, "yypic", (String) heard.get(0), udb.picCodeAnswer());
        loggedInAs("yypic");

        udb.addAccount("yyhw", "pw", 5003);
        udb.requireToken("yyhw", OpenUdbSdk.TOKEN_HW, "246810");
        service.loginWithPassword(GAME, "yyhw", "pw", null, null);
        // The hardware-token account stops after the password and reports YY_ACK_TYPE_HW instead
        // of logging in.
        assertEquals(UdbLoginType.YY_ACK_TYPE_HW, heard.get(1));
        service.loginWithHwToken(GAME, "yyhw", "pw", "246810");
        loggedInAs("yyhw");

        udb.addAccount("yymob", "pw", 5004);
        udb.requireToken("yymob", OpenUdbSdk.TOKEN_MOBILE, "135790");
        service.loginWithPassword(GAME, "yymob", "pw", null, null);
        assertEquals(UdbLoginType.YY_ACK_TYPE_MOB, heard.get(2));
        service.loginWithMobileToken(GAME, "yymob", "pw", "135790");
        loggedInAs("yymob");

        // SmsCountdown answers the SMS step: the code is sent at once
        service.setUdbListener(SmsCountdown.getInstance());
        udb.addAccount("yysms", "pw", 5005);
        udb.requireToken("yysms", OpenUdbSdk.TOKEN_SMS, null);
        service.loginWithPassword(GAME, "yysms", "pw", null, null);
        // With SmsCountdown as the listener, the code already exists when loginWithPassword
        // returns, so it can be read here without waiting.
        assertNotNull(udb.lastSmsCode());
        service.loginWithSmsCode(GAME, "yysms", "pw", udb.lastSmsCode());
        loggedInAs("yysms");
    }
}
