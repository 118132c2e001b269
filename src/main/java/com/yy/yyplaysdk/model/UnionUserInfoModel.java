/*
 * A reply envelope that types data as UnionUserInfo, for union and credential logins.
 */
package com.yy.yyplaysdk.model;

public class UnionUserInfoModel extends BaseModel {
	private UnionUserInfo data;

	public UnionUserInfo getData() {
		return data;
	}
}
