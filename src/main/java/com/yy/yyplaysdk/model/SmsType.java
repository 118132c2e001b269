package com.yy.yyplaysdk.model;

/**
 * Integer codes for the purpose of an SMS code request; values run from 1 to 5.
 */
public class SmsType {
	public static final int Register			    = 1;	// 注册
	public static final int BindPhone			    = 2;	// 绑定电话
	public static final int ResetPassword			= 3;	// 重置密码
	public static final int AutoGrab			    = 4;	// 自动获取验证码
	public static final int Login			        = 5;	// 登录
}
