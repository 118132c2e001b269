/*
 * Handles the creditLogin response for one history item. On success it writes the returned user
 * info into the item, makes that item current and reports login success for the game. Every
 * failure path shows a toast and dismisses the shared loading indicator.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.io.IOException;

import okhttp3.Request;

/**
 * Callback for a login request. It keeps the game id and history item so the response can be
 * written back to that item.
 */
class UdbLoginHelperCallback extends ApiCallback {
    final UdbLoginHelper helper;
    final String gameId;
    final JLoginHistoryItem loginItem;

    UdbLoginHelperCallback(UdbLoginHelper udbLoginHelper, Class modelClass, String game, JLoginHistoryItem item) {
        super(modelClass);
        this.helper = udbLoginHelper;
        this.gameId = game;
        this.loginItem = item;
    }

    /**
     * A timeout and an empty response, which onResponse routes here, both dismiss the loading
     * indicator, as a server error does.
     */
    @Override
    public void onFailure(Request request, IOException iOException) {
        // This fixed message is shown for every onFailure, including the empty-response case where
        // request and exception are both null, so neither may be read here.
        ToastUtil.show("\u8bf7\u6c42\u8d85\u65f6");
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void onReceivedError(int code, String message, String detail) {
        ToastUtil.show(message);
        LoadingManager.getInstance().dismiss();
        // Only the server-error path records a UdbLoginFail stats event, with detail as its label.
        StatsReporter.report("UdbLoginFail", detail);
    }

    @Override
    public void onResponse(Object object) {
        // The cast holds because UdbLoginHelper builds this callback with
        // UnionUserInfoModel.class.
        UnionUserInfoModel model = (UnionUserInfoModel) object;
        // The item is filled with server data before it is made current, and success is signalled
        // last.
        if (model != null && model.getData() != null) {
            UdbLoginHelper.updateLoginItem(this.helper, this.gameId, this.loginItem, model.getData());
            UdbLoginHelper.switchLoginItem(this.helper, this.gameId, this.loginItem);
            GameLauncher.onLoginSuccess(this.gameId);
            return;
        }
        this.onFailure(null, null);
    }
}
