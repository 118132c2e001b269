/*
 * Holds one read-only field, filled by parsing the reply of the check.
 */
package com.yy.yyplaysdk.model;

/**
 * Answer of an SMS code check: the token that stands for the checked code.
 */
public class SmsCode {
	private String smsToken;

	public String getSmsToken() {
		return smsToken;
	}
}
