/*
 * Drives the login screens in FloatBundleActivity through clicks and typed text, with LoginRoutes
 * holding the server side's accounts, captchas, SMS codes and cookies. The tests cover account
 * login with its input checks, click throttling and history fill-in; phone login through the
 * captcha dialog and SMS code; choosing a stored account; and login through the Tencent and WX
 * authorisation callbacks. Setup, screen lookup and the waitFor loop come from LoginTestBase. The
 * tests wait on session state or toasts because server answers arrive asynchronously on the main
 * looper.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavik.yyfx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.CountdownButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import platformserver.LoginRoutes;

/**
 * The login screens driven as a user drives them, against the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends LoginTestBase {

    /**
     * Creates a server account and saves a matching login history row for GAME carrying the
     * server-issued cookie, so the account can log in again from the list; ts sets its position.
     */
    private JLoginHistoryItem storedLogin(String name, long ts) {
        LoginRoutes.Account account = LoginRoutes.addAccount(name, "pw" + name, null, 1);
        JLoginHistoryItem item = JLoginHistoryItem.info(account.uid, GAME);
        item.account = name;
        item.loginType = LoginType.LoginType_Account.getValue();
        item.cookie = (String) LoginRoutes.user(account).get("cookie");
        item.ts = ts;
        JLoginHistoryItem.save(item);
        return item;
    }

    @Test
    public void accountLoginChecksInputDropsFastClicksAndFillsFromHistory() throws Exception {
        LoginRoutes.addAccount("player1", "secret1", null, 1);
        FloatBundleActivity activity = open(AccountLoginFragment.class);
        EditText account = view(activity, "yyml_et_account");
        EditText password = view(activity, "yyml_et_password");

        // An account with a space fails the check, and the still-empty password gets an error too;
        // no login request should follow from this click.
        account.setText("a b");
        click(activity, "yyml_btn_login");
        assertEquals(string("yyml_error_account"), String.valueOf(account.getError()));
        assertNotNull(password.getError());

        account.setText("player1");
        password.setText("secret1");
        // This valid click comes straight after the rejected one and is expected to be dropped:
        // 300 ms later the server has seen no login request.
        click(activity, "yyml_btn_login");
        Thread.sleep(300);
        assertTrue(server.requests("/sdk/user/login.do").isEmpty());
        Thread.sleep(1000);
        // Over 1.3 s after the first click the same click goes through, and exactly one login
        // request is recorded.
        click(activity, "yyml_btn_login");
        waitFor(session::isLoggedIn);
        assertEquals(1, server.requests("/sdk/user/login.do").size());
        // The session's sid must be one the server issued, and a successful login finishes the
        // activity.
        assertTrue(LoginRoutes.sessions.containsKey(session.getLoginItem().sid));
        assertTrue(activity.isFinishing());

        FloatBundleActivity again = open(AccountLoginFragment.class);
        click(again, "yyml_iv_account_history");
        ListView list = (ListView) AccountLoginFragment.getAccountPopup((AccountLoginFragment) screen(again)).getContentView();
        // Clicking the first history row fills in the account, and the password field shows
        // SAVED_PASSWORD.
        list.performItemClick(null, 0, 0);
        assertEquals("player1", ((EditText) view(again, "yyml_et_account")).getText().toString());
        assertEquals(AccountLoginFragment.SAVED_PASSWORD, ((EditText) view(again, "yyml_et_password")).getText().toString());
    }

    @Test
    public void phoneLoginAsksTheCaptchaThenLogsInWithTheSmsToken() throws Exception {
        // With no free SMS requests left, the SMS button leads to the captcha dialog first;
        // stopServer puts the count back to 1.
        LoginRoutes.freeSmsRequests = 0;
        FloatBundleActivity activity = open(PhoneLoginFragment.class);
        CountdownButton smsButton = view(activity, "yyml_btn_sms_code");
        EditText phone = view(activity, "yyml_et_phone");
        // Ten digits keep the SMS button disabled; eleven enable it.
        phone.setText("1380000000");
        assertFalse(smsButton.isEnabled());
        phone.setText("13800000000");
        assertTrue(smsButton.isEnabled());

        click(activity, "yyml_btn_sms_code");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The button stays enabled while the captcha dialog is open and is disabled only once the
        // SMS code has been issued.
        assertTrue(smsButton.isEnabled());
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(ResourceIds.id("ypd_edittext_captcha"))).setText(LoginRoutes.captchas.get("13800000000"));
        captcha.findViewById(ResourceIds.id("ypd_btn_captcha_confirm")).performClick();
        waitFor(() -> LoginRoutes.smsCodes.containsKey("13800000000"));
        waitFor(() -> !smsButton.isEnabled());

        ((EditText) view(activity, "yyml_et_sms_code")).setText(LoginRoutes.smsCodes.get("13800000000"));
        click(activity, "yyml_btn_phone_login");
        waitFor(session::isLoggedIn);
        assertEquals("13800000000", session.getLoginItem().account);
        // Sixty seconds of looper time run out the button's countdown and enable it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(smsButton.isEnabled());

        // From a new screen, help starts WebWindow, and register and account select each replace
        // the top fragment; the back stack is popped between them.
        FloatBundleActivity links = open(PhoneLoginFragment.class);
        click(links, "yyml_tv_help");
        assertEquals(WebWindow.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(links, "yyml_tv_register");
        assertTrue(screen(links) instanceof RegisterFragment);
        links.getFragmentManager().popBackStackImmediate();
        click(links, "yyml_tv_account_select");
        assertTrue(screen(links) instanceof AccountSelectFragment);
    }

    @Test
    public void accountSelectionLogsInNewestFirstAndAnExpiredCredentialGoesBackToLogin() throws Exception {
        // Both stamps are ahead of now and 1 s apart, so newer sorts first.
        long now = System.currentTimeMillis();
        JLoginHistoryItem older = storedLogin("older", now + 1000);
        JLoginHistoryItem newer = storedLogin("newer", now + 2000);
        FloatBundleActivity activity = open(AccountSelectFragment.class);
        ListView list = view(activity, "yyml_lv_accounts");
        assertEquals("newer", ((JLoginHistoryItem) list.getAdapter().getItem(0)).account);

        // getView builds the row for position 0, and clicking it logs in that account.
        list.getAdapter().getView(0, null, list).performClick();
        waitFor(session::isLoggedIn);
        assertEquals(newer.uid, session.getLoginItem().uid);

        // Removing older's cookie on the server makes its stored credential invalid. The test
        // expects the cookie cleared in both the history row and JOwnedItem, the session logged
        // out, and AccountLoginFragment started.
        LoginRoutes.cookies.remove(older.cookie);
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> JLoginHistoryItem.info(older.uid, GAME).cookie.isEmpty());
        assertEquals("", JOwnedItem.info(older.uid).cookie);
        assertFalse(session.isLoggedIn());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountLoginFragment.class.getName(), started.getStringExtra(FloatBundleActivity.INTENT_KEY_FRAGMENT));
    }

    @Test
    public void qqAndWeChatAuthorisationsLogInAndCancelsShowTheirToast() throws Exception {
        FloatBundleActivity activity = open(AccountLoginFragment.class);
        click(activity, "yyml_tv_login_qq");
        // The pending authorisation is completed through Tencent's static calls: authorize logs in
        // with QQ and cancel shows the cancel toast.
        Tencent.authorize("openid-1");
        waitFor(session::isLoggedIn);
        assertEquals(LoginType.LoginType_QQ.getValue(), session.getLoginItem().loginType);

        click(open(AccountLoginFragment.class), "yyml_tv_login_qq");
        Tencent.cancel();
        waitFor(() -> string("yyml_login_by_weixin_cancel").equals(ShadowToast.getTextOfLatestToast()));

        click(open(AccountLoginFragment.class), "yyml_tv_login_wx");
        // Each WX answer is delivered by creating WXEntryActivity with the intent
        // WXAPIFactory.answer builds: 0 logs in as WX, and -4 and -1 show failure toasts.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answer(0)).setup();
        waitFor(() -> session.getLoginItem().loginType == LoginType.LoginType_WX.getValue());

        click(open(AccountLoginFragment.class), "yyml_tv_login_wx");
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answer(-4)).setup();
        waitFor(() -> "\u6388\u6743\u5931\u8D25".equals(ShadowToast.getTextOfLatestToast()));

        click(open(AccountLoginFragment.class), "yyml_tv_login_wx");
        // With -1 and an _wxapi_errstr extra, the expected toast is the -4 text followed by a
        // separator and that errstr.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answer(-1).putExtra("_wxapi_errstr", "\u7B7E\u540D\u9519\u8BEF")).setup();
        waitFor(() -> "\u6388\u6743\u5931\u8D25\uFF1A\u7B7E\u540D\u9519\u8BEF".equals(ShadowToast.getTextOfLatestToast()));
    }
}
