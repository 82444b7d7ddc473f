/*
 * Entry screen that starts two ad loads as it opens: an interstitial, and a native ad through an
 * AdLoader. Each reports to a listener class that receives this activity. All four images follow
 * one tap rule. When the interstitial has loaded, a loading dialog appears and the ad is shown
 * three seconds later. Otherwise the tap opens Username_Activity at once. In the ad case the tap
 * handler starts no activity itself.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import common.helper.AdHelper;
import common.app.base.InterstitialListener;
import common.app.base.NativeAdListener;
import common.app.base.AdLoadListener2;

public class Start_Activity extends AppCompatActivity {

    public ImageView firstImage, secondImage, thirdImage, fourthImage;
    public InterstitialAd interstitialAd;
    public UnifiedNativeAd nativeAd;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_);

        // isLoaded() in the tap handlers stays false until this load succeeds, so early taps skip
        // the ad and go straight to Username_Activity.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        // Load results arrive later on the main thread, so attaching the listener after loadAd
        // still happens before any result is reported.
        interstitialAd.setAdListener(new InterstitialListener(Start_Activity.this));

        // The native_advance unit id is used here. The loaded unified ad goes to NativeAdListener,
        // and load events such as failures go to AdLoadListener2.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advance));
        builder.forUnifiedNativeAd(new NativeAdListener(Start_Activity.this));
        AdLoader adLoader = builder.withAdListener(new AdLoadListener2(Start_Activity.this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

        firstImage = findViewById(R.id.image1);
        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same check and 3000 ms delay are repeated in all four image handlers, so a
                // change to this flow has to be made in each one.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(Start_Activity.this);
                    // A Handler built without arguments binds to the current thread's looper,
                    // which is the main thread here. So show() and the dialog dismissal run on the
                    // UI thread 3000 ms later.
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            // Dismissal comes after show(), so the dialog covers the whole delay
                            // until the ad is on screen.
                            AdHelper.dismissLoadingDialog(Start_Activity.this);
                        }
                    }, 3000);
                } else {
                    // When no ad is ready, navigation happens at once and no dialog is shown.
                    startActivity(new Intent(Start_Activity.this, Username_Activity.class));
                }
            }
        });
        // Behaves the same as the first image's handler.
        secondImage = findViewById(R.id.image2);
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(Start_Activity.this);

                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Start_Activity.this);
                        }
                    }, 3000);
                } else {
                    startActivity(new Intent(Start_Activity.this, Username_Activity.class));

                }
            }
        });
        // Behaves the same as the first image's handler.
        thirdImage = findViewById(R.id.image3);
        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(Start_Activity.this);

                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Start_Activity.this);
                        }
                    }, 3000);
                } else {
                    startActivity(new Intent(Start_Activity.this, Username_Activity.class));

                }
            }
        });
        // Behaves the same as the first image's handler; all four images lead to the same flow.
        fourthImage = findViewById(R.id.image4);
        fourthImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(Start_Activity.this);
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Start_Activity.this);
                        }
                    }, 3000);
                } else {
                    startActivity(new Intent(Start_Activity.this, Username_Activity.class));

                }
            }
        });


    }


}
