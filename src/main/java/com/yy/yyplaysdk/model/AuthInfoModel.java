/*
 * Types the envelope's data as AuthInfo; data stays null unless the reply sets it.
 */
package com.yy.yyplaysdk.model;

/**
 * Reply of the real-name submit, its payload an AuthInfo.
 */
public class AuthInfoModel extends BaseModel {
    private AuthInfo data;

    public AuthInfo getData() {
        return data;
    }
}
