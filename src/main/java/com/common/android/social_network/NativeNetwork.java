/*
 * Bridges the game layer to account sign-in and cloud save services, reporting each outcome as a
 * named message through Android2Unity. login, bindFacebookAccount or bindGoogleAccount sets
 * currentUser, after which a storage sync fetches local and remote snapshots into localStorage and
 * remoteStorage. The game then reads remote values with getRemoteData and picks a side with
 * setStorage, which writes that snapshot and then discards both. geoCode starts as "US" and is
 * replaced only when the region lookup answers, so a login started earlier uses the default.
 */
package com.common.android.social_network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.storage.DestroyCallBack;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.m.GameStorage;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.safedk.android.utils.Logger;

import java.io.File;

public class NativeNetwork extends SocialNetwork
{
    /**
     * Account-type codes returned by getAccountType; LoginFlag holds one of these once a bind has
     * started, or 0 before any.
     */
    private static int FACEBOOK = 90000;
    private static int APPLE = 90001;
    private static int GOOGLE = 90002;

    /**
     * Snapshots from the last successful sync; null before any sync and again after every
     * setStorage call.
     */
    private GameStorage localStorage, remoteStorage;
    private String geoCode;
    private YFUser currentUser;
    private int LoginFlag ;

    public NativeNetwork(Context context) {
        super(context);
        localStorage = null;
        remoteStorage = null;
        geoCode = "US";
        LoginFlag = 0;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // The lookup is asynchronous; on failure geoCode keeps "US".
        YFDataAgent.getRegion(new RegionCallback() {
            @Override
            public void onRegSuccess(String str) {
                geoCode = str;
            }
            @Override
            public void onRegFailed(String error) {}        // 获取地域失败
        });
    }

