/*
 * Hub screen offering three choices (home, random call, friend call), a banner ad and a tappable
 * panel that opens a web page in a Chrome custom tab. Each choice first checks whether the AdMob
 * interstitial has loaded. If it has, a loading dialog covers a 3000 ms wait before the ad is
 * shown, and nextScreen records which choice was made. If it has not, the matching activity starts
 * at once and this one finishes. Unity, Audience Network and AdMob are all initialised in
 * onCreate, and back navigation may show a Unity video ad.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;


import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelrarel.livetalk.util.Utils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import common.helper.AdHelper;

public class CustomCall_Activity extends AppCompatActivity {
    public InterstitialAd interstitialAd;

    // Which screen to open once the interstitial is closed (0 home, 1 random call, 2 friend call)
    public int nextScreen;
    public AdView adView;
    /*Unity Fields*/
    public String unityPlacementId = "video";
    public Boolean unityTestMode = false;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_custom_call_);
        // Flags are applied after setContentView, so the window goes fullscreen with the layout
        // already attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /*
         * Make Unity Ads
         * ------------------------------
         * */
        UnityAdsListener unityListener = new UnityAdsListener();
        // Test mode stays off, so Unity serves live ads; the listener passed here ignores every
        // callback.
        UnityAds.initialize(this, this.getString(R.string.unitId), unityListener, this.unityTestMode);
        /*
         * Make FB ads
         * -----------------------------
         * */
        AudienceNetworkAds.initialize(this);
        /*
         * initiate Admob
         * -----------------------
         * */
        MobileAds.initialize(this, getString(R.string.APP_ID));
        // Prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(CustomCall_Activity.this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        Utils.register(interstitialAd);
//         Interstitial ad Listener
        interstitialAd.setAdListener(new CustomCallAdListener(this));
        RelativeLayout relativeLayout = findViewById(R.id.wincash);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Open the page in a Chrome custom tab
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(CustomCall_Activity.this, R.color.colorPrimary))
                        .build();
                // Pinning the package sends the tab to Chrome rather than to the user's default
                // browser.
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(CustomCall_Activity.this, Uri.parse("https://217.win.qureka.com"));
            }
        });
        adView = findViewById(R.id.adView);
        // A default request with no targeting options; the banner loads independently of the
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ad path shows it 3000 ms after showLoadingDialog and does not finish this
                // activity; navigation is then left to the ad listener through nextScreen.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(CustomCall_Activity.this);
                    // A Handler created on the UI thread posts back to it, so show() and the
                    // dialog dismissal run on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(CustomCall_Activity.this);
                            nextScreen = 0;
                        }
                    }, 3000);
                } else {
                    Intent intent = new Intent(CustomCall_Activity.this, Username_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        findViewById(R.id.randomcall).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(CustomCall_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(CustomCall_Activity.this);
                            nextScreen = 1;
                        }
                    }, 3000);
                } else {
                    // The random-call and friend-call fallbacks both open
                    // Video_Call_Main_Activity; only the ad path tells them apart, through
                    // nextScreen 1 or 2.
                    Intent intent = new Intent(CustomCall_Activity.this, Video_Call_Main_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        final ImageView freetofriend = findViewById(R.id.ftofvideocall);
        freetofriend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(CustomCall_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(CustomCall_Activity.this);
                            nextScreen = 2;
                        }
                    }, 3000);
                } else {
                    Intent intent = new Intent(CustomCall_Activity.this, Video_Call_Main_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Required by UnityAds.initialize, but every callback is empty, so ready, finish and error
     * events have no effect here.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    /**
     * The next screen is started first, then any ready Unity ad is shown over it, and this
     * activity finishes through super.finish() instead of the default back handling.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, Country_Activity.class));
        /*
         * Show Unity ad
         * ------------------------------
         * */
        if (UnityAds.isReady(unityPlacementId)) {
            UnityAds.show(this);
        }
        super.finish();
    }
}
