/*
 * The game-facing jobs of GarlaVelSDK other than accounts and saves, each run as the host runs it.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import gameserver.GameServer;

import java.security.Permission;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GarlaVelSDKTest {
	/**
	 * Each test calls Host.start first, which runs init on this SDK with a fresh Activity, so no
	 * test relies on state left in the SDK by an earlier test.
	 */
	private final GarlaVelSDK sdk = GarlaVelSDK.instance();

	@Test
	public void umpStatusIsOneOutsideTheEuAndComesFromTheConsentFormInTheUk() throws Exception {
		// The default locale is saved and restored in the finally block, so tests that run later
		// in the same JVM keep the original locale.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			Host.start();
			Host.until(() -> sdk.getRegion().equals("us"));
			sdk.initializeUmpAndPrivacy();
			// 1 is NOT_REQUIRED in the consent stub, because "us" is not in the server's EU set.
			assertEquals(1, sdk.getUMPStatus());

			Locale.setDefault(Locale.UK);
			Host.start();
			Host.until(() -> sdk.getRegion().equals("gb"));
			sdk.initializeUmpAndPrivacy();
			// "gb" is in the EU set, so consent becomes REQUIRED at first. The stub form's show
			// then sets it to OBTAINED (3).
			assertEquals(3, sdk.getUMPStatus());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void trackingReachesTheServerAndUserPropertiesFollowTheirRules() throws Exception {
		Host.start();
		// GameServer.tracked is static and shared by every test in the JVM, so entries are counted
		// from its current size rather than from zero.
		int before = GameServer.tracked.size();
		// The static userProperties map is keyed by account, so a unique account keeps other runs'
		// properties out of the checks below.
		String account = "player-" + System.nanoTime();
		sdk.SendUserLoginEvent(account, "google");
		sdk.trackEnterLevelEvent("classic", 4);
		sdk.trackEASEvent("shop", "{\"item\":\"sword\",\"\":2}");
		sdk.trackEASEvent("shop", "not json");
		sdk.trackEventIF("tutorial", "done");
		sdk.trackBoostEvent(2, 5, 3, "speed");
		sdk.trackPlayerInfoEvent(10, 250, 4);
		sdk.trackEASUserSetOnceEvent("{\"first_level\":1,\"gem\":99}");
		sdk.trackEASUserAddEvent("{\"coin\":50}");
		// Nine calls give eight entries: index +3 is "tutorial", which shows the "not json" event
		// never reached the server.
		Host.until(() -> GameServer.tracked.size() == before + 8);

		JSONObject level = GameServer.tracked.get(before + 1);
		assertEquals(account, level.getString("account"));
		assertEquals("levelenter", level.getString("name"));
		assertEquals(4, level.getJSONObject("properties").getIntValue("level_id"));
		// The entry with an empty key is dropped from the properties before sending.
		assertEquals("{\"item\":\"sword\"}", GameServer.tracked.get(before + 2).getString("properties"));
		assertEquals("tutorial", GameServer.tracked.get(before + 3).getString("name"));
		assertEquals("boost", GameServer.tracked.get(before + 4).getString("name"));
		JSONObject properties = GameServer.userProperties.get(account);
		assertEquals(10, properties.getIntValue("gem"));
		assertEquals(1, properties.getIntValue("first_level"));
		// The gem of 10 from player info is not overwritten by the set-once 99. The user_add adds
		// to the existing coin: 250 + 50 = 300.
		assertEquals(300, properties.getIntValue("coin"));
	}

	@Test
	public void adjustAndFirebaseHearTheGameAndTheLifecycle() throws Exception {
		Host.start();
		sdk.adjustTrack("rywkbt");
		sdk.oResume();
		sdk.onPause();
		// The Adjust log holds trackEvent at index 0, then onResume at 1 and onPause at 2.
		assertEquals("trackEvent rywkbt", ShadowLog.getLogsForTag("Adjust").get(0).msg);
		assertEquals("onPause", ShadowLog.getLogsForTag("Adjust").get(2).msg);
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("U_2lv1_start_lv"));
	}

	@Test
	public void serverTimeAndCdKeysComeBackToTheGame() throws Exception {
		Host.start();
		sdk.getServerTime();
		// The time parameter is epoch milliseconds and must be within a minute of the local clock.
		assertTrue(Math.abs(Long.parseLong(Host.await("HandleTimeResult")) - System.currentTimeMillis()) < 60000);
		sdk.verifyCDKey("COINS500");
		// The server removes a key on its first use. WELCOME100 is left for the example, so the
		// two never compete for the static key map.
		assertEquals("{\"coin\":500}", Host.await("HandleCDKeySuccess"));
		sdk.verifyCDKey("COINS500");
		// A reused key fails with the same message as an unknown one. Each await only looks past
		// the messages earlier awaits consumed.
		assertEquals("invalid or used code", Host.await("HandleCDKeyFailed"));
		sdk.verifyCDKey("NOPE");
		assertEquals("invalid or used code", Host.await("HandleCDKeyFailed"));
	}

	@Test
	public void appInfoComesFromTheManifestAndTheAdvertisingIdNotFromTheMainThread() throws Exception {
		Host.start();
		assertEquals("googleplay", sdk.getChannelName());
		assertEquals("1.0.0", sdk.getVersionName());
		assertEquals("GarlaVel Game", sdk.getAppName());
		// On the main thread the advertising-id stub throws, and the SDK returns an empty string.
		assertEquals("", sdk.getDeviceUniqueNumber());
		String id = Executors.newSingleThreadExecutor().submit(sdk::getDeviceUniqueNumber).get();
		assertEquals(36, id.length());
		// Off the main thread the id is a 36-character UUID. It is the same on a second call
		// because the stub keeps it in preferences.
		assertEquals(id, Executors.newSingleThreadExecutor().submit(sdk::getDeviceUniqueNumber).get());
	}

	@Test
	public void pagesMailAndReviewOpenWhatTheyShould() throws Exception {
		Activity activity = Host.start();
		sdk.showWebsite("https://example.com/privacy");
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrivacyActivy.class.getName(), page.getComponent().getClassName());
		PrivacyActivy privacy = Robolectric.buildActivity(PrivacyActivy.class, page).setup().get();
		// The WebView is read as the first child of the content view.
		WebView web = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());

		sdk.intentToFacebookMainPage();
		assertEquals("https://m.facebook.com/garlavelgames", shadowOf(activity).getNextStartedActivity().getDataString());
		sdk.sendEmail();
		// Robolectric resolves no mail app, so the failure toast is shown instead.
		assertEquals("find mail app falied !", ShadowToast.getTextOfLatestToast());

		sdk.preInAppRatting();
		sdk.intentToMarket();
		// After preInAppRatting, the first intentToMarket starts no activity. Only the second
		// opens the store page.
		assertNull(shadowOf(activity).getNextStartedActivity());
		sdk.intentToMarket();
		assertEquals("https://play.google.com/store/apps/details?id=com.garlavel.libmediation",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void storageExitAppSavesThenEndsTheProcess() throws Exception {
		Host.start();
		sdk.setData("b2", "at exit");
		SecurityManager none = System.getSecurityManager();
		// checkPermission allows everything, including restoring the old manager in the finally
		// block. checkExit throws, so System.exit cannot end the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			sdk.storageExitApp();
			// The looper is idled until the exit's SecurityException propagates out of it.
			Host.until(() -> false);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(none);
		}
		// The value is still readable after the attempted exit.
		assertEquals("at exit", sdk.getData("b2"));
	}
}
