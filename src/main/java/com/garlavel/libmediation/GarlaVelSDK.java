/*
 * Routes calls from the game layer to platform services: analytics events for Adjust, Firebase and
 * YFDataAgent, consent tracking, in-app review and store links, social login and cloud save, CD
 * keys, and app info lookups. init must run first with the host Activity, because most methods
 * read mActivity and rely on the BaseAgent and SocialNetworkCenter setup done there. Consent state
 * is kept in privacyCode, which the UMP listener callbacks and initializeUmpAndPrivacy write and
 * getUMPStatus reads. preInAppRatting prepares the review flow that intentToMarket later consumes.
 * Every Activity launch goes through one static helper that ignores null intents.
 */
package com.garlavel.libmediation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSONObject;
import com.common.android.cdkey.CDKeyHandler;
import com.common.android.social_network.FaceBookNetwork;
import com.common.android.social_network.SocialNetworkCenter;
import com.zenratra.core.plugin.BaseAgent;
import com.zenratra.core.plugin.TimeCallBack;
import com.zenratra.core.plugin.UmpListener;
import com.zenratra.gameops.YFGameCode;
import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.storage.YFStorageAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.garlavel.libmediation.analytics.IFAnalytics;
import com.garlavel.libmediation.analytics.IFAnalyticsInfo;
import com.garlavel.libmediation.bridge.Android2Unity;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class GarlaVelSDK {

    /**
     * Lazily created singleton; instance() is the only place that assigns it.
     */
    private static GarlaVelSDK mSigleInstance = null;
    private Activity mActivity = null;
    private CDKeyHandler mCDKeyHandler = null;
    /**
     * Base address to which getFacebookPageURL appends the page id taken from manifest metadata.
     */
    private static String FACEBOOK_URL = "https://m.facebook.com/";

    /**
     * Both review fields are filled by preInAppRatting; intentToMarket uses the in-app review only
     * when both are non-null.
     */
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo = null;

    /**
     * Stays 0 until initializeUmpAndPrivacy or a UMP callback writes it, so getUMPStatus returns 0
     * before either has run.
     */
    private int privacyCode = 0;

    public static GarlaVelSDK instance() {
        if (mSigleInstance == null) {
            synchronized (GarlaVelSDK.class) {
                // Second check under the lock keeps two threads that both passed the outer check
                // from each creating an instance.
                if (mSigleInstance == null) {
                    mSigleInstance = new GarlaVelSDK();
                }
            }
        }

        return mSigleInstance;
    }

    /**
     * Private so instance() is the only way to obtain the object.
     */
    private GarlaVelSDK() {

    }

    /**
     * UmpListener 回调
     */
    private UmpListener umpListener = new UmpListener() {
        // A successful update copies the consent status only when it is 1 or 3; any other status
        // leaves privacyCode unchanged.
        @Override
        public void onConsentInfoUpdateSuccess() {
            Log.i("UMPTEST", "UmpListener 表单[ump弹窗]加载成功");
            int consentStatus = BaseAgent.getConsentStatus();
            switch (consentStatus) {
                case ConsentInformation.NOT_REQUIRED:
                    privacyCode = 1;
                    break;
                case ConsentInformation.OBTAINED:
                    privacyCode = 3;
                    break;
            }
        }

        // A failed update sets privacyCode to 1, so the caller still gets a nonzero status.
        @Override
        public void onConsentInfoUpdateFailure(FormError formError) {
            privacyCode = 1;
        }

        // Uses the same status mapping as onConsentInfoUpdateSuccess: only 1 or 3 are copied.
        @Override
        public void onConsentFormLoadSuccess(ConsentForm consentForm) {
            Log.d("UMPTEST", "UmpListener 表单[ump弹窗]加载成功");
            int consentStatus = BaseAgent.getConsentStatus();
            switch (consentStatus) {
                case ConsentInformation.NOT_REQUIRED:
                    privacyCode = 1;
                    break;
                case ConsentInformation.OBTAINED:
                    privacyCode = 3;
                    break;
            }
        }

        // A form that fails to load sets privacyCode to 1, the same as a failed info update.
        @Override
        public void onConsentFormLoadFailure(FormError formError) {
            privacyCode = 1;
        }

        // Unlike the load callbacks, this stores whatever status BaseAgent reports, so
        // getUMPStatus can return values other than 0, 1 or 3.
        @Override
        public void onConsentFormDismissed(FormError formError) {
            privacyCode = BaseAgent.getConsentStatus();
        }

        // Every generic form callback sets privacyCode to 1, whatever its code and message are.
        @Override
        public void onFormCallback(int i, String s) {
            privacyCode = 1;
        }
    };

    /**
     * Stores the activity before anything else, because later calls read mActivity. Configures
     * BaseAgent to show only the UMP form automatically with the under-age tag off, and registers
     * umpListener so its callbacks update privacyCode. It then starts the analytics session,
     * social network and game code modules.
     */
    public void init(Activity activity) {
        mActivity = activity;
        BaseAgent.setTagForUnderAgeOfConsent(false);
        BaseAgent.autoShowPolicy(true);
        BaseAgent.onlyShowUmp(true);
        BaseAgent.setUmpListener(umpListener);

        IFAnalytics.instance().startSession(activity, 1);
        SocialNetworkCenter.instance().init(activity);
        YFGameCode.init(activity);
    }

    public String GetOnlineParam(String strOnlineKey){
        return "";
    }

    public void sendEvent(String strEvent) {
        sendEventWithParam(strEvent, null, null);
    }

    public void sendEventWithParam(String strEvent, String strKey, String strValue) {
    }

    /**
     * A null strEvent throws here at the first equals call.
     */
    public void adjustTrack(String strEvent)
    {
        // For two specific tokens a Firebase event is logged as well; for example "rywkbt" logs
        // U_2lv1_start_lv and is still sent to Adjust below. Every token reaches Adjust.
        if(strEvent.equals("rywkbt"))
        {
            IFAnalytics.instance().getFireBase().logEvent("U_2lv1_start_lv", null);
        }

        if(strEvent.equals("v1bl4p"))
        {
            IFAnalytics.instance().getFireBase().logEvent("T_usegems_resource_op", null);
        }

        Adjust.trackEvent(new AdjustEvent(strEvent));
    }

    public void trackEventIF(String strEvent, String strValue) {
        IFAnalytics.instance().trackEvent(strEvent, strValue);
    }

    /**
     * Sends a levelenter event whose map holds model and level_id, with the level kept as an
     * Integer.
     */
    public void trackEnterLevelEvent(String strModel, int nLevel) {
        Map<String, Object> map = new HashMap<>();
        map.put("model", strModel);
        map.put("level_id", nLevel);
        YFDataAgent.trackEvents("levelenter", map);
    }

    public void trackLevelResultEvent(String strModel, int nLevel, String strResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("model", strModel);
        map.put("level_id", nLevel);
        map.put("level_result", strResult);
        YFDataAgent.trackEvents("levelresult", map);
    }

    /**
     * Sets user properties instead of sending an event, so the values replace earlier gem, coin
     * and level values.
     */
    public void trackPlayerInfoEvent(int nGem, int nCoin, int nLevel) {
        Map<String, Object> map = new HashMap<>();
        map.put("gem", nGem);
        map.put("coin", nCoin);
        map.put("level", nLevel);
        YFDataAgent.trackUserSet(map);
    }

    /**
     * Parses strJson as a JSON object and copies its entries into a plain map before sending them.
     * For example {"a":1,"":2} sends only a=1. Any exception during parsing or copying is logged,
     * and no event is sent.
     */
    public void trackEASEvent(String strEvent, String strJson) {
        try {
            JSONObject object = JSONObject.parseObject(strJson);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                // Entries with an empty key are skipped
                if (entry.getKey().equals("")) {
                    continue;
                }
                map.put(entry.getKey(), entry.getValue());
            }
            YFDataAgent.trackEvents(strEvent, map);
        } catch (Exception e) {
            Log.e("EASEvent", "trackEASEvent: Parse Data Error");
        }
    }

    /**
     * These three pass the raw JSON string straight to YFDataAgent, without the parsing that
     * trackEASEvent does.
     */
    public void trackEASUserAddEvent(String strJson) {
        YFDataAgent.trackUserAdd(strJson);
    }

    public void trackEASUserSetEvent(String strJson) {
        YFDataAgent.trackUserSet(strJson);
    }

    public void trackEASUserSetOnceEvent(String strJson) {
        YFDataAgent.trackUserSetOnce(strJson);
    }

    public void SendUserLoginEvent(String strAccount, String strValue) {
        YFDataAgent.setLoginAccount(strAccount, strValue);
    }

    /**
     * The four values are passed to IFAnalytics unchanged.
     */
    public void trackBoostEvent(int nModel, int nLevel, int nMode, String strValue) {
        IFAnalytics.instance().trackBoostEvent(nModel, nLevel, nMode, strValue);
    }

    /**
     * The review request completes asynchronously, and reviewInfo is set only if it succeeds.
     * Until then, or if it fails, intentToMarket falls back to the store page.
     */
    public void preInAppRatting() {
        reviewManager = ReviewManagerFactory.create(mActivity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    /**
     * getAdvertisingIdInfo does blocking work and throws when called on the main thread. Any
     * exception is logged and the empty string is returned.
     */
    public String getDeviceUniqueNumber() {
        String deviceUniqueNumber = "";
        try {
            deviceUniqueNumber = AdvertisingIdClient.getAdvertisingIdInfo(mActivity).getId();

        } catch (Exception ex) {
            Log.e("GarlaVelSDK", "getDeviceUniqueNumber error");
        }

        return deviceUniqueNumber;
    }

    public String getChannelName() {
        return IFAnalyticsInfo.getChannel(mActivity);
    }

    public void intentToMarket() {
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(mActivity, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // The flow has finished; whatever the result, the review info is used up.
                reviewInfo = null;
            });
            return;
        }
        String rateUrl = "market://details?id=" + mActivity.getPackageName();
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(rateUrl));
        if (myIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            safeStartActivity(mActivity, myIntent);
        } else {
            String website = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
            myIntent.setData(Uri.parse(website));
            safeStartActivity(mActivity, myIntent);
        }
    }

    /**
     * Opens the given address inside PrivacyActivy, which receives it through the "url" extra.
     */
    public void showWebsite(String strWebsite) {
        Intent intent = new Intent(mActivity, PrivacyActivy.class);
        intent.putExtra("url", strWebsite);
        safeStartActivity(mActivity, intent);
    }

    public void showExit() {

    }

    public void storageExitApp() {
        YFStorageAgent.exitApp();
    }

    public void deleteAllData() {
        SocialNetworkCenter.instance().getNativeNetWork().deleteAllData();
    }

    /**
     * Asynchronous: on success the time string is pushed to the game through Android2Unity's
     * HandleTimeResult. On failure nothing is sent back.
     */
    public void getServerTime() {
        TimeCallBack timeCallBack = new TimeCallBack() {
            @Override
            public void onSuccess(String time) {
                Android2Unity.instance().callUnity3D("HandleTimeResult", time);

            }

            @Override
            public void onFail(int code, String error) {
            }
        };
        BaseAgent.getTime(timeCallBack);
    }

    /**
     * The storage methods below all delegate to the native network of SocialNetworkCenter, which
     * owns the stored values.
     */
    public void setData(String strKey, String strValue) {
        SocialNetworkCenter.instance().getNativeNetWork().setData(strKey, strValue);
    }

    public String getData(String strKey) {
        return SocialNetworkCenter.instance().getNativeNetWork().getData(strKey);
    }

    public void commitdata() {
        SocialNetworkCenter.instance().getNativeNetWork().commitData();
    }

    public String getRemoteData(String strKey) {
        return SocialNetworkCenter.instance().getNativeNetWork().getRemoteData(strKey);
    }

    public void setStorage(int nDate) {
        SocialNetworkCenter.instance().getNativeNetWork().setStorage(nDate);
    }

    /**
     * Logs in only on network 3570, while logoutNetWork logs out of both 3568 and 3570.
     */
    public void login() {
        SocialNetworkCenter.instance().getNetWork(3570).login();
    }

    public void logoutNetWork() {
        SocialNetworkCenter.instance().getNetWork(3568).logout();

        SocialNetworkCenter.instance().getNetWork(3570).logout();
    }

    public boolean isSocialAccount() {
        return SocialNetworkCenter.instance().getNativeNetWork().isSocialAccount();
    }

    public void bindFacebookAccount() {
        SocialNetworkCenter.instance().getNativeNetWork().bindFacebookAccount();
    }

    public void bindGoogleAccount() {
        SocialNetworkCenter.instance().getNativeNetWork().bindGoogleAccount();
    }

    public int getAccountType() {
        return SocialNetworkCenter.instance().getNativeNetWork().getAccountType();
    }

    public void openCloudArchive() {
        SocialNetworkCenter.instance().getNativeNetWork().openCloudArchive();
    }

    /**
     * The host Activity must forward its onActivityResult here so that login and binding results
     * reach SocialNetworkCenter.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SocialNetworkCenter.instance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls pullData on the native network.
     */
    public void saveData() {
        SocialNetworkCenter.instance().getNativeNetWork().pullData();
    }

    /**
     * The handler is created on the first call and reused afterwards, so every verification shares
     * one CDKeyHandler bound to mActivity.
     */
    public void verifyCDKey(String strCode) {
        if (mCDKeyHandler == null) {
            mCDKeyHandler = new CDKeyHandler(mActivity);
        }
        mCDKeyHandler.VerifyCDKey(strCode);
    }

    /**
     * On failure it returns the marker text "version name error!", so sendEmail's subject is never
     * built from an empty version.
     */
    public String getVersionName() {
        String verName = "";
        try {
            verName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            verName = "version name error!";
        }
        return verName;
    }

    /**
     * Catches Throwable, not just Exception, so any failure while reading the label gives the
     * marker text "app name error!".
     */
    public String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = mActivity.getPackageManager();
            ApplicationInfo applicationInfo = mActivity.getApplicationInfo();
            appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            Log.i("GarlaVelSDK", "getAppName >> e:" + e.toString());
            appName = "app name error!";
        }
        return appName;
    }

    /**
     * The subject joins app name and version; for app "Foo" at version 1.2 it reads
     * "Foo(android-v1.2)". A chooser opens only if some app handles mailto, otherwise a short
     * toast is shown.
     */
    public void sendEmail() {
        Uri mailto = Uri.parse("mailto:support@team.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto);

        String subject = getAppName() + '(' + "android" + "-v" + getVersionName() + ')';

        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            safeStartActivity(mActivity, Intent.createChooser(intent, ""));
        } else {
            Toast.makeText(mActivity, "find mail app falied !", Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Paired with onPause so that Adjust sees the Activity lifecycle; the host must call both from
     * its own callbacks.
     */
    public void oResume() {
        Adjust.onResume();
    }

    public void onPause() {
        Adjust.onPause();
        SocialNetworkCenter.instance().getNativeNetWork().onPause();
    }

    /**
     * Returns "" for non-social accounts. Otherwise it casts network 3568 to FaceBookNetwork to
     * read the nickname.
     */
    public String getFBNickName() {
        if (isSocialAccount() == false) {
            return "";
        }
        return ((FaceBookNetwork) SocialNetworkCenter.instance().getNetWork(3568)).getFBUserNickName();
    }

    /**
     * Reads the FACEBOOK_PAGE_ID metadata entry and appends it to FACEBOOK_URL.
     */
    private String getFacebookPageURL() {
        String PageID = Utils.getMetaData(mActivity, "FACEBOOK_PAGE_ID");
        return FACEBOOK_URL + PageID;
    }

    /**
     * For region "gb" or an EU flag of 1, privacyCode is left for the UMP callbacks to set.
     * Everywhere else it is set to 1 at once.
     */
    public void initializeUmpAndPrivacy() {
        String geo = BaseAgent.getGeo();
        int eu = BaseAgent.isEu();
        if (geo.equals("gb") || eu == 1) {
            // UK and EU users get their status from the UMP callbacks
            return;
        } else {
            privacyCode = 1;
        }
    }

    public int getUMPStatus() {
        return privacyCode;
    }

    public void intentToFacebookMainPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getFacebookPageURL()));
        safeStartActivity(mActivity, intent);
    }

    public String getRegion() {
        return BaseAgent.getGeo();
    }
    /**
     * Logs a debug line and returns without launching when the intent is null; otherwise it starts
     * the activity from the given Activity.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
