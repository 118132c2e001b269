/*
 * Final step of both phone registration and password reset: the user enters a password, and one
 * button either registers with the phone number and SMS token or resets the password for that
 * number. All inputs arrive as intent extras written by fillIntent and read back in bindData.
 * After a reset, the server's user data is copied into every locally stored row with the same uid,
 * and the user is logged in by phone.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.yyplaysdk.ApiCallback;
import com.yy.yyplaysdk.ApiService;
import com.yy.yyplaysdk.AccountManager;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.StatsReporter;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.ui.PasswordView;

import java.io.IOException;

import okhttp3.Request;

/**
 * 手机注册设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private PasswordView passwordView;
    private Button enterGameButton;
    private TextView tipView;
    /**
     * Extra keys shared by fillIntent and bindData; if they differ, the values read back are null
     * or defaults.
     */
    static String phoneExtra = "phone";
    static String smsTokenExtra = "smsToken";
    static String picCodeExtra = "piccode";
    static String hideExtra = "hide";
    static String resetExtra = "reset";
    private String phone;
    private String smsToken;
    private String picCode;
    private boolean hide;
    private boolean reset;

    /**
     * Puts all five extras on the given intent and returns that same intent, so a caller can chain
     * it or start it directly.
     */
    public static Intent fillIntent(Intent intent, String phone, String smsToken, String picCode, boolean hide, boolean reset) {
        return intent.putExtra(phoneExtra, phone).putExtra(smsTokenExtra, smsToken).putExtra(picCodeExtra, picCode)
                .putExtra(hideExtra, hide).putExtra(resetExtra, reset);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return checkIntentParams() ? ResourceIds.getLayoutRes("ypd_activity_set_password_horizon") : ResourceIds.getLayoutRes("ypd_activity_set_password_vertical");
    }

    @Override
    protected void findViews() {
        passwordView = (PasswordView) findViewById(ResourceIds.getViewId("ypd_passwordview"));
        enterGameButton = (Button) findViewById(ResourceIds.getViewId("ypd_btn_enter_game"));
        tipView = (TextView) findViewById(ResourceIds.getViewId("ypd_tv_setpassword_tip"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-show event is reported only on the registration path, not for resets.
        if (!reset) {
            StatsReporter.reportSetPasswordPageShow();
        }
    }

    @Override
    protected void initViews() {
        enterGameButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The tip is hidden when hide is true, which is also the value bindData uses if the extra
        // is absent.
        tipView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initExtras() {
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void bindData() {
        phone = getIntent().getStringExtra(phoneExtra);
        smsToken = getIntent().getStringExtra(smsTokenExtra);
        picCode = getIntent().getStringExtra(picCodeExtra);
        // With the defaults hide true and reset false, an intent without these extras acts as
        // registration with the tip hidden.
        hide = getIntent().getBooleanExtra(hideExtra, true);
        reset = getIntent().getBooleanExtra(resetExtra, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getViewId("ypd_btn_enter_game")) {
            // Nothing is sent unless the password view accepts its input.
            if (passwordView.isInputValid()) {
                if (reset) {
                    resetPassword();
                    // Click events are reported right after the request starts, whatever its
                    // outcome.
                    StatsReporter.reportResetPasswordClick();
                } else {
                    enterGame();
                    StatsReporter.reportSetPasswordClick();
                }
            }
        }
    }

    private void enterGame() {
        // picCode is the captcha answer from the earlier SMS step and is sent along with the
        // token.
        AccountManager.getInstance().registerWithSmsToken(gameId, phone, passwordView.getText(), smsToken, picCode);
    }

    private void saveUser(User user) {
        user.setMobile(phone);
        // Selects the rows whose uid column matches the user's uid as text, and gives each match
        // the new account and cookie. If no row matches, only the login below runs.
        for (JOwnedItem item : JOwnedItem.queryRows(new String[]{"uid"}, new String[]{String.valueOf(user.getUid())})) {
            item.account = user.getAccount();
            item.cookie = user.getCookie();
            JOwnedItem.save(item);
        }
        // The login happens whether or not any row was updated.
        AccountManager.getInstance().login(gameId, user, LoginType.LoginType_Phone, SourceState.SetPasswordPage);
    }

    private void resetPassword() {

        new ApiService().resetPassword(gameId, phone, passwordView.getText(), smsToken,
                new ApiCallback<UserModel>(UserModel.class) {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtil.show(getString(ResourceIds.getStringRes("ypd_net_timeout")));
                    }

                    @Override
                    public void onResponse(UserModel userModel) {
                        // A response without user data ends silently, with no toast and no login.
                        if (userModel != null && userModel.getData() != null) {
                            saveUser(userModel.getData());
                        }
                    }

                    @Override
                    public void onReceivedError(int i, String s, String s2) {
                        ToastUtil.show(s);
                    }
                });

    }


    @Override
    public void onDestroy() {
        // Drops the captcha answer when the screen is destroyed.
        picCode = null;
        super.onDestroy();
    }


}
