/*
 * Receives the real-name query answer for RealNameAuthFragment. Data is stored in the session and
 * shown through applyRealNameInfo. Code -650 and other server errors are handled as showErrors
 * allows, and network failures only hide the loading view.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.RealNameAuthInfoModel;

import java.io.IOException;

import okhttp3.Request;

/**
 * Callback for the real-name info request. The loading indicator is hidden on every outcome.
 */
class RealNameAuthFragmentInfoCallback extends ApiCallback<RealNameAuthInfoModel> {
    final RealNameAuthFragment fragment;
    /**
     * Gates both the toast and the tab switch, and is passed on to applyRealNameInfo;
     * fetchRealNameInfo always passes true.
     */
    final boolean showErrors;
    
    RealNameAuthFragmentInfoCallback(final RealNameAuthFragment fragment, final Class clazz, final boolean showErrors) {
        super(clazz);
        this.fragment = fragment;
        this.showErrors = showErrors;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        // Failures leave the status text as it was.
        LoadingManager.getInstance().hide();
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        LoadingManager.getInstance().hide();
        // -650 sets the current tab's viewOrder to 3 instead of showing a message. Neither of
        // these happens unless showErrors is true.
        if (n == -650) {
            if (showErrors) {
                CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, CharacterInputValidator.TabViewConfig.TAB_TYPE_REAL_NAME);
            }
        }
        else if (showErrors) {
            // Other codes show the server's message s; n only chooses the branch and s2 is not
            // used.
            ToastUtil.show(s);
        }
    }
    
    @Override
    public void onResponse(final RealNameAuthInfoModel realNameAuthInfoModel) {
        // Hidden first on every path; the fallback through onFailure hides it a second time.
        LoadingManager.getInstance().hide();
        if (realNameAuthInfoModel != null && realNameAuthInfoModel.getData() != null) {
            // The data is stored before applyRealNameInfo runs.
            fragment.userInfo.setRealNameAuthInfo(realNameAuthInfoModel.getData());
            RealNameAuthFragment.applyRealNameInfo(fragment, showErrors);
        }
        else {
            // A null model or null data is treated as a network failure, so onFailure must accept
            // null arguments.
            this.onFailure(null, null);
        }
    }
}
