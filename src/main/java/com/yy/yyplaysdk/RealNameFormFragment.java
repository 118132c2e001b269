/*
 * Shows the real-name form in the SDK's fragment host and submits it through
 * ApiService.submitRealName. The name field strips forbidden characters as they are typed, and
 * validateInput gates submission. On success the response callback sets the session's auth status
 * to 1 and closes the form. The intent_key_param argument chooses the mode. In login mode the back
 * button opens RealNameExitDialog, whose confirm finishes the activity, marks the login history
 * item and sends a logged-in session back to login; otherwise back only closes the form.
 */
package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.model.AuthInfo;
import com.yy.yyplaysdk.model.AuthInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.ui.LimitEditText;

import java.io.IOException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Request;

/**
 * Real-name form: a name and an ID number are checked locally and sent with the session uid. On
 * success the session auth status becomes 1. In login mode, leaving the form asks first and then
 * drops the login.
 */
public class RealNameFormFragment
extends BaseFragment {
    private LinearLayout groupUnauth;
    private LimitEditText nameInput;
    private EditText idCardInput;
    private Button confirmButton;
    private RelativeLayout authSuccessGroup;
    private TextView realNameText;
    private TextView staffServiceText;
    /**
     * Read once at the start of initViews; bindBackAction and the success callback both decide
     * their branch from it through isLoginMode.
     */
    private String loginParam;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_real_name_portrait");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "\u5b9e\u540d\u8ba4\u8bc1";
    }

    /**
     * Login mode is on only when the "intent_key_param" argument equals "login", ignoring case. A
     * missing argument means normal mode.
     */
    private boolean isLoginMode() {
        // Called on the constant, so a null loginParam gives false instead of throwing.
        return "login".equalsIgnoreCase(this.loginParam);
    }

    @Override
    protected void initViews() {
        // getArguments() is dereferenced, so this fragment must be created with arguments.
        this.loginParam = this.getArguments().getString("intent_key_param");
        this.groupUnauth = (LinearLayout)this.rootView.findViewById(ResourceIds.getViewId("group_real_name_unauth"));
        this.nameInput = (LimitEditText)this.rootView.findViewById(ResourceIds.getViewId("yyml_editText_realname_name"));
        this.nameInput.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The field's whole current text is read rather than the changed range, so each
                // pass filters everything typed so far.
                String text = RealNameFormFragment.this.nameInput.getText().toString();
                String filtered = this.filterInput(text);
                // setText fires this watcher again. The second pass finds nothing to strip, so it
                // stops after one round. For example, "a/b.c" becomes "abc".
                if (!text.equals(filtered)) {
                    // The toast fires once per edit that held a forbidden character; the follow-up
                    // pass made by setText finds nothing and stays quiet.
                    Toast.makeText(RealNameFormFragment.this.nameInput.getContext(), "\u8f93\u5165\u5b57\u7b26\u65e0\u6548", Toast.LENGTH_LONG).show();
                    RealNameFormFragment.this.nameInput.setText(filtered);
                }
            }

            public String filterInput(String text) throws PatternSyntaxException {
                // Removes / : . * ? < > | and the double quote. The backslash only escapes the
                // colon, so a backslash itself is kept.
                Pattern pattern = Pattern.compile("[/\\:.*?<>|\"]");
                return pattern.matcher(text).replaceAll("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
        this.idCardInput = (EditText)this.rootView.findViewById(ResourceIds.getViewId("yyml_editText_realname_idcard"));
        this.confirmButton = (Button)this.rootView.findViewById(ResourceIds.getViewId("yyml_btn_real_name_sure"));
        this.confirmButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                // validateInput shows its own toast for the first failing check.
                if (!RealNameFormFragment.this.validateInput()) {
                    return;
                }
                // Counted only after local validation passes, so rejected forms are never
                // reported.
                StatsReporter.onConfirmClick();
                // The uid comes from the session's login item. Name and ID are sent as typed,
                // untrimmed, even though validateInput trims them for its checks.
                new ApiService().submitRealName(RealNameFormFragment.this.session.getLoginItem().uid, RealNameFormFragment.this.nameInput.getText().toString(), RealNameFormFragment.this.idCardInput.getText().toString(), new ApiCallback<AuthInfoModel>(AuthInfoModel.class){

                    @Override
                    public void onFailure(Request request, IOException iOException) {
                        // Network failures and empty responses both show the yyml_net_timeout
                        // string.
                        ToastUtil.show(RealNameFormFragment.this.getString(ResourceIds.getStringId("yyml_net_timeout")));
                    }

                    @Override
                    public void onResponse(AuthInfoModel model) {
                        // A null result or payload is treated as a network failure.
                        if (model == null || model.getData() == null) {
                            this.onFailure(null, null);
                            return;
                        }
                        AuthInfo authInfo = model.getData();
                        // Any status other than 1 leaves the form open and shows the payload's own
                        // message.
                        if (authInfo.getAuthStatus() != 1) {
                            ToastUtil.show(authInfo.getMessage());
                            return;
                        }
                        // getRealNameAuthInfo() is dereferenced, so the session must already hold
                        // auth info.
                        RealNameFormFragment.this.session.getRealNameAuthInfo().setAuthStatus(1);
                        // The form closes in both modes. Login mode then only reports the
                        // verification to the history DAO and does not touch the dialog manager.
                        RealNameFormFragment.this.close();
                        if (RealNameFormFragment.this.isLoginMode()) {
                            LoginHistoryDao.getInstance().onRealNameVerified(RealNameFormFragment.this.gameId);
                            return;
                        }
                        if (RealNameDialogManager.getInstance().isShowing()) {
                            // Reached only outside login mode, when RealNameDialogManager opened
                            // the form as a prompt: close runs a second time and the manager then
                            // clears its flag and finishes the current FloatBundleActivity.
                            RealNameFormFragment.this.close();
                            RealNameDialogManager.getInstance().dismiss();
                        }
                    }

                    @Override
                    public void onReceivedError(int code, String message, String detail) {
                        // Only message is shown; code and detail are not used.
                        ToastUtil.show(message);
                    }
                });
            }
        });
        this.authSuccessGroup = (RelativeLayout)this.rootView.findViewById(ResourceIds.getViewId("group_real_name_auth_success"));
        this.realNameText = (TextView)this.rootView.findViewById(ResourceIds.getViewId("tv_real_name"));
        this.staffServiceText = (TextView)this.rootView.findViewById(ResourceIds.getViewId("tv_staff_service"));
        this.staffServiceText.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                // Needs no validation; uses this fragment's gameId and the session's login uid.
                GameLauncher.openStaffService(RealNameFormFragment.this.gameId, RealNameFormFragment.this.session.getLoginItem().uid);
            }
        });
        // Needs loginParam, which is set at the start of initViews.
        this.bindBackAction();
    }

    /**
     * backView is inherited; the mode is chosen once here and is not re-read on later clicks.
     */
    private void bindBackAction() {
        // Without a back view, no back handling is installed.
        if (this.backView != null) {
            if (this.isLoginMode()) {
                this.backView.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View view) {
                        // The back click is reported before the dialog opens; cancelling reports
                        // onExitCancel and leaves the form in place.
                        StatsReporter.onBackClick();
                        RealNameExitDialog.create(RealNameFormFragment.this.getActivity(), new RealNameExitDialogListener(){

                            @Override
                            public void onConfirm() {
                                // Any exception in these exit steps is printed, and the remaining
                                // steps are skipped.
                                try {
                                    StatsReporter.onExitConfirm();
                                    // The activity is finished first; the history and session
                                    // updates below still run in this same call.
                                    RealNameFormFragment.this.getActivity().finish();
                                    JLoginHistoryItem item = LoginHistoryDao.getInstance().findItem(SdkContext.getInstance().gameId);
                                    if (item != null) {
                                        // Marks the history item of SdkContext's current game with
                                        // state 1 and saves it. The session below is looked up by
                                        // this fragment's gameId instead.
                                        item.state = 1;
                                        JLoginHistoryItem.save(item);
                                    }
                                    AppSession appSession = AppSession.get(RealNameFormFragment.this.gameId);
                                    // Only a logged-in session is cleared and sent back to login.
                                    // Any pending login is dropped first.
                                    if (appSession != null && appSession.isLoggedIn()) {
                                        // LoginHistoryDao.getCurrent() is dereferenced, so it must
                                        // be non-null whenever the session is logged in; a throw
                                        // here also skips clearLogin and showLogin.
                                        LoginHistoryDao.getCurrent().pendingLogin = null;
                                        appSession.clearLogin();
                                        appSession.showLogin();
                                    }
                                    // Uploaded whether or not a session was cleared, but only if
                                    // nothing above threw.
                                    StatsReporter.upload(StatsReporter.Event.create(null, "forceChanceFirstLogin", "formAfterRealName"));
                                }
                                catch (Exception exception) {
                                    exception.printStackTrace();
                                    return;
                                }
                            }

                            @Override
                            public void onCancel() {
                                StatsReporter.onExitCancel();
                            }
                        }).show();
                    }

                });
                return;
            }
            // Normal mode: back reports the click and closes the form, with no confirmation.
            this.backView.setOnClickListener(new View.OnClickListener(){

                public void onClick(View view) {
                    StatsReporter.onBackClick();
                    RealNameFormFragment.this.close();
                }
            });
        }
    }

    /**
     * Stops at the first failure with a toast: name blank after trim, ID blank after trim, then
     * IdCardUtil. The last check gets the untrimmed ID text.
     */
    private boolean validateInput() {
        // Trimming first rejects a name of only spaces: "  " trims to "", whose length is 0.
        if (this.nameInput.getText().toString().trim().length() <= 0) {
            ToastUtil.show(this.getString(ResourceIds.getStringId("yyml_error_name_empty")));
            return false;
        }
        // A blank ID shows a literal message rather than a string resource.
        if (TextUtils.isEmpty(this.idCardInput.getText().toString().trim())) {
            ToastUtil.show("\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        if (!IdCardUtil.isValid(this.idCardInput.getText().toString())) {
            ToastUtil.show(this.getString(ResourceIds.getStringId("yyml_error_id_card")));
            return false;
        }
        return true;
    }

    /**
     * Returns true when the url was handled by the listener.
     */
    public static interface RedirectListener {
        public boolean handleRedirect(WebWindow window, String url);
    }

}
