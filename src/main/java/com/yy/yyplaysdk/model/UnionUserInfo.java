/*
 * A read-only record of a login reply's session data. Besides guid, sid and credit it carries the
 * nick, portrait and sex, which the session fields do not depend on.
 */
package com.yy.yyplaysdk.model;

/**
 * The platform session of an account after a union or credential login: guid is the uid, sid
 * the session and credit the credential that logs it in again.
 */
public class UnionUserInfo {
	private long guid;
	private String sid;
	private String credit;
	private String nick;
	private String portrait;
	private int sex;

	public long getGuid() {
		return guid;
	}

	public String getSid() {
		return sid;
	}

	public String getCredit() {
		return credit;
	}

	public String getNick() {
		return nick;
	}

	public String getPortrait() {
		return portrait;
	}

	public int getSex() {
		return sex;
	}
}
