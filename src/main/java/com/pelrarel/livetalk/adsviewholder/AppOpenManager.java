/*
 * Shows a Google app-open ad when the whole app comes to the foreground. The constructor hooks
 * into two lifecycles. The per-activity lifecycle is used only to remember the current activity,
 * and the process lifecycle's ON_START runs onStart. onStart shows a cached ad on that activity
 * unless one is already on screen. Otherwise it calls loadAd, which starts a load only when no ad
 * is cached and keeps the loaded ad in appOpenAd.
 */
package com.pelrarel.livetalk.adsviewholder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pelrarel.livetalk.MyApplication;

import d.i.a.k2.AppOpenShowCallback;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static and shared; onStart checks it so that no second ad is shown over one already on
     * screen.
     */
    public static boolean isShowingAd = false;

    public AppOpenAd appOpenAd = null;

    /**
     * Holds the activity most recently started or resumed; the destruction of any activity sets it
     * to null.
     */
    public Activity currentActivity;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MyApplication application;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        // Both registrations happen here, so an instance has to be built from MyApplication before
        // activities start, or currentActivity stays unset.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    public void loadAd() {
        if ((this.appOpenAd != null)) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            // Keeping the ad lets the next onStart show it and makes later loadAd calls return
            // early.
            public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                AppOpenManager.this.appOpenAd = appOpenAd;
            }

            // After a failure appOpenAd stays null, so the next onStart starts another load.
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                super.onAppOpenAdFailedToLoad(loadAdError);
            }
        };
        AdRequest build = new AdRequest.Builder().build();
        MyApplication myApplication = this.application;
        AppOpenAd.load(myApplication, "YOUR_APP_OPEN_AD_UNIT_ID", build, 1, this.loadCallback);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // isShowingAd is set while AppOpenShowCallback's ad is on screen.
        if (!isShowingAd && this.appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenShowCallback appOpenShowCallback = new AppOpenShowCallback(this);
            this.appOpenAd.show(this.currentActivity, appOpenShowCallback);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

}
