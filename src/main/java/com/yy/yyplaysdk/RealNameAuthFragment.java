/*
 * Builds the user center's home screen from the inherited session. It shows the login item's
 * account, wires five entries to RealNameAuthFragmentClickListener, and posts
 * RealNameAuthFragmentFetchRunnable to query the real-name status. The query's callback stores the
 * answer in the session and calls applyRealNameInfo, which sets the status text and hides the
 * real-name entry once verified. Screen switches only write a view order into
 * CharacterInputValidator's current tab config, notices navigate directly, and logout goes through
 * a confirmation dialog. The static accessors let the separate listener and callback classes reach
 * private views and helpers.
 */
package com.yy.yyplaysdk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.yyplaysdk.model.RealNameAuthInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * The user center's home: the account with its real-name status, fetched on open, and the ways
 * to change the password, verify, read the notices, reach customer service and leave the account.
 */
public class RealNameAuthFragment extends CloseableFragment {
    /**
     * Same object as the inherited session, kept for the callback and logout listener.
     */
    AppSession userInfo;
    /**
     * Login item captured in initViews; its uid goes to the real-name query and customer service,
     * and it is the item logged out or removed.
     */
    JLoginHistoryItem account;
    private TextView statusView;
    private View changePasswordView;
    private View realNameView;
    private View noticeView;
    private View customerServiceView;
    private View logoutView;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_user_home");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "\u7528\u6237\u4e2d\u5fc3";
    }

    @Override
    protected void initViews() {
        // session must be set before initViews, and getLoginItem must return an item, because its
        // account is read right away.
        userInfo = session;
        account = session.getLoginItem();
        ((TextView) rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_account"))).setText(account.account);
        statusView = (TextView) rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_real_name_status"));
        changePasswordView = rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_change_password"));
        realNameView = rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_real_name"));
        noticeView = rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_notice"));
        customerServiceView = rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_customer_service"));
        logoutView = rootView.findViewById(ResourceIds.getViewId("yyml_tv_home_logout"));
        View.OnClickListener listener = new RealNameAuthFragmentClickListener(this);
        // Every one of the five views must exist in the layout, or setOnClickListener throws
        // NullPointerException.
        for (View view : new View[]{changePasswordView, realNameView, noticeView, customerServiceView, logoutView}) {
            view.setOnClickListener(listener);
        }
        // The status is asked once the screen is up; a loading view covers it meanwhile.
        rootView.post(new RealNameAuthFragmentFetchRunnable(this));
    }

    /**
     * Does nothing when the fragment is detached, because the loading view needs an activity.
     */
    static void fetchRealNameInfo(RealNameAuthFragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }
        LoadingManager.getInstance().show(fragment.getActivity(), "\u6b63\u5728\u67e5\u8be2\u5b9e\u540d\u4fe1\u606f\u2026");
        // The callback gets showErrors true, so server errors toast and an unverified answer
        // switches the tab.
        new ApiService().queryRealName(fragment.account.uid, new RealNameAuthFragmentInfoCallback(fragment, RealNameAuthInfoModel.class, true));
    }

    /**
     * Shows the session's real-name status; with showErrors an unverified account is taken to
     * the real-name view.
     */
    static void applyRealNameInfo(RealNameAuthFragment fragment, boolean showErrors) {
        RealNameAuthInfo info = fragment.userInfo.getRealNameAuthInfo();
        // Verified only when info exists and its status is exactly 1; no info or any other status
        // shows the unverified text and keeps the real-name entry visible.
        boolean verified = info != null && info.getAuthStatus() == 1;
        fragment.statusView.setText(verified ? "\u5df2\u5b9e\u540d\u8ba4\u8bc1 " + info.getRealName() : "\u672a\u5b9e\u540d\u8ba4\u8bc1");
        fragment.realNameView.setVisibility(verified ? View.GONE : View.VISIBLE);
        if (!verified && showErrors) {
            showView(CharacterInputValidator.TabViewConfig.TAB_TYPE_REAL_NAME);
        }
    }

    /**
     * Does not navigate itself; it only stores viewOrder under VIEW_ORDER_KEY in the config of
     * CharacterInputValidator.currentTab.
     */
    private static void showView(int viewOrder) {
        CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, viewOrder);
    }

    private void confirmLogout() {
        // getActivity() must be non-null here. The negative button has no listener, so cancelling
        // only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage("\u786e\u5b9a\u9000\u51fa\u5f53\u524d\u8d26\u53f7\u5417\uff1f")
                .setPositiveButton("\u786e\u5b9a", new RealNameAuthFragmentLogoutListener(this))
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }

    /**
     * The static getters and actions below let RealNameAuthFragmentClickListener compare clicked
     * views and run actions without reaching the private fields.
     */
    static View getChangePasswordView(RealNameAuthFragment fragment) {
        return fragment.changePasswordView;
    }

    static void showChangePassword(RealNameAuthFragment fragment) {
        showView(CharacterInputValidator.TabViewConfig.TAB_TYPE_CHANGE_PASSWORD);
    }

    static View getRealNameView(RealNameAuthFragment fragment) {
        return fragment.realNameView;
    }

    static void showRealName(RealNameAuthFragment fragment) {
        showView(CharacterInputValidator.TabViewConfig.TAB_TYPE_REAL_NAME);
    }

    static View getNoticeView(RealNameAuthFragment fragment) {
        return fragment.noticeView;
    }

    static void openNotices(RealNameAuthFragment fragment) {
        // Unlike the view-order switches, notices are opened through the inherited navigator.
        fragment.navigator.navigateTo(NoticeFragment.class);
    }

    static View getCustomerServiceView(RealNameAuthFragment fragment) {
        return fragment.customerServiceView;
    }

    static void openCustomerService(RealNameAuthFragment fragment) {
        // Uses the inherited gameId with the captured account's uid, not a fresh session lookup.
        GameLauncher.openCustomerService(fragment.gameId, fragment.account.uid);
    }

    static View getLogoutView(RealNameAuthFragment fragment) {
        return fragment.logoutView;
    }

    static void confirmLogout(RealNameAuthFragment fragment) {
        fragment.confirmLogout();
    }

    /**
     * A logged-in account is logged out; one whose login already ended is only removed from
     * the history.
     */
    static boolean isLoggedIn(RealNameAuthFragment fragment) {
        return fragment.userInfo.isLoggedIn();
    }
}
