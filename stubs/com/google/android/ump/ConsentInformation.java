/*
 * Stand-in for Google's User Messaging Platform consent information: consent is required in the
 * EEA and the UK and not elsewhere, and is obtained once the consent form has been shown.
 */
package com.google.android.ump;

public class ConsentInformation {
	public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
	int status = UNKNOWN;

	/** Decides whether consent is needed for a user in the EEA or the UK, or elsewhere. */
	public void requestConsentInfoUpdate(boolean eeaOrUk) {
		if (status != OBTAINED) {
			status = eeaOrUk ? REQUIRED : NOT_REQUIRED;
		}
	}

	public int getConsentStatus() {
		return status;
	}
}
