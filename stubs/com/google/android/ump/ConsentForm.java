/*
 * Stand-in for Google's User Messaging Platform consent form: showing it stands for the user
 * giving consent, after which it is dismissed.
 */
package com.google.android.ump;

import android.app.Activity;

import java.util.function.Consumer;

public class ConsentForm {
	private final ConsentInformation information;

	public ConsentForm(ConsentInformation information) {
		this.information = information;
	}

	public void show(Activity activity, Consumer<FormError> onDismissed) {
		information.status = ConsentInformation.OBTAINED;
		onDismissed.accept(null);
	}
}
