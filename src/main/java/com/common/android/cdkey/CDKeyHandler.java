/*
 * Checks a CD key with the game server and tells the game: HandleCDKeySuccess with the reward, or
 * HandleCDKeyFailed with the reason.
 */
package com.common.android.cdkey;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.zenratra.utils.ServerApi;

public class CDKeyHandler {
	public CDKeyHandler(Activity activity) {
	}

	public void VerifyCDKey(String code) {
		JSONObject body = new JSONObject();
		body.put("code", code);
		ServerApi.post("/cdkey", body,
				answer -> Android2Unity.instance().callUnity3D("HandleCDKeySuccess", answer.getString("reward")),
				answer -> Android2Unity.instance().callUnity3D("HandleCDKeyFailed", answer.getString("msg")));
	}
}
