/*
 * The account-and-password login screen. initViews wires the buttons and loads this game's login
 * history; the history popup offers stored accounts; login chooses between a stored credential and
 * the typed password and then hands off to AccountManager. The static accessors let the separate
 * click listener classes read and change the fragment's private state, such as lastClickTime and
 * the validators. The QQ and WeChat logins leave this fragment, and their answers arrive at other
 * receivers.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.List;

/**
 * Login with account name and password. A stored login picked from the history popup fills the
 * account and a placeholder password and logs in with its credential. QQ and WeChat
 * authorisations are offered here too.
 */
public class AccountLoginFragment extends BaseFragment {
    // Shown in the password field for a stored credential
    static final String SAVED_PASSWORD = "111111";

    /**
     * Built in initViews and null until then, so the static accessors are only usable once the
     * view exists.
     */
    private AccountInputValidator accountInput;
    private LengthInputValidator passwordInput;
    private PopupWindow accountPopup;
    /**
     * Loaded in initViews for gameId. Both login and the popup read this list, so a credential
     * saved afterwards is not seen until the view is rebuilt.
     */
    private List<JLoginHistoryItem> history;
    /**
     * Read and written only by the click listener, through the static accessors.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_account_login");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.getStringId("yyml_login_title"));
    }

    @Override
    protected void initViews() {
        accountInput = new AccountInputValidator((EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_account")));
        // The password validator gets length 6, the same length as SAVED_PASSWORD.
        passwordInput = new LengthInputValidator((EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_password")), 6);
        rootView.findViewById(ResourceIds.getViewId("yyml_btn_login")).setOnClickListener(new AccountLoginFragmentLoginClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_register")).setOnClickListener(new AccountLoginFragmentRegisterClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_fragment_close")).setOnClickListener(new AccountLoginFragmentCloseClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_phone_login")).setOnClickListener(v -> navigator.navigateTo(PhoneLoginFragment.class));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_forget_password")).setOnClickListener(
                v -> GameLauncher.openScreen(gameId, com.yy.yyplaysdk.loginregister.activity.ForgetPasswordActivity.class));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_login_qq")).setOnClickListener(v -> loginByQQ());
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_login_wx")).setOnClickListener(v -> loginByWeChat());

        history = LoginHistoryDao.getInstance().getHistory(gameId);
        View historyView = rootView.findViewById(ResourceIds.getViewId("yyml_iv_account_history"));
        // The history button is hidden when this game has no stored logins, so it never opens an
        // empty popup.
        historyView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        historyView.setOnClickListener(v -> showAccountPopup(v));
    }

    // The answer comes to QQLoginListener
    private void loginByQQ() {
        // The Tencent instance is created with gameId as its app id, and the listener is tagged
        // with gameId.
        Tencent.createInstance(gameId, getActivity()).login(getActivity(), "all", QQLoginListener.getInstance().withTag(gameId));
    }

    // The answer comes to the app's WXEntryActivity; state names the game
    private void loginByWeChat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = gameId;
        // gameId is passed to WXAPIFactory as the app id as well.
        WXAPIFactory.createWXAPI(getActivity(), gameId).sendReq(req);
    }

    private void showAccountPopup(View anchor) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ItemClickAdapter(getActivity(), history, null));
        list.setOnItemClickListener(new AccountLoginFragmentHistoryItemClickListener(this));
        // A focusable popup half as wide as the root view; a 1080-pixel root gives a 540-pixel
        // list.
        accountPopup = new PopupWindow(list, anchor.getRootView().getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.showAsDropDown(anchor);
    }

    // The stored login of account with a credential, or null
    private JLoginHistoryItem findSaved(String account) {
        for (JLoginHistoryItem item : history) {
            // Requires the exact account text and a non-empty cookie, so a history entry without a
            // credential falls back to password login.
            if (account.equals(item.account) && item.cookie != null && item.cookie.length() > 0) {
                return item;
            }
        }
        return null;
    }

    private void login() {
        String account = accountInput.getInputText().toString();
        String password = passwordInput.getInputText().toString();
        JLoginHistoryItem saved = findSaved(account);
        // The stored credential is used only while the password field still holds SAVED_PASSWORD;
        // any edit sends the typed password instead. For example, an account picked from history
        // with the placeholder left in place goes to loginWithHistory.
        if (saved != null && SAVED_PASSWORD.equals(password)) {
            AccountManager.getInstance().loginWithHistory(gameId, saved, SourceState.AccountLoginPage);
        } else {
            AccountManager.getInstance().loginWithPassword(gameId, account, password);
        }
    }

    /**
     * Static accessors for the listener classes in this package, which cannot reach the private
     * fields.
     */
    static long getLastClickTime(AccountLoginFragment fragment) {
        return fragment.lastClickTime;
    }

    static void setLastClickTime(AccountLoginFragment fragment, long time) {
        fragment.lastClickTime = time;
    }

    // Both inputs are checked, so both show their errors
    static boolean validateInput(AccountLoginFragment fragment) {
        // The account result is kept in a local first. If the two calls were joined directly with
        // the account check first, a failing account would skip the password check.
        boolean accountValid = fragment.accountInput.validate();
        return fragment.passwordInput.validate() && accountValid;
    }

    static void login(AccountLoginFragment fragment) {
        fragment.login();
    }

    static AccountInputValidator getAccountInput(AccountLoginFragment fragment) {
        return fragment.accountInput;
    }

    static LengthInputValidator getPasswordInput(AccountLoginFragment fragment) {
        return fragment.passwordInput;
    }

    /**
     * Null until the history popup has been shown once.
     */
    static PopupWindow getAccountPopup(AccountLoginFragment fragment) {
        return fragment.accountPopup;
    }
}
