package com.pelrarel.livetalk;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelrarel.livetalk.adsviewholder.AppOpenManager;

import d.g.f2;

/**
 * Application entry point; initializes the ad SDKs and push setup once per process.
 */
public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;

    @Override
    public void onCreate(){
        super.onCreate();
        // Static instance is set first so code run during the calls below can read it.
        instance = this;
        // The manager is not stored here; its constructor receives the application.
        AppOpenManager appOpenManager = new AppOpenManager(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(this);
        f2.G(f2.p.VERBOSE, f2.p.NONE);
        f2.g_2 builder = f2.J(this);
        builder.a(f2.s.Notification);
        builder.c(true);
        builder.b();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Called on context attach, before onCreate, so this setup is done before anything else in
        // the app runs.
        MultiDex.install(this);
    }
}
