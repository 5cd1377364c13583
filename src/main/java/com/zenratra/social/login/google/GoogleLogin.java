/*
 * Runs Google Sign-In as a LoginProvider: login starts the sign-in screen with request code 9001,
 * and onActivityResult turns the returned intent into a SocialLoginResult for the stored callback.
 * One shared instance is created lazily through InstanceHolder, and the sign-in client sits in a
 * static field so logout can sign out later. Each login call replaces the callback, so only the
 * latest caller hears the outcome.
 */
package com.zenratra.social.login.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenratra.auth.m.SType;
import com.zenratra.social.LoginCallback;
import com.zenratra.social.SocialLoginResult;
import com.zenratra.social.login.LoginProvider;
import com.zenratra.utils.DLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

public class GoogleLogin implements LoginProvider {
    /**
     * May be null; every report checks it first.
     */
    private LoginCallback callback;
    private String logTag = "YiFans_[GoogleLogin] ";
    /**
     * Last successful result; cleared by logout.
     */
    private SocialLoginResult loginResult;
    private static GoogleSignInClient signInClient;


    private GoogleLogin() {

    }

    public static GoogleLogin getInstance() {
        return InstanceHolder.instance;
    }

    // Logs the call and skips it when there is no intent to start.
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a host can forward every activity result
        // here.
        if (requestCode == 9001) {
            if (DLog.isDebug()) {
                DLog.d(logTag + "onActivityResult");
            }
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException for a failed or cancelled sign-in, sending control
                // to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                DLog.d(logTag + "_account: " + account.getDisplayName() + "_" + account.getEmail() + "_" + account.getId());
                // An account without an id counts as failure, reported with code 3.
                if (account != null && !TextUtils.isEmpty(account.getId())) {
                    GoogleAccountInfo accountInfo = new GoogleAccountInfo(account);
                    SocialLoginResult loginResult = new SocialLoginResult();
                    loginResult.accountInfo = accountInfo;
                    loginResult.type = SType.GOOGLE;
                    loginResult.displayName = account.getDisplayName();
                    loginResult.id = account.getId();

                    this.loginResult = loginResult;

                    if (callback != null) {
                        callback.onLoginSuccess(loginResult);
                    }

                } else {
                    if (callback != null) {
                        callback.onLoginFailed(SType.GOOGLE, 3, "Can't get google account");
                    }

                }

            } catch (ApiException e) {
                if (DLog.isDebug()) {
                    DLog.d(logTag + " error: " + e.getStatusCode());
                }
                // Both the sign-in cancelled code and the generic cancel code are reported as a
                // cancellation; any other status goes out as a failure with its status code and
                // message.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED || e.getStatusCode() == CommonStatusCodes.CANCELED) { // 取消登录
                    if (callback != null) {
                        callback.onLoginCancelled(SType.GOOGLE);
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginFailed(SType.GOOGLE, e.getStatusCode(), e.getMessage());
                    }
                }

            }
        }

    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        this.callback = callback;
        // Requests the default sign-in scopes plus the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Built from the application context, so the stored client does not hold the activity.
        GoogleLogin.signInClient = GoogleSignIn.getClient(activity.getApplicationContext(), gso);
        Intent signInIntent = GoogleLogin.signInClient.getSignInIntent();
        safeStartActivityForResult(activity, signInIntent, 9001);
    }

    @Override
    public boolean logout(Context context) {
        if (DLog.isDebug()) {
            DLog.d(logTag + "logout");
        }
        try {
            if (GoogleLogin.signInClient != null) {
                // signOut returns a Task that is not awaited, so true means sign-out was requested
                // and the cached result cleared, not that it finished.
                GoogleLogin.signInClient.signOut();
            }

            this.loginResult = null;
            return true;
        } catch (Exception e) {
            DLog.e(e);
        }
        return false;
    }

    /**
     * Class initialization builds the instance on the first getInstance call, which the JVM makes
     * thread-safe.
     */
    static class InstanceHolder {
        static GoogleLogin instance = new GoogleLogin();
    }

}
