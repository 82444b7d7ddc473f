/*
 * Builds a full-screen settings screen that loads a banner ad, fills a native-ad slot from the ad
 * cached in Constant.nativeAd, and binds two controls to values kept by Constant: a speaker
 * checkbox and a counter spinner from 1 to 10. showNativeAd inflates the native layout, passes it
 * to populateNativeAdView to fill in the ad's assets, and may then request a fresh ad. The other
 * rows open the privacy policy, a share sheet with an install message, or the rating flow, each
 * through a Constant helper.
 */
package com.pelrarel.livetalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import common.app.base.AdActivity;
import common.app.base.holder.NativeAdViewHolder;

import java.util.ArrayList;

/**
 * Overrides the two native-ad hooks of AdActivity so the ad is drawn into this screen's
 * admob_native_item layout; adCounter and loadNativeAd are inherited, since neither is declared
 * here.
 */
public class SettingsActivity extends AdActivity {
    public TextView privacyText,shareText,rateText;
    public AdView adView;

    @Override
    public void showNativeAd(LinearLayout linearLayoutAd, Context Context) {

        // With no network this method does nothing: the cached ad is not shown and no new one is
        // requested.
        if (Constant.isNetworkAvailable(Context)) {
            // The increment works with the ==1 check below. A counter at 0 becomes 1, is reset to
            // 0 and triggers a new load. A counter already at 1 or more skips the reload and is
            // not reset.
            adCounter++;


            if (Constant.nativeAd != null) {
                try {
                    // The view is inflated with no parent so it can be added to the container
                    // below. An exception from inflating or populating is printed before
                    // removeAllViews runs, so the container keeps its old content.
                    View view = LayoutInflater.from(Context).inflate(R.layout.admob_native_item, null);
                    NativeAdViewHolder holder = new NativeAdViewHolder(view);
                    populateNativeAdView(Constant.nativeAd, holder.adView);
                    // Clearing first keeps a single ad view in the container when this runs again.
                    linearLayoutAd.removeAllViews();
                    linearLayoutAd.addView(view);
                }catch (Exception e) { e.printStackTrace(); }
            }

            // Request the next native ad once the cached one has been shown
            if (adCounter==1) {
                adCounter = 0;
                if (Constant.isNetworkAvailable(SettingsActivity.this)) {
                    loadNativeAd();
                }
            }
        }
    }

    @Override
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        ImageView iconView = adView.findViewById(R.id.ad_icon);
        TextView priceView = adView.findViewById(R.id.ad_price);
        TextView storeView = adView.findViewById(R.id.ad_store);
        RatingBar starRatingView = adView.findViewById(R.id.ad_stars);
        TextView advertiserView = adView.findViewById(R.id.ad_advertiser);

        // Headline, body and call-to-action are overwritten only when present; when one is null,
        // its view keeps the layout's text and stays visible.
        if (nativeAd.getHeadline() != null) {
            headlineView.setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() != null) {
            bodyView.setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() != null) {
            callToActionView.setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();

        // Optional assets are hidden with INVISIBLE rather than GONE, so the layout keeps their
        // space and does not shift between ads that have them and ads that don't.
        if (icon == null) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setImageDrawable(icon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            storeView.setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            starRatingView.setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // Binding the ad to its view comes last, after every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings_activity);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Uses whatever ad Constant.nativeAd holds at this moment; if it is still null, only the
        // reload path in showNativeAd runs.
        showNativeAd(findViewById(R.id.linearAdsNative), this);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.finish();
            }
        });

        ((CheckBox) findViewById(R.id.chkIsSpeakerOn)).setChecked(Constant.isSpeakerOn(this));
        ((CheckBox) findViewById(R.id.chkIsSpeakerOn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Each toggle is saved at once. setChecked ran before this listener was attached,
                // so restoring the saved state does not trigger a save.
                Constant.setSpeakerOn(SettingsActivity.this, checked);
            }
        });

        // Builds the choices "1" to "10" and finds the stored counter's position. For example, a
        // stored 7 matches at i = 7 and gives index 6. A stored value outside 1–10 keeps the
        // default index 4, which selects "5".
        ArrayList<String> counterValues = new ArrayList<>();
        int currentCounter = Constant.getCounter(this);
        int indexOfSelection = 4;
        for (int i = 1; i <= 10; i++) {
            counterValues.add(String.valueOf(i));
            if (currentCounter == i) indexOfSelection = i - 1;
        }
        Spinner spinner = findViewById(R.id.spinnerCounter);
        ArrayAdapter countersAdapter = new ArrayAdapter<String>(this, R.layout.drop_down_list_item, counterValues);
        spinner.setAdapter(countersAdapter);
        spinner.setSelection(indexOfSelection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps back through counterValues, so index 6 saves 7.
                Constant.setCounter(SettingsActivity.this, Integer.valueOf(counterValues.get(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        privacyText=findViewById(R.id.privacy);
        shareText=findViewById(R.id.share);
        rateText=findViewById(R.id.rate);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.openPrivacyPolicy(SettingsActivity.this);
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name, a fixed phrase and a store listing address
                // built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " app install from this link " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                // The intent starts only when Constant.canHandleIntent approves it; otherwise the
                // tap does nothing.
                if (Constant.canHandleIntent(sendIntent, SettingsActivity.this)) {
                    startActivity(sendIntent);
                }
            }
        });

        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.rateApp(SettingsActivity.this);
               
            }
        });
        

    }

}
