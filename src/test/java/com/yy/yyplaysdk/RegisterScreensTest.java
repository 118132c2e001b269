package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platformserver.LoginRoutes;

/**
 * The register screen and the change-password tab driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreensTest extends LoginTestBase {

    @Test
    public void accountRegistersOnlyAfterTheAgreementIsAccepted() throws Exception {
        FloatBundleActivity activity = open(RegisterFragment.class);
        ((EditText) view(activity, "yyml_et_register_account")).setText("newplayer");
        ((EditText) view(activity, "yyml_et_register_password")).setText("secret1");
        click(activity, "yyml_btn_register");
        assertEquals(View.VISIBLE, view(activity, "yyml_layout_agreement").getVisibility());

        click(activity, "yyml_tv_agreement_decline");
        assertEquals(View.GONE, view(activity, "yyml_layout_agreement").getVisibility());
        assertTrue(screen(activity) instanceof RegisterFragment);
        assertTrue(server.requests("/sdk/user/register.do").isEmpty());

        click(activity, "yyml_btn_register");
        click(activity, "yyml_tv_agreement_agree");
        waitFor(session::isLoggedIn);
        assertEquals("newplayer", session.getLoginItem().account);
        assertEquals("secret1", LoginRoutes.find("newplayer").password);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changePasswordSignsTheAccountOut() throws Exception {
        LoginRoutes.Account account = LoginRoutes.addAccount("player6", "oldpass1", null, 1);
        JLoginHistoryItem item = JLoginHistoryItem.info(account.uid, GAME);
        item.account = "player6";
        item.cookie = (String) LoginRoutes.user(account).get("cookie");
        JLoginHistoryItem.save(item);
        session.setLoginItem(account.uid);

        // the user center at its change-password tab
        LengthInputValidator.showTab(session, CharacterInputValidator.TabViewConfig.TAB_TYPE_CHANGE_PASSWORD);
        FloatBundleActivity activity = RealNameTest.show(RealNameTest.nextStarted());
        assertTrue(screen(activity) instanceof ChangePasswordFragment);
        ((EditText) view(activity, "yyml_et_old_password")).setText("oldpass1");
        ((EditText) view(activity, "yyml_et_new_password")).setText("newpass1");
        click(activity, "yyml_btn_change_password");
        waitFor(() -> !session.isLoggedIn());
        assertEquals(string("ypd_success_change_password"), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", account.password);
        assertEquals("", JLoginHistoryItem.info(account.uid, GAME).cookie);
    }

    @Test
    public void validatorsShowTheirErrors() {
        FloatBundleActivity activity = open(RegisterFragment.class);
        EditText account = view(activity, "yyml_et_register_account");
        EditText password = view(activity, "yyml_et_register_password");

        // illegal characters show at once, a short account or password only on submit
        account.setText("a b");
        assertEquals(string("yyml_illegle_character"), account.getError());
        account.setText("ab");
        assertNull(account.getError());
        password.setText("abc");
        assertNull(password.getError());
        click(activity, "yyml_btn_register");
        assertEquals(string("yyml_error_account"), account.getError());
        assertEquals(String.format(string("yyml_error_too_few_characters"), 6), password.getError());
        assertEquals(View.GONE, view(activity, "yyml_layout_agreement").getVisibility());
        // a long enough password clears its error while typed
        password.setText("abcdef");
        assertNull(password.getError());

        // an account the characters' check refuses keeps that error on submit
        account.setText("pipit@mail.cn");
        password.setText("heron");
        click(activity, "yyml_btn_register");
        assertEquals(string("yyml_illegle_character"), account.getError());
        assertEquals(String.format(string("yyml_error_too_few_characters"), 6), password.getError());
        assertEquals(View.GONE, view(activity, "yyml_layout_agreement").getVisibility());
    }
}
