package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.RealNameAuthInfoModel;

import java.io.IOException;

import okhttp3.Request;

/**
 * Callback for the real-name info request. The loading indicator is hidden on every outcome.
 */
class RealNameAuthFragment$2 extends ApiCallback<RealNameAuthInfoModel> {
    final RealNameAuthFragment this$0;
    final boolean val$showErrors;
    
    RealNameAuthFragment$2(final RealNameAuthFragment this$0, final Class clazz, final boolean val$showErrors) {
        super(clazz);
        this.this$0 = this$0;
        this.val$showErrors = val$showErrors;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        LoadingManager.getInstance().hide();
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        LoadingManager.getInstance().hide();
        // -650 sets the current tab's viewOrder to 3 instead of showing a message. Neither of
        // these happens unless showErrors is true.
        if (n == -650) {
            if (this.val$showErrors) {
                CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue("viewOrder", 3);
            }
        }
        else if (this.val$showErrors) {
            ToastUtil.show(s);
        }
    }
    
    @Override
    public void onResponse(final RealNameAuthInfoModel realNameAuthInfoModel) {
        LoadingManager.getInstance().hide();
        if (realNameAuthInfoModel != null && realNameAuthInfoModel.getData() != null) {
            // The data is stored before applyRealNameInfo runs.
            this.this$0.userInfo.setRealNameAuthInfo(realNameAuthInfoModel.getData());
            RealNameAuthFragment.applyRealNameInfo(this.this$0, this.val$showErrors);
        }
        else {
            // A null model or null data is treated as a network failure, so onFailure must accept
            // null arguments.
            this.onFailure(null, null);
        }
    }
}
