/*
 * Wires the registration screen's fields to validators and runs a two-step flow. The register
 * button validates and then reveals the agreement page, and the answer comes back through
 * onResult. The account field is shared by two validators, and the password field has a length
 * validator. A single click listener serves both agreement buttons and hands them to the account
 * validator, which reports back to this fragment as its ResultCallback. The agreement web view's
 * client is also given the account validator.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.yy.yyplaysdk.loginregister.activity.PhoneRegisterAutoGrabActivity;
import com.yy.yyplaysdk.loginregister.activity.PhoneRegisterFromVisitorActivity;
import com.yy.yyplaysdk.loginregister.activity.PhoneRegisterNoAutoGrabActivity;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * Account registration: account and password, then the user agreement; agreeing registers and
 * logs in, declining stays here. The phone link opens phone registration: the visitor binding
 * for a visitor's login, the device-number screen when the device tells its number, else the SMS
 * screen.
 */
public class RegisterFragment extends BaseFragment implements AccountInputValidator.ResultCallback {
    /**
     * Validates the account field and also relays the agreement answer, since its callback is this
     * fragment.
     */
    private AccountInputValidator accountInput;
    /**
     * A second validator on the same account EditText; showAgreement runs it before accountInput.
     */
    private CharacterInputValidator characterInput;
    /**
     * Validator for the password field, built with the argument 6.
     */
    private LengthInputValidator passwordInput;
    /**
     * Container shown over the form while the agreement is pending; onResult hides it for either
     * answer.
     */
    private View agreementView;
    private WebView agreementWebView;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_register");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.getStringId("yyml_register_title"));
    }

    @Override
    protected void initViews() {
        EditText accountEdit = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_register_account"));
        accountInput = new AccountInputValidator(accountEdit);
        characterInput = new CharacterInputValidator(accountEdit);
        passwordInput = new LengthInputValidator((EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_register_password")), 6);
        agreementView = rootView.findViewById(ResourceIds.getViewId("yyml_layout_agreement"));
        agreementWebView = (WebView) rootView.findViewById(ResourceIds.getViewId("yyml_webview_agreement"));
        agreementWebView.setWebViewClient(new BrowserViewClient(accountInput));
        // Set here so that answers relayed through accountInput reach onResult.
        accountInput.callback = this;
        // One listener object serves both the agree and the decline button and is given
        // accountInput.
        View.OnClickListener answer = new AccountInputValidatorClickListener(accountInput);
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_agreement_agree")).setOnClickListener(answer);
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_agreement_decline")).setOnClickListener(answer);
        rootView.findViewById(ResourceIds.getViewId("yyml_btn_register")).setOnClickListener(v -> showAgreement());
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_phone_register")).setOnClickListener(v -> openPhoneRegister());
    }

    // Every field shows its error; the account is checked only when its characters pass, so that
    // its check does not clear the characters' error on the same field. The agreement comes only
    // for valid input
    private void showAgreement() {
        // Example: a bad account and a short password. characterInput fails, accountInput is
        // skipped, and passwordInput still runs because the single & does not short-circuit, so no
        // agreement is shown.
        if ((characterInput.validate() && accountInput.validate()) & passwordInput.validate()) {
            // The page is loaded again each time validation passes, before the container becomes
            // visible.
            agreementWebView.loadUrl(AppConstants.USER_AGREEMENT_URL);
            agreementView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int result) {
        // Hidden before the check, so agree and decline both take the form back out of the
        // agreement view.
        agreementView.setVisibility(View.GONE);
        if (result == AccountInputValidator.RESULT_AGREE) {
            // The field texts are read when the answer arrives, not when the register button was
            // pressed.
            AccountManager.getInstance().registerAccount(gameId, accountInput.getInputText().toString(),
                    passwordInput.getInputText().toString());
        }
    }

    private void openPhoneRegister() {
        // session may be null; the visitor branch is then skipped and the phone-number check
        // decides.
        JLoginHistoryItem current = session != null ? session.getCurrentUser() : null;
        if (current != null && current.loginType == LoginType.LoginType_Guest.getValue()) {
            GameLauncher.openScreen(gameId, PhoneRegisterFromVisitorActivity.class);
        } else if (new PhoneNumberHelper(getActivity()).getPhoneNumber() != null) {
            GameLauncher.openScreen(gameId, PhoneRegisterAutoGrabActivity.class);
        } else {
            GameLauncher.openScreen(gameId, PhoneRegisterNoAutoGrabActivity.class);
        }
    }
}
