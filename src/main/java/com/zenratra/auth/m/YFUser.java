/*
 * A game account: its user id and, once bound, the social account id and type (else null).
 */
package com.zenratra.auth.m;

public class YFUser {
	private final String userid;
	private final String saccount;
	private final SType stype;

	public YFUser(String userid, String saccount, SType stype) {
		this.userid = userid;
		this.saccount = saccount;
		this.stype = stype;
	}

	public String getUserid() {
		return userid;
	}

	public String getSaccount() {
		return saccount;
	}

	public SType getStype() {
		return stype;
	}
}
