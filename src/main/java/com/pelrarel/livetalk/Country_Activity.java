/*
 * Shows a country picker whose ten flag images all lead to CustomCall_Activity, each with an
 * interstitial tied to the choice. onCreate starts Unity Ads, IronSource, Google Mobile Ads and
 * the Facebook Audience Network. It also loads one IronSource interstitial, one Google
 * interstitial and a banner, then wires each image. Images alternate between two paths. australia,
 * india, europe, new_zealand and london navigate, call setupIronSource and finish. brazil, canada,
 * france, pakistan and south_africa show the Google interstitial after a loading dialog when it is
 * loaded, and navigate immediately otherwise. Back returns to Start_Activity.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import common.helper.AdHelper;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.screens.helpers.CountryInterstitialListener;
import com.screens.helpers.CountryIronSourceListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Country_Activity extends AppCompatActivity {

    /**
     * Read by the five Google-gated click handlers at click time; it is assigned once in onCreate
     * before any click listener exists, so it is non-null by the time a click can arrive.
     */
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Test-mode flag for UnityAds.initialize; false requests live ads.
     */
    public Boolean testMode = false;

    /**
     * IronSource.showInterstitial is called with the Ironsource string only when
     * IronSource.isInterstitialReady() returns true. Otherwise nothing happens.
     */
    public void setupIronSource() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(getString(R.string.Ironsource));
        }
    }

    @Override
    public void  onBackPressed() {

        // Back returns to Start_Activity and finishes, so this picker is not left on the stack.
        startActivity(new Intent(this, Start_Activity.class));
        super.finish();
    }

    /**
     * Banner view from activity_country_, given a single AdRequest in onCreate.
     */
    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        CountryUnityAdsListener listener = new CountryUnityAdsListener();
        UnityAds.initialize(this, getString(R.string.unitId), listener, testMode);

        // These IronSource calls run in this order, before the listener is registered and before
        // MobileAds is initialized. Keep the sequence when editing.
        IronSource.init(this,getString(R.string.Ironsource));
        IronSource.d2(this);
        IronSource.shouldTrackNetworkState(Country_Activity.this, true);
        IronSource.S0(getString(R.string.Ironsource));
        IronSource.loadInterstitial();

        // The listener receives this activity and is registered only after loadInterstitial has
        // already been called.
        IronSource.setInterstitialListener(new CountryIronSourceListener(this));

        // Initialized before the interstitial below is built and loaded; in AgeActivity the same
        // call comes after its ads have started loading.
        MobileAds.initialize(this, getString(R.string.APP_ID));

        // A single load is requested, so this one ad object backs all five gated handlers;
        // whichever is tapped first while isLoaded() is true shows it.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new CountryInterstitialListener(this));

        AudienceNetworkAds.initialize(this);




        // The view must exist in activity_country_, because loadAd is called on it without a null
        // check.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        ImageView myButton = findViewById(R.id.qreka);

        myButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                String url = "https://217.win.qureka.com";
                // Open the link in a Chrome custom tab
                CustomTabsIntent customTabIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(Country_Activity.this, R.color.colorPrimary))
                        .build();
                // Limits the custom tab to the Chrome package instead of letting the system choose
                // a browser.
                customTabIntent.intent.setPackage("com.android.chrome");
                customTabIntent.launchUrl(Country_Activity.this, Uri.parse(url));
            }
        });





        // The user reaches CustomCall_Activity whether or not an IronSource ad is ready, because
        // the ad attempt never blocks the navigation.
        ImageView l1 = findViewById(R.id.australia);
        l1.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                startActivity(intent);
                // Runs after startActivity and before finish, so the interstitial is requested
                // while the call screen is already starting.
                Country_Activity.this.setupIronSource();
                finish();

            }
        });


        ImageView l2 = findViewById(R.id.brazil);
        l2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Ad-gated path. show() fires 4000 ms after showLoadingDialog, longer than the
                // 3000 ms on the age screen. The fallback navigates only when no ad is loaded.
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(Country_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            // This branch neither starts CustomCall_Activity nor finishes this
                            // screen; only the else branch navigates.
                            AdHelper.dismissLoadingDialog(Country_Activity.this);

                        }
                    },4000);

                } else {

                    Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Same path as australia: open the call screen, try the IronSource interstitial, then
        // finish.
        ImageView l3 = findViewById(R.id.india);
        l3.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                startActivity(intent);
                // If isInterstitialReady() is false here, the tap still navigates and finishes
                // with no ad.
                Country_Activity.this.setupIronSource();
                finish();
            }
        });


        // Same gated path as brazil: if the shared interstitialAd is loaded it is shown after 4000
        // ms, otherwise CustomCall_Activity opens and this screen finishes.
        ImageView l4 = findViewById(R.id.canada);
        l4.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(Country_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Country_Activity.this);

                        }
                    },4000);

                } else {

                    Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // IronSource path. When no interstitial is ready, only the navigation and finish take
        // effect.
        ImageView l5 = findViewById(R.id.europe);
        l5.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                startActivity(intent);
                Country_Activity.this.setupIronSource();
                finish();
            }
        });


        // Google-gated path; the delay is 4000 ms, as for the other gated images on this screen.
        ImageView l6 = findViewById(R.id.france);
        l6.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(Country_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Country_Activity.this);

                        }
                    },4000);

                } else {

                    // Reached only when the interstitial is null or not yet loaded, for example
                    // when a tap comes before the load finishes.
                    Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // IronSource path, identical to australia apart from the view it is attached to.
        ImageView l7 = findViewById(R.id.new_zealand);
        l7.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                startActivity(intent);
                Country_Activity.this.setupIronSource();
                finish();
            }
        });


        // Google-gated path, identical to brazil apart from the view it is attached to.
        ImageView l8 = findViewById(R.id.pakistan);
        l8.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(Country_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Country_Activity.this);

                        }
                    },4000);

                } else {

                    Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // Last of the five IronSource-path images; like the others, it finishes this picker after
        // starting the call screen.
        ImageView l9 = findViewById(R.id.london);
        l9.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                startActivity(intent);
                Country_Activity.this.setupIronSource();
                finish();
            }
        });


        // Last of the five Google-gated images; its runnable dismisses the loading dialog through
        // AdHelper right after show() is called.
        ImageView l10 = findViewById(R.id.south_africa);
        l10.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(Country_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Country_Activity.this);

                        }
                    },4000);

                } else {

                    Intent intent = new Intent(Country_Activity.this, CustomCall_Activity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
    /**
     * All four callbacks are empty, so Unity Ads events are ignored; the instance exists only to
     * be passed to UnityAds.initialize in onCreate.
     */
    private class CountryUnityAdsListener implements IUnityAdsListener {
        CountryUnityAdsListener() {
        }

        public void onUnityAdsReady(String placementId) {
        }

        public void onUnityAdsStart(String placementId) {
        }

        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        }

        public void onUnityAdsError(UnityAds.UnityAdsError error, String str) {
        }
    }
}
