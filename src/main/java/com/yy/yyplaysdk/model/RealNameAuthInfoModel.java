/*
 * Types the envelope's data as RealNameAuthInfo for the reply of the status query.
 */
package com.yy.yyplaysdk.model;

/**
 * Reply of the real-name status query, its payload a RealNameAuthInfo.
 */
public class RealNameAuthInfoModel extends BaseModel {
    private RealNameAuthInfo data;

    public RealNameAuthInfo getData() {
        return data;
    }
}
