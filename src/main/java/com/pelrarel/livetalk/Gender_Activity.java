/*
 * Gender picker with a banner ad and a continue button gated by an interstitial. Tapping the male
 * or female row swaps the four selected/unselected icons so only the chosen side shows as
 * selected, and passes the choice to Constant.setFemale. Continue either shows the interstitial
 * after a 3000 ms loading dialog, leaving navigation to GenderAdListener, or opens
 * VideoCallMainActivity directly.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrarel.livetalk.util.Utils;

import common.helper.AdHelper;

/**
 * Gender picker; the selection is stored and read back through Constant.isFemale.
 */
public class Gender_Activity extends AppCompatActivity {

    public Button continueButton;
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * The four icon views work as two pairs; each row's handler makes exactly one icon of each
     * pair visible.
     */
    public ImageView maleUnselectedIcon;
    public ImageView maleSelectedIcon;
    public ImageView femaleUnselectedIcon;
    public ImageView femaleSelectedIcon;
    public RelativeLayout maleLayout;
    public RelativeLayout femaleLayout;
    public TextView headerText;


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_gender);

        interstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        Utils.register(interstitialAd);
//         Interstitial ad Listener
        interstitialAd.setAdListener(new GenderAdListener(this));
        adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        maleUnselectedIcon = findViewById(R.id.male_unselected);
        maleSelectedIcon = findViewById(R.id.male_selected);
        femaleUnselectedIcon = findViewById(R.id.female_unselected);
        femaleSelectedIcon = findViewById(R.id.female_selected);
        continueButton = findViewById(R.id.con);
        headerText = findViewById(R.id.header);
        maleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                maleSelectedIcon.setVisibility(View.VISIBLE);
                maleUnselectedIcon.setVisibility(View.GONE);
                femaleUnselectedIcon.setVisibility(View.VISIBLE);
                femaleSelectedIcon.setVisibility(View.GONE);
                // If neither row is tapped before continuing, no value is set on this screen and
                // Constant keeps whatever it held.
                Constant.setFemale(Gender_Activity.this, false);

            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                maleSelectedIcon.setVisibility(View.GONE);
                maleUnselectedIcon.setVisibility(View.VISIBLE);
                femaleUnselectedIcon.setVisibility(View.GONE);
                femaleSelectedIcon.setVisibility(View.VISIBLE);
                Constant.setFemale(Gender_Activity.this, true);

            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Null or not yet loaded falls through to direct navigation, so the button still
                // works without an ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdHelper.showLoadingDialog(Gender_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();

                            // Runs right after show(), so the loading dialog is dismissed while
                            // the ad is on screen.
                            AdHelper.dismissLoadingDialog(Gender_Activity.this);
                        }
                    }, 3000);
                } else {
                    // This activity is not finished here, so back from the next screen returns to
                    // the picker.
                    Intent intent = new Intent(Gender_Activity.this, VideoCallMainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Back closes the picker without starting any other screen.
     */
    public void onBackPressed() {
        super.finish();

    }

}
