/*
 * Accounts (device, Facebook, Google) and saves through GarlaVelSDK, as the host runs them.
 */
package com.garlavel.libmediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.zenratra.auth.YFAuthAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * One SDK instance serves every test, and each test begins with Host.start.
	 */
	private final GarlaVelSDK sdk = GarlaVelSDK.instance();

	/**
	 * Starts a Google binding and feeds its result back with request code 9001 and the id extra.
	 * It returns what HandleBindingSuccess carries, which the Google test compares with a user id.
	 */
	private String bindGoogle(String id) throws Exception {
		sdk.bindGoogleAccount();
		sdk.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("id", id));
		return Host.await("HandleBindingSuccess");
	}

	@Test
	public void loginCreatesADeviceUserThatLogsInAgainWithoutSync() throws Exception {
		Host.start();
		sdk.login();
		Host.await("HandleStorageSuccess");
		// The second login finds the stored device user; the test then checks that
		// HandleLoginSuccess was never sent.
		sdk.login();
		Host.await("HandleStorageSuccess");
		// A device user reports type 0; the Facebook and Google tests expect 90000 and 90002.
		assertEquals(0, sdk.getAccountType());
		assertFalse(sdk.isSocialAccount());
		assertEquals("", sdk.getFBNickName());
		assertFalse(Host.told().contains("HandleLoginSuccess"));
	}

	@Test
	public void facebookBindingFailsWhenCancelledAndSignsInOtherwise() throws Exception {
		Host.start();
		sdk.bindFacebookAccount();
		// A cancel with null data must still end in HandleLoginFailed.
		sdk.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		Host.await("HandleLoginFailed");

		sdk.bindFacebookAccount();
		// nanoTime makes the Facebook id new on each run, so the server binds it to the current
		// user instead of finding an earlier binding that keeps its own user.
		sdk.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("id", "fb-" + System.nanoTime()).putExtra("name", "Ann"));
		Host.await("HandleFBLoginSuccess");
		String user = Host.await("HandleLoginSuccess");
		// Login and binding must report the same user id.
		assertEquals(user, Host.await("HandleBindingSuccess"));
		Host.await("HandleStorageSuccess");
		assertTrue(sdk.isSocialAccount());
		assertEquals("Ann", sdk.getFBNickName());
		assertEquals(90000, sdk.getAccountType());

		// Logging out of the network clears both the social flag and the nickname.
		sdk.logoutNetWork();
		assertFalse(sdk.isSocialAccount());
		assertEquals("", sdk.getFBNickName());
	}

	@Test
	public void googleBindingFailsWhenCancelledAndKeepsTheDeviceUserOtherwise() throws Exception {
		Host.start();
		sdk.bindGoogleAccount();
		sdk.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
		Host.await("HandleLoginFailed");
		Host.await("HandleBindingFailed");

		sdk.login();
		Host.await("HandleStorageSuccess");
		String deviceUser = YFAuthAgent.getCurrentUser().getUserid();
		// Binding Google after a device login keeps the device user's id, because loginWithSocial
		// sends the current userid.
		assertEquals(deviceUser, bindGoogle("g-" + System.nanoTime()));
		assertEquals(90002, sdk.getAccountType());
	}

	@Test
	public void theGamePicksLocalRemoteOrNoProgressAfterASyncFindsThemDifferent() throws Exception {
		Host.start();
		bindGoogle("g-" + System.nanoTime());
		// b2 holds cloud on the server but local only in memory, so the next login's sync finds
		// them different.
		sdk.setData("b2", "cloud");
		sdk.commitdata();
		Host.await("HandleSaveSuccess");
		sdk.setData("b2", "local");

		sdk.login();
		Host.await("HandleLoginSuccess");
		Host.await("HandleStorageUpdate");
		assertEquals("cloud", sdk.getRemoteData("b2"));
		// Choice 1 keeps the remote save: the local value becomes cloud, and the remote copy is no
		// longer offered.
		sdk.setStorage(1);
		Host.await("HandleStorageSaveSuccess");
		assertEquals("cloud", sdk.getData("b2"));
		assertEquals("", sdk.getRemoteData("b2"));

		sdk.setData("b2", "local");
		sdk.login();
		Host.await("HandleStorageUpdate");
		// Choice 0 keeps the local save. saveData then uploads saved, which the next sync shows as
		// the remote value.
		sdk.setStorage(0);
		Host.await("HandleStorageSaveSuccess");
		sdk.setData("b2", "saved");
		sdk.saveData();
		sdk.login();
		Host.await("HandleStorageUpdate");
		assertEquals("saved", sdk.getRemoteData("b2"));

		// The choice 100 takes neither save, so b2 reads as empty.
		sdk.setStorage(100);
		Host.await("HandleStorageSaveSuccess");
		assertEquals("", sdk.getData("b2"));
	}

	@Test
	public void deleteAllDataNeedsALoggedInUser() throws Exception {
		Host.start();
		sdk.deleteAllData();
		// Without a signed-in user, the delete reports failed.
		assertEquals("failed", Host.await("HandleDeleteDataResult"));

		bindGoogle("g-" + System.nanoTime());
		sdk.setData("b2", "gone");
		sdk.deleteAllData();
		assertEquals("success", Host.await("HandleDeleteDataResult"));
		assertEquals("", sdk.getData("b2"));
		// A successful delete also empties the local save and leaves no signed-in user.
		assertEquals(null, YFAuthAgent.getCurrentUser());
	}
}
