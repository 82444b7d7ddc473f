/*
 * Application subclass that keeps a static reference to itself, creates an AppOpenManager for the
 * app, and initialises AdMob, Audience Network and OneSignal push once at process start.
 */
package com.pelrarel.livetalk;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;
import com.pelrarel.livetalk.adsviewholder.AppOpenManager;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    public static MyApplication instance;

    @Override
    public void onCreate(){
        super.onCreate();
        instance = this;
        new AppOpenManager(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
        // Verbose logging goes to logcat only; the second level suppresses on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }
}
