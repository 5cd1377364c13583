/*
 * A successful social login: the account's type, id and display name, and the provider's own
 * account details.
 */
package com.zenratra.social;

import com.zenratra.auth.m.SType;

public class SocialLoginResult {
	public Object accountInfo;
	public SType type;
	public String displayName;
	public String id;
}
