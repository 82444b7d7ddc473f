/*
 * Loads a banner and an interstitial as the screen opens and, in edit mode (isEdit extra true),
 * fills the name field from the saved preferences. Submitting a blank name shows an error. If the
 * interstitial is ready, a loading dialog shows for three seconds before the ad; that branch saves
 * nothing and starts no activity itself. Otherwise the trimmed name is saved through
 * Constant.saveName and AgeActivity opens.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import common.helper.AdHelper;
import common.app.base.UsernameAdListener;

/**
 * Asks for a display name and then moves on to AgeActivity, with an interstitial shown first when
 * loaded.
 */
public class Username_Activity extends AppCompatActivity  {


    public EditText nameInput;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.NativeAdLayout nativeAdContainer;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username);

        bannerAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        nativeAdContainer = (com.facebook.ads.NativeAdLayout) findViewById(R.id.native_ad_container);
        Handler handler1 = new Handler();

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        interstitialAd.setAdListener(new UsernameAdListener(Username_Activity.this));

        nameInput = findViewById(R.id.edit_name);
        submitButton = findViewById(R.id.txtSubmit);

        // Edit mode reads the saved name with an empty default, so a missing entry leaves the
        // field blank.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            String name = getSharedPreferences(Constant.PREFS_NAME, MODE_PRIVATE).getString(Constant.KEY_NAME, "");
            int age = getSharedPreferences(Constant.PREFS_NAME, MODE_PRIVATE).getInt(Constant.KEY_AGE, 1);
            nameInput.setText(name);
        }

        Constant.isNetworkAvailable(Username_Activity.this);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces counts as empty, so it shows the
                // error instead of moving on.
                if (nameInput.getText().toString().trim().equals("")) {
                    nameInput.setError("Enter display name");
                    nameInput.requestFocus();
                } else {


                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        AdHelper.showLoadingDialog(Username_Activity.this);
                        final Handler handler1 = new Handler();
                        // This Handler runs on the main looper; after 3000 ms it shows the ad and
                        // closes the dialog.
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();
                                AdHelper.dismissLoadingDialog(Username_Activity.this);
                            }
                        }, 3000);
                    }
                    else {

                        // Only this branch saves the name, and leading or trailing spaces are
                        // removed before it is stored and AgeActivity opens.
                        Constant.saveName(Username_Activity.this, nameInput.getText().toString().trim());

                        Intent intent = new Intent(Username_Activity.this, AgeActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
