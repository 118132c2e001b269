/*
 * Logs in again from a saved history item: creditLogin sends the item's cookie for the game. On
 * success, UdbLoginHelperCallback calls the static bridges here, which reach the inherited
 * UnionLoginManager methods.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * Logs a stored UDB login in again with its credential, as UnionLoginManager joins a new one.
 */
public class UdbLoginHelper extends UnionLoginManager {

    public void login(String game, JLoginHistoryItem item) {
        new ApiService().creditLogin(game, item.cookie, new UdbLoginHelperCallback(this, UnionUserInfoModel.class, game, item));
    }

    /**
     * A static bridge, so that the callback class can call the inherited update and switch
     * methods.
     */
    static void updateLoginItem(UdbLoginHelper helper, String game, JLoginHistoryItem item, UnionUserInfo info) {
        helper.updateLoginItem(game, item, info);
    }

    static void switchLoginItem(UdbLoginHelper helper, String game, JLoginHistoryItem item) {
        helper.switchLoginItem(game, item);
    }
}
