/*
 * Kinds of push the service sends; the receiver reads the push's fields according to this type.
 */
package com.yy.yyplaysdk.serversdk.protocol;

public enum LocalPushType {
    // 初始化结果
    PushType_InitResult,
    // 注销结果
    PushType_LogoutResult,
    // 登录结果 (loginRes)
    PushType_LoginResult
}
