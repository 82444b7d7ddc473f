/*
 * Shows an age screen with a timed image slider and several ad units, then sends the user on to
 * Start_Activity. onCreate sets things up in this order: Unity Ads, a Google interstitial, two
 * banners, the slider and its Timer, a custom-tab link and a Facebook interstitial. The go button
 * either shows the loaded Google interstitial after a loading dialog or navigates at once. The
 * Timer and the Facebook ad created in onCreate are released in onDestroy, and back navigation
 * returns to Username_Activity.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import common.helper.AdHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.screens.helpers.AgeFacebookAdListener;
import com.screens.helpers.AgeInterstitialListener;
import com.screens.helpers.ImageSliderAdapter;
import com.screens.helpers.SlideAdvanceRunnable;
import com.screens.helpers.SlideTimerTask;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Timer;

public class AgeActivity  extends AppCompatActivity {


    /**
     * Drawable ids for the slider, in display order; onCreate copies them into slideImages, so the
     * pager shows these four pages in this sequence.
     */
    public static final Integer[] SLIDE_IMAGES = {R.drawable.q1,R.drawable.gamezope1,R.drawable.q3,R.drawable.gamezope2};

    public String logTag = AgeActivity.class.getSimpleName();
    /**
     * Passed to UnityAds.initialize as its test-mode flag; false requests live ads rather than
     * test ads.
     */
    public Boolean testMode = false;

    public ArrayList<Integer> slideImages = new ArrayList<>();

    /**
     * Both fields are static, so one pager reference and one page index exist per process and are
     * shared by every AgeActivity instance; currentPage is not reset to 0 when a new instance is
     * created.
     */
    public static ViewPager mPager;
    public static int currentPage = 0;


    public AdView adView;
    public AdView adView1;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Assigned in onCreate and cancelled in onDestroy; the null check there covers a destroy that
     * happens before the timer was assigned.
     */
    public Timer swipeTimer;

    @Override
    public void onBackPressed() {

        // Back goes to Username_Activity; finish() drops this screen from the stack so it is not
        // shown again on return.
        startActivity(new Intent(this, Username_Activity.class));
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age);
        // Both arguments are the same flag, so FLAG_FULLSCREEN is set and no other window flag is
        // touched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        AgeActivity.AgeUnityAdsListener listener = new AgeActivity.AgeUnityAdsListener();
        UnityAds.initialize(this, getString(R.string.unitId), listener, testMode);

        // The Google interstitial starts loading here; the go button later checks isLoaded() to
        // choose between showing it and navigating directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AgeInterstitialListener(this));


        // Each banner gets its own AdRequest; both ids must exist in activity_age, since loadAd is
        // called on the looked-up view without a null check.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        adView1 = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);



        MobileAds.initialize(this, getString(R.string.APP_ID));



        // Appends the four ids to a list created with this instance, so a recreated activity again
        // starts with exactly four entries.
        for(int i=0;i<SLIDE_IMAGES.length;i++)
            slideImages.add(SLIDE_IMAGES[i]);

        mPager = findViewById(R.id.viewPager);

        mPager.setAdapter(new ImageSliderAdapter(this,slideImages));


        // new Handler() binds to the current looper, which is the UI thread's because onCreate
        // runs there; SlideTimerTask receives this handler together with the Update runnable.
        final Handler handler = new Handler();
        final Runnable Update = new SlideAdvanceRunnable(this);

        // Advance the image slider every 4 seconds
        swipeTimer = new Timer();
        // The first slide change comes after 4000 ms and then every 4000 ms, until onDestroy
        // cancels the timer.
        swipeTimer.schedule(new SlideTimerTask(this,handler, Update), 4000, 4000);

        ImageView myButton = findViewById(R.id.qreka);

        myButton.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                String url = "https://217.win.qureka.com";
                // Open the link in a Chrome custom tab
                CustomTabsIntent customTabIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(AgeActivity.this, R.color.colorPrimary))
                        .build();
                // Restricts the intent to the Chrome package, so the system does not offer another
                // browser; the toolbar uses colorPrimary.
                customTabIntent.intent.setPackage("com.android.chrome");
                customTabIntent.launchUrl(AgeActivity.this, Uri.parse(url));
            }
        });

        // The ad unit id comes from the fb_interstitial string; the listener receives this
        // activity, and the ad is destroyed in onDestroy.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interstitial));
        AgeFacebookAdListener facebookAdListener = new AgeFacebookAdListener(this);
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());


        Button b = findViewById(R.id.go);
        b.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                // The ad is shown only once loaded. Otherwise the user goes straight to
                // Start_Activity and this screen finishes.
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    AdHelper.showLoadingDialog(AgeActivity.this);
                    // show() runs 3000 ms after showLoadingDialog, on the UI thread. This branch
                    // does not itself start Start_Activity or finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            // The dialog is dismissed in the same delayed runnable, immediately
                            // after show() is called.
                            AdHelper.dismissLoadingDialog(AgeActivity.this);

                        }
                    },3000);
                } else {
                    Intent intent = new Intent(AgeActivity.this, Start_Activity.class);
                    startActivity(intent);
                    finish();
                }


            }
        });
    }

    /**
     * Releases the Facebook ad and cancels the timer before the superclass call, so no further
     * SlideTimerTask is scheduled once the activity is gone; Timer.cancel does not interrupt a run
     * already in progress.
     */
    @Override public void onDestroy() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();

    }
    /**
     * All four callbacks are empty, so Unity Ads events are received and ignored; an instance
     * exists only to be passed to UnityAds.initialize.
     */
    private class AgeUnityAdsListener implements IUnityAdsListener {
        AgeUnityAdsListener() {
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