    @Override
    public void shareWithImage(String path)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // mContext must be an Activity or this cast throws; the chooser's result returns with
        // request code 100 through onActivityResult.
        safeStartActivityForResult((Activity) mContext, Intent.createChooser(intent, "Share"), 100);
    }

    public void onPause() {

    }

    public void onResume() {
    }

    @Override
    public void login() {
        // Reuses a session the auth agent already holds; only when there is none is a new user id
        // created for the current geoCode.
        currentUser = YFAuthAgent.getCurrentUser();
        if (currentUser == null) {
            YFAuthAgent.createUserid(geoCode, new AuthCallBack() {
                @Override
                public void onSuccess(YFUser yfUser) {
                    currentUser = yfUser;
                    // No sync runs for a newly created user; the game is told storage is ready
                    // straight away.
                    Android2Unity.instance().callUnity3D("HandleStorageSuccess");
                    YFDataAgent.setLoginAccount(yfUser.getUserid(), yfUser.getSaccount());
                }

                @Override
                public void onFailed(int error, String message) {
                    Android2Unity.instance().callUnity3D("HandleStorageFailed");
                }
            });
        } else {
            // Only a real-name user gets HandleLoginSuccess and a cloud sync; any other returning
            // user gets HandleStorageSuccess alone, as a new user does.
            if (YFAuthAgent.isRealName()) {
                Android2Unity.instance().callUnity3D("HandleLoginSuccess", currentUser.getUserid());
                syncStorage();
            } else {
                Android2Unity.instance().callUnity3D("HandleStorageSuccess");
            }
            YFDataAgent.setLoginAccount(currentUser.getUserid(), currentUser.getSaccount());
        }
    }

    /**
     * Compares local and remote saves and keeps both snapshots for the game; unlike
     * synCloudDataAndCallUnity it does not check syncStatus.
     */
    private void syncStorage() {
        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int syncStatus, GameStorage localStorage, GameStorage remoteStorage) {
                NativeNetwork.this.localStorage = localStorage;
                NativeNetwork.this.remoteStorage = remoteStorage;

                String data = getRemoteData("b2");
                // An empty remote "b2" value sends the local snapshot up and lets the game
                // proceed; otherwise HandleStorageUpdate lets the game read both sides and call
                // setStorage with its choice.
                if( data == null || data.isEmpty() ) {
                    setStorage(0); // 利用本地进度刷新远端
                    Android2Unity.instance().callUnity3D("HandleStorageSuccess");
                } else {
                    Android2Unity.instance().callUnity3D("HandleStorageUpdate");
                }
            }

            @Override
            public void onSyncFailed(String error) {
                Android2Unity.instance().callUnity3D("HandleStorageFailed");
            }
        });
    }

    @Override
    public void login(final INetworkLogin loginDelegate) {

    }

    public boolean isSocialAccount()
    {
        // The network registered under id 3568 must be a FaceBookNetwork, or this cast throws.
        FaceBookNetwork facebook = (FaceBookNetwork) SocialNetworkCenter.instance().getNetWork(3568);
        return facebook.isLoggedIn();
    }

    public void bindFacebookAccount() {
        // Set before the asynchronous login so getAccountType reports FACEBOOK even while the auth
        // user has no social type.
        LoginFlag = FACEBOOK ;
        SocialNetworkCenter.instance().getNetWork(3568).login(new INetworkLogin() {
            @Override
            public void loginSucess(String id) {
                Android2Unity.instance().callUnity3D("HandleFBLoginSuccess",id);
                // The network's user id is exchanged for an auth account; nativeLoginCallBack then
                // opens the cloud archive and starts the sync.
                YFAuthAgent.loginWithSocial(SType.FACEBOOK, id, geoCode, nativeLoginCallBack);
            }

            @Override
            public void loginExpired() {
                Android2Unity.instance().callUnity3D("HandleLoginFailed");
            }

            @Override
            public void loginFailed() {
                Android2Unity.instance().callUnity3D("HandleLoginFailed");
            }
        });
    }

    public void bindGoogleAccount() {
        LoginFlag = GOOGLE;
        // Mirrors nativeLoginCallBack, but first sends HandleFBLoginSuccess with the auth user id,
        // and a failure sends both HandleLoginFailed and HandleBindingFailed.
        YFAuthAgent.doGoogleLogin((Activity) mContext, geoCode, new AuthCallBack() {
            @Override
            public void onSuccess(YFUser user) {
                Android2Unity.instance().callUnity3D("HandleFBLoginSuccess",user.getUserid());
                openCloudArchive();
                currentUser = user;
                Android2Unity.instance().callUnity3D("HandleLoginSuccess", currentUser.getUserid());
                synCloudDataAndCallUnity();
            }

            @Override
            public void onFailed(int error, String message) {
                Android2Unity.instance().callUnity3D("HandleLoginFailed");
                Android2Unity.instance().callUnity3D("HandleBindingFailed");
            }
        });
    }

    public int getAccountType() {
        // Also refreshes currentUser from the auth agent as a side effect.
        currentUser = YFAuthAgent.getCurrentUser();
        if( currentUser == null || currentUser.getStype() == null)
            return LoginFlag;

        String data = currentUser.getStype().getName();

        // Matched case-insensitively: a type name of "Google" returns GOOGLE (90002); any other
        // name falls back to LoginFlag, which is still 0 if no bind was started.
        if( data.compareToIgnoreCase("facebook") == 0 ) {
            return FACEBOOK ;
        } else if( data.compareToIgnoreCase("google") == 0 ) {
            return GOOGLE ;
        }

        return LoginFlag ;
    }

    @Override
    public void share(String title, String message, String link, String imgUrl) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, including the share chooser's request code 100, to the auth
        // agent.
        YFAuthAgent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Completes bindFacebookAccount: the cached user is replaced and the game gets
     * HandleLoginSuccess before the storage sync starts.
     */
    AuthCallBack nativeLoginCallBack = new AuthCallBack() {
        @Override
        public void onSuccess(YFUser yfUser) {
            openCloudArchive();
            currentUser = yfUser;
            Android2Unity.instance().callUnity3D("HandleLoginSuccess", currentUser.getUserid());
            synCloudDataAndCallUnity();
        }

        @Override
        public void onFailed(int error, String message) {
            Android2Unity.instance().callUnity3D("HandleBindingFailed");
        }
    };

    /**
     * Flags need_chooseData in the private "default" preferences, then syncs; a syncStatus above 2
     * is treated as failure and leaves the snapshots unchanged.
     */
    private void synCloudDataAndCallUnity() {
        SharedPreferences data = mContext.getSharedPreferences("default", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();
        editor.putBoolean("need_chooseData", true);
        editor.apply();
        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int syncStatus, GameStorage localStorage, GameStorage remoteStorage) {
                if(syncStatus > 2) {
                    Android2Unity.instance().callUnity3D("HandleStorageFailed");
                    return;
                }
                NativeNetwork.this.localStorage = localStorage;
                NativeNetwork.this.remoteStorage = remoteStorage;

                String data = getRemoteData("b2");
                if( data == null || data.isEmpty() ) {
                    setStorage(0); // 利用本地进度刷新远端
                    Android2Unity.instance().callUnity3D("HandleStorageSuccess");
                } else {
                    Android2Unity.instance().callUnity3D("HandleStorageUpdate");
                }
            }

            @Override
            public void onSyncFailed(String error) {
                Android2Unity.instance().callUnity3D("HandleStorageFailed");
            }
        });
        // Sent right after the sync is started, not from its callback, so the game may get
        // HandleBindingSuccess before any storage message; currentUser must already be set here.
        Android2Unity.instance().callUnity3D("HandleBindingSuccess", currentUser.getUserid());
    }

    @Override
    public void logout()
    {
        // Clearing the cached user makes pullData a no-op and deleteAllData report failure until a
        // login or bind sets it again.
        currentUser = null;
        SocialNetworkCenter.instance().getNetWork(3568).logout();
    }

    public String getData(String key) {
        // Returns "" rather than null for a missing key.
        String data = YFStorageAgent.getStringValue(key);
        if (data == null)
            data = "";
        return data;
    }

    public String getRemoteData(String key) {
        // Returns "" when no remote snapshot is held, which is the case before a sync and after
        // any setStorage call.
        String data = "";
        if (remoteStorage != null) {
            data = remoteStorage.getStringValue(key);
            if (data == null)
                data = "";
        }
        return data;
    }

    /**
     * type picks what becomes the saved storage: 0 the local snapshot, 1 the remote snapshot, 100
     * an empty GameStorage that wipes progress. A missing snapshot reports
     * HandleStorageSaveSuccess without writing; any other type writes and sends nothing.
     */
    public void setStorage(final int type) {
        SaveCallBack callBack = new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                Android2Unity.instance().callUnity3D("HandleStorageSaveSuccess");
            }

            @Override
            public void onSavedFailed(String message) {
                Android2Unity.instance().callUnity3D("HandleStorageSaveFailed", message);
            }
        };
        switch(type) {
            case 0:
                if(localStorage != null)
                    YFStorageAgent.setStorage(localStorage, callBack);
                else
                    Android2Unity.instance().callUnity3D("HandleStorageSaveSuccess");
                break;
            case 1:
                if (remoteStorage != null)
                    YFStorageAgent.setStorage(remoteStorage, callBack);
                else
                    Android2Unity.instance().callUnity3D("HandleStorageSaveSuccess");
                break;
            case 100://deleteData
                YFStorageAgent.setStorage(new GameStorage(), callBack);
                break;
        }
        // Both snapshots are dropped whatever type was chosen, so a second setStorage(0) or
        // setStorage(1) reports success without saving, and getRemoteData returns "" until the
        // next sync.
        localStorage = null;
        remoteStorage = null;
    }

    public void setData(String key,String value)
    {
        // Changes one key through the agent; commitData is what persists it and reports the
        // result.
        YFStorageAgent.set(key,value);
    }

    public void openCloudArchive()
    {
        YFStorageAgent.openCloudArchive(true);
    }

    public void commitData() {
        YFStorageAgent.save(new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                Android2Unity.instance().callUnity3D("HandleSaveSuccess");
            }
            @Override
            public void onSavedFailed(String message) {
                Android2Unity.instance().callUnity3D("HandleSaveFailed", message);
            }
        });
    }

    /**
     * Calls save like commitData, but only when a user is cached, and its results are only logged,
     * never sent to the game.
     */
    public void pullData() {
        if(currentUser == null )
            return;

        YFStorageAgent.save(new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                Log.i("TEST", "0026 onSavedSuccess !!!! ");
            }
            @Override
            public void onSavedFailed(String e) {
                Log.i("TEST", "0026 onSavedFailed e :  " + e);

            }
        });
    }

    public void deleteAllData()
    {
        // No cached user means no account to delete, so the game gets "failed" at once.
        if(currentUser == null) {
            Android2Unity.instance().callUnity3DNative("HandleDeleteDataResult","failed");
            return;
        }

        if( isSocialAccount())
            SocialNetworkCenter.instance().getNetWork(3568).logout();

        YFStorageAgent.destroy(new DestroyCallBack() {
            @Override
            public void onDestroySuccess() {
                currentUser = null;
                // After the cloud data is destroyed, an empty GameStorage is saved and both
                // snapshots are cleared.
                setStorage(100);
                Android2Unity.instance().callUnity3DNative("HandleDeleteDataResult","success");
            }

            @Override
            public void onDestroyFailed(String message) {
                Android2Unity.instance().callUnity3DNative("HandleDeleteDataResult","failed");
            }
        });

        // Runs as soon as destroy is requested, without waiting for its callback.
        YFAuthAgent.signOut();
    }

    // Logs the call and skips it when there is no intent to start.
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
