package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.UdbLoginType;

public interface LoginEventListener {
    void onLoginResult(UdbLoginType loginType, String game, String data);

    void onDataReceived(String game, byte[] data);

    /**
     * Resolves a string for a game and key. Implementations here may return null.
     */
    interface ValueResolver {
        String resolve(String game, String key, String value);
    }

}
