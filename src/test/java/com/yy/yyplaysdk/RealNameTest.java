package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platformserver.RealNameRoutes;

/**
 * The real-name form after a login, the user center's real-name status and tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends LoginTestBase {
    private static final String VALID_ID = "11010519491231002X";
    private JLoginHistoryItem item;

    @Before
    public void storedLogin() {
        // the app's init names the game of every request
        SdkConfig.getInstance().appId = GAME;
        RealNameRoutes.verified.clear();
        LoginHistoryDao.getInstance().pendingLogin = null;
        item = JLoginHistoryItem.info(1001L, GAME);
        item.account = "player";
        JLoginHistoryItem.save(item);
    }

    // A login into a game that asks for real-name verification, of an unverified account.
    private FloatBundleActivity loginToForm() throws Exception {
        InitInfoModel.InitInfo config = new InitInfoModel.InitInfo();
        config.forceRealName = true;
        session.onInitSuccess(config);
        session.onLoginRes(true, 0, item);
        Intent form = nextStarted();
        assertEquals(RealNameFormFragment.class.getName(), form.getStringExtra(FloatBundleActivity.INTENT_KEY_FRAGMENT));
        assertEquals("login", form.getStringExtra(AppConstants.INTENT_KEY_PARAM));
        return show(form);
    }

    static Intent nextStarted() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static FloatBundleActivity show(Intent intent) {
        FloatBundleActivity activity = Robolectric.buildActivity(FloatBundleActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private void submit(FloatBundleActivity form, String name, String id) {
        ((EditText) view(form, "yyml_editText_realname_name")).setText(name);
        ((EditText) view(form, "yyml_editText_realname_idcard")).setText(id);
        click(form, "yyml_btn_real_name_sure");
    }

    @Test
    public void formChecksInputThenVerifiesAndTheLoginGoesOn() throws Exception {
        FloatBundleActivity form = loginToForm();
        assertFalse(session.getRealNameAuthInfo().getAuthStatus() == 1);

        submit(form, "", VALID_ID);
        assertEquals(string("yyml_error_name_empty"), ShadowToast.getTextOfLatestToast());
        submit(form, "张三", " ");
        assertEquals("身份证不能为空", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "110105194912310021");
        assertEquals(string("yyml_error_id_card"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/sdk/realName/submit.do").isEmpty());

        submit(form, "张三", VALID_ID);
        waitFor(form::isFinishing);
        assertEquals("1001", server.requests("/sdk/realName/submit.do").get(0).param("uid"));
        assertEquals(1, session.getRealNameAuthInfo().getAuthStatus());
        assertTrue(session.isLoggedIn());
        assertEquals(null, LoginHistoryDao.getInstance().pendingLogin);
    }

    @Test
    public void leavingTheFormAsksAndChangeUserShowsTheLogin() throws Exception {
        FloatBundleActivity form = loginToForm();
        click(form, "yyml_fragment_back");
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.id("yyml_dialog_change_user")).performClick();

        assertTrue(form.isFinishing());
        assertFalse(session.isLoggedIn());
        assertEquals(1, JLoginHistoryItem.info(1001L, GAME).state);
        assertEquals(AccountLoginFragment.class.getName(), nextStarted().getStringExtra(FloatBundleActivity.INTENT_KEY_FRAGMENT));
    }

    @Test
    public void userCenterShowsTheStatusOrMovesToTheRealNameTab() throws Exception {
        session.onLoginRes(true, 0, item);
        CharacterInputValidator.TabViewConfig tabs = (CharacterInputValidator.TabViewConfig) CharacterInputValidator.tabConfigs.get(CharacterInputValidator.tabConfigKey);
        tabs.setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, 0);
        RealNameRoutes.verified.put("1001", "张三");
        GameLauncher.openUserCenter(GAME);
        FloatBundleActivity center = show(nextStarted());
        TextView status = view(center, "yyml_tv_home_real_name_status");
        waitFor(() -> status.getText().length() > 0);
        assertEquals("已实名认证 *三", status.getText().toString());
        assertEquals(View.GONE, view(center, "yyml_tv_home_real_name").getVisibility());

        RealNameRoutes.verified.clear();
        GameLauncher.openUserCenter(GAME);
        center = show(nextStarted());
        FloatBundleActivity tab = center;
        waitFor(() -> screen(tab) instanceof RealNameTabFragment);
        assertEquals(CharacterInputValidator.TabViewConfig.TAB_TYPE_REAL_NAME, tabs.viewOrder);

        ((EditText) view(tab, "yyml_et_real_name_name")).setText("张三");
        ((EditText) view(tab, "yyml_et_real_name_idcard")).setText("123456789012345678");
        click(tab, "yyml_btn_real_name_submit");
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void idCardRule() {
        assertTrue(IdCardUtil.isValid(VALID_ID));
        assertTrue(IdCardUtil.isValid("11010519491231002x"));
        assertFalse(IdCardUtil.isValid("110105194912310021"));
        assertFalse(IdCardUtil.isValid("11010519491231002"));
    }
}
