/*
 * Each test starts from a login-screen fragment, taps through the screens the SDK opens, and
 * checks both the session and the server's account records. started() turns the next intent the
 * SDK started into a running activity. find, type and tap work by resource name, and tap idles the
 * main looper so that work posted by click handlers runs. SMS codes and captchas are read from
 * LoginRoutes' maps, which fill once the screen's request reaches the server. Which phone screen
 * opens depends on the device: no readable number, a granted number, or a visitor session.
 */
package com.yy.yyplaysdk.loginregister.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yy.yyplaysdk.AccountLoginFragment;
import com.yy.yyplaysdk.EventConstants;
import com.yy.yyplaysdk.FwEvents;
import com.yy.yyplaysdk.LoginTestBase;
import com.yy.yyplaysdk.RegisterFragment;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import platformserver.LoginRoutes;

/**
 * The phone registration, visitor binding and password screens driven as a user drives them,
 * against the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest extends LoginTestBase {
    // The screen the SDK last opened, created and shown
    private static Activity started() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The next screen can be started after a server reply rather than during the tap, so the
        // test waits for an intent to appear before taking it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is taken from the intent's component, so this one helper builds whichever
        // screen the SDK chose.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that setup posted before the caller reads the screen's views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Activity activity, String id) {
        // The cast is unchecked, so a wrong view type only fails with a ClassCastException where
        // the caller assigns the result.
        return (T) activity.findViewById(ResourceIds.id(id));
    }

    private static void type(Activity activity, String id, String text) {
        ((EditText) find(activity, id)).setText(text);
    }

    private static void tap(Activity activity, String id) {
        find(activity, id).performClick();
        // Click handlers may post their work, so idling after every tap keeps the screen's state
        // current for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText password(Activity activity) {
        return ((PasswordView) find(activity, "ypd_passwordview")).getEditText();
    }

    // The screen behind the register screen's phone link
    private Activity phoneRegister() throws Exception {
        // click and open come from LoginTestBase. The phone link on the register fragment starts
        // the next screen, which started() then picks up.
        click(open(RegisterFragment.class), "yyml_tv_phone_register");
        return started();
    }

    // Asks phone's SMS code on the screen and types it
    private static void smsCode(Activity activity, String phone) throws Exception {
        type(activity, "ypd_edittext_phonenumber", phone);
        tap(activity, "ypd_btn_get_vericode");
        // The server stores the code under the phone number once the request arrives. Reading the
        // map any earlier would give null.
        waitFor(() -> LoginRoutes.smsCodes.containsKey(phone));
        type(activity, "ypd_editText_verifycode", LoginRoutes.smsCodes.get(phone));
    }

    @Test
    public void phoneRegistrationWithoutDeviceNumber() throws Exception {
        // With no free SMS requests left, the code request goes through the captcha dialog shown
        // below.
        LoginRoutes.freeSmsRequests = 0;
        Activity phone = phoneRegister();
        assertTrue(phone instanceof PhoneRegisterNoAutoGrabActivity);
        type(phone, "ypd_edittext_phonenumber", "13800000001");
        tap(phone, "ypd_btn_get_vericode");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(ResourceIds.id("ypd_edittext_captcha"))).setText(LoginRoutes.captchas.get("13800000001"));
        // Confirming the captcha sends the code request, and its SMS code then appears in
        // LoginRoutes.smsCodes.
        captcha.findViewById(ResourceIds.id("ypd_btn_captcha_confirm")).performClick();
        waitFor(() -> LoginRoutes.smsCodes.containsKey("13800000001"));
        type(phone, "ypd_editText_verifycode", LoginRoutes.smsCodes.get("13800000001"));
        // A successful phone registration opens SetPasswordActivity, which started() picks up
        // next.
        tap(phone, "ypd_btn_phone_register");

        Activity setPassword = started();
        assertTrue(setPassword instanceof SetPasswordActivity);
        password(setPassword).setText("secret1");
        tap(setPassword, "ypd_btn_enter_game");
        waitFor(session::isLoggedIn);
        assertEquals("13800000001", session.getLoginItem().account);
        assertEquals("secret1", LoginRoutes.find("13800000001").password);
        // Both screens close once the login succeeds.
        assertTrue(phone.isFinishing() && setPassword.isFinishing());
    }

    @Test
    public void deviceNumberRegistersWithAPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The number is given with a +86 prefix. The screen shows it as the 11-digit local number,
        // as asserted below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800000002");
        Activity phone = phoneRegister();
        assertTrue(phone instanceof PhoneRegisterAutoGrabActivity);
        assertEquals("13800000002", ((EditText) find(phone, "ypd_edittext_phonenumber")).getText().toString());

        // A password of 3 characters is below the 6-character minimum checked on this screen.
        password(phone).setText("123");
        tap(phone, "ypd_btn_phone_register");
        assertEquals(String.format(string("yyml_error_too_few_characters"), 6), password(phone).getError());
        // The too-short password is rejected on the device, so no register request ever reaches
        // the server.
        assertTrue(server.requests("/sdk/user/phoneRegister.do").isEmpty());

        password(phone).setText("secret2");
        tap(phone, "ypd_btn_phone_register");
        waitFor(session::isLoggedIn);
        assertEquals("13800000002", session.getLoginItem().mobile);
        assertTrue(phone.isFinishing());
    }

    /**
     * Collects the uid of every EVENT_USER_LOGIN event. CopyOnWriteArrayList lets the test read
     * the list while events are added from whatever thread posts them.
     */
    public static class LoginLog {
        final List<Long> uids = new CopyOnWriteArrayList<>();

        @FwEventAnnotation(event = EventConstants.EVENT_USER_LOGIN)
        public void onLogin(FwEvents.Event event) {
            uids.add(event.second(Long.class));
        }
    }

    @Test
    public void visitorBindsAPhone() throws Exception {
        // Creates a guest account on the server and mirrors it in both local tables with the
        // server's cookie. The session then holds a logged-in visitor, so the register link opens
        // the bind screen.
        LoginRoutes.Account guest = LoginRoutes.addAccount("guest4", null, null, LoginType.LoginType_Guest.getValue());
        JLoginHistoryItem item = JLoginHistoryItem.info(guest.uid, GAME);
        item.loginType = LoginType.LoginType_Guest.getValue();
        item.cookie = (String) LoginRoutes.user(guest).get("cookie");
        JLoginHistoryItem.save(item);
        JOwnedItem owned = JOwnedItem.info(guest.uid);
        owned.cookie = item.cookie;
        JOwnedItem.save(owned);
        session.setLoginItem(guest.uid);
        LoginLog log = new LoginLog();
        FwEvents.register(log);

        Activity bind = phoneRegister();
        assertTrue(bind instanceof PhoneRegisterFromVisitorActivity);
        smsCode(bind, "13800000004");
        // Keeps the real code before it is overwritten with a wrong one to produce the failure
        // toast.
        String code = ((EditText) find(bind, "ypd_editText_verifycode")).getText().toString();
        type(bind, "ypd_editText_verifycode", "000000");
        tap(bind, "ypd_btn_phone_register");
        waitFor(() -> string("ypd_bind_failed").equals(ShadowToast.getTextOfLatestToast()));

        // the screen drops a second tap within 1 s
        Thread.sleep(1000);
        type(bind, "ypd_editText_verifycode", code);
        tap(bind, "ypd_btn_phone_register");
        waitFor(bind::isFinishing);
        FwEvents.unregister(log);
        assertEquals(string("ypd_bind_success"), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000004", guest.mobile);
        // Exactly one login event, carrying the guest's own uid: the bind keeps the same user
        // instead of creating a new one.
        assertEquals(List.of(guest.uid), log.uids);
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        LoginRoutes.Account account = LoginRoutes.addAccount("13800000005", "oldpass5", "13800000005", 2);
        click(open(AccountLoginFragment.class), "yyml_tv_forget_password");
        Activity forget = started();
        assertTrue(forget instanceof ForgetPasswordActivity);
        // The forget screen asks for the account's SMS code in the same way the register screens
        // do.
        smsCode(forget, "13800000005");
        tap(forget, "ypd_btn_next");

        Activity reset = started();
        password(reset).setText("newpass5");
        tap(reset, "ypd_btn_enter_game");
        waitFor(session::isLoggedIn);
        assertEquals(account.uid, session.getLoginItem().uid);
        // The reset changes the stored password of the same account, and the login that follows
        // uses that account's uid.
        assertEquals("newpass5", account.password);
    }

    @Test
    public void codeButtonNeedsAFullValidNumberAndCountsDown() throws Exception {
        Activity phone = phoneRegister();
        Button button = find(phone, "ypd_btn_get_vericode");
        // Ten digits is one too few, so the button stays disabled.
        type(phone, "ypd_edittext_phonenumber", "1380000000");
        assertFalse(button.isEnabled());
        // Eleven digits that start with 2 are still rejected.
        type(phone, "ypd_edittext_phonenumber", "23800000000");
        assertFalse(button.isEnabled());
        type(phone, "ypd_edittext_phonenumber", "13800000003");
        assertTrue(button.isEnabled());

        tap(phone, "ypd_btn_get_vericode");
        // The countdown starts at 60s, and the button stays disabled while it runs.
        assertEquals("60s", button.getText().toString());
        assertFalse(button.isEnabled());
        // a number made invalid during the count leaves the button disabled when the count ends
        type(phone, "ypd_edittext_phonenumber", "1380000");
        // Moves the looper's clock forward by the full 60 s so the countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(button.isEnabled());
        type(phone, "ypd_edittext_phonenumber", "13800000003");
        assertTrue(button.isEnabled());
    }
}
