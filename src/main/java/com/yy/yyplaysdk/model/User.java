/*
 * A read-only record except for mobile, which has a setter so a phone bound later can be recorded
 * on the held account. accountType turns back into a type through LoginType.of.
 */
package com.yy.yyplaysdk.model;

/**
 * A platform account as the server answers a login or registration: its uid and name, the
 * credential (cookie) that logs it in again, its phone and the way it was created (a LoginType
 * value).
 */
public class User {
	private long uid;
	private String account;
	private String cookie;
	private String mobile;
	private int accountType;

	public long getUid() {
		return uid;
	}

	public String getAccount() {
		return account;
	}

	public String getCookie() {
		return cookie;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getAccountType() {
		return accountType;
	}
}
