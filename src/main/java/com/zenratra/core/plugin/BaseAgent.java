/*
 * Region and consent: start asks the game server for the region, then asks for consent (required
 * in the EEA and the UK) and reports each step to the UmpListener, showing the consent form at
 * once when autoShowPolicy is on. getConsentStatus gives 0 unknown, 1 not required, 2 required, 3
 * obtained.
 */
package com.zenratra.core.plugin;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.utils.ServerApi;

public class BaseAgent {
	private static final ConsentInformation consentInformation = new ConsentInformation();
	private static UmpListener umpListener;
	/** Kept as the host sets them; the stand-in consent platform has no under-age or policy page. */
	private static boolean underAgeOfConsent, onlyUmp;
	private static boolean autoShow;
	private static String geo = "";
	private static int eu = 0;

	public static void setTagForUnderAgeOfConsent(boolean underAge) {
		underAgeOfConsent = underAge;
	}

	public static void autoShowPolicy(boolean show) {
		autoShow = show;
	}

	public static void onlyShowUmp(boolean only) {
		onlyUmp = only;
	}

	public static void setUmpListener(UmpListener listener) {
		umpListener = listener;
	}

	public static int getConsentStatus() {
		return consentInformation.getConsentStatus();
	}

	public static String getGeo() {
		return geo;
	}

	public static int isEu() {
		return eu;
	}

	public static void start(Activity activity) {
		ServerApi.post("/region", YFDataAgent.regionRequest(), answer -> {
			geo = answer.getString("region");
			eu = answer.getIntValue("eu");
			consentInformation.requestConsentInfoUpdate(eu == 1);
			umpListener.onConsentInfoUpdateSuccess();
			if (getConsentStatus() == ConsentInformation.REQUIRED) {
				ConsentForm form = new ConsentForm(consentInformation);
				umpListener.onConsentFormLoadSuccess(form);
				if (autoShow) {
					form.show(activity, error -> umpListener.onConsentFormDismissed(error));
				}
			}
		}, answer -> umpListener.onConsentInfoUpdateFailure(new FormError(answer.getIntValue("code"),
				answer.getString("msg"))));
	}

	public static void getTime(TimeCallBack callBack) {
		ServerApi.post("/time", new JSONObject(), answer -> callBack.onSuccess(answer.getString("time")),
				answer -> callBack.onFail(answer.getIntValue("code"), answer.getString("msg")));
	}
}
