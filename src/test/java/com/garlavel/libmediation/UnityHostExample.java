/*
 * The start: what a Unity game does with this library, run under Robolectric against the
 * game-server stand-in, printing each message the game receives. Surefire does not run it by
 * default; run it with: mvn -q test -Dtest=UnityHostExample
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		Activity activity = Host.start();
		GarlaVelSDK sdk = GarlaVelSDK.instance();
		sdk.login();
		Host.await("HandleStorageSuccess");
		sdk.trackEnterLevelEvent("classic", 3);
		sdk.trackPlayerInfoEvent(10, 250, 3);
		sdk.adjustTrack("rywkbt");
		sdk.setData("b2", "level 3");
		sdk.commitdata();
		Host.await("HandleSaveSuccess");
		sdk.getServerTime();
		Host.await("HandleTimeResult");
		sdk.verifyCDKey("WELCOME100");
		Host.await("HandleCDKeySuccess");
		sdk.bindGoogleAccount();
		sdk.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("id", "g-1001")
				.putExtra("email", "player@example.com").putExtra("displayName", "Player"));
		Host.await("HandleStorageSuccess");
		System.out.println("region " + sdk.getRegion() + ", consent " + sdk.getUMPStatus() + ", app "
				+ sdk.getAppName() + " " + sdk.getVersionName() + ", account type " + sdk.getAccountType());
	}
}
