/*
 * Stand-in for Play's in-app review manager: hands out review info and logs each review flow
 * launched with it.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
	public Task<ReviewInfo> requestReviewFlow() {
		return new Task<>(new ReviewInfo(), null);
	}

	public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
		Log.d("ReviewManager", "launchReviewFlow " + activity.getPackageName());
		return new Task<>(null, null);
	}
}
