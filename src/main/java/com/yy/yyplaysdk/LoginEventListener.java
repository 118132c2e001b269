/*
 * Callbacks for a login result and for an id with received byte data, plus a nested resolver that
 * turns a game, key and value into a string.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.UdbLoginType;

public interface LoginEventListener {
    void onLoginResult(UdbLoginType loginType, String username, String password);

    void onDataReceived(String picId, byte[] picData);

    interface ValueResolver {
        String resolve(String game, String key, String value);
    }

}
