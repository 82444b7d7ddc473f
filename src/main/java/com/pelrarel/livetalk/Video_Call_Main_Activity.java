/*
 * Runs a home screen that opens V_LiveVideoCallActivity. It reads flags and the display name from
 * Constant, starts an install-referrer check, enqueues a getOnlineUser request, loads a Google
 * interstitial, sets up IronSource and loads its interstitial, and fills Constant.emojiList from
 * the emojis assets. The call button shows the Google interstitial after a 4000 ms loading dialog
 * when that ad is loaded. Otherwise it goes through requestCall to connect(), which starts the
 * call screen once camera and microphone permissions are held. The settings icon opens
 * SettingsActivity and may also show an IronSource interstitial. The static callState is shared
 * across instances and reset from 3 to 0 on resume.
 */
package com.pelrarel.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import d.a.b.a.InterstitialHelper;
import common.helper.AdHelper;
import d.i.a.AcceptProcessListener;
import d.i.a.FullAdListener;
import d.i.a.IronSourceListener;
import d.i.a.AdLoadListener;
import d.i.a.ReferrerCallbackListener;
import app.video.call.api.AdManager;
import app.video.call.api.AdRequestService;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Video_Call_Main_Activity extends AppCompatActivity {
    /**
     * Static and shared by all instances; onResume resets only the value 3, to 0.
     */
    public static int callState = 0;
    public Button txtTapToCall;
    public TextView txtWaitingMessage;
    public TextView txtDisplayName;
    public ImageView imgGenderType;
    public RelativeLayout linGender;
    public ImageView imgMoreOption;
    public InterstitialAd interstitialAd;
    /**
     * Static entry point for code holding this activity; it only delegates to connect().
     */
    public static  void requestCall(Video_Call_Main_Activity videoCallMainActivity) {
        videoCallMainActivity.connect();
    }

    /**
     * EasyPermissions reruns this method after every permission under request code 111 is granted,
     * so the request below must use the same 111.
     */
    @AfterPermissionGranted(111)
    private void connect() {
        // If either camera or microphone is missing, both are requested and the call screen does
        // not open yet.
        String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
        if(EasyPermissions.hasPermissions(this, perms)) {
            startActivity(new Intent(this, V_LiveVideoCallActivity.class));
        } else {
            EasyPermissions.requestPermissions(this, "Need some permissions", 111, perms);
        }
    }

    /**
     * Finishes the activity directly instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        //remove the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity_);

        imgMoreOption = findViewById(R.id.imgMoreOption);
        imgGenderType = findViewById(R.id.imgGenderType);
        txtDisplayName = findViewById(R.id.txtDisplayName);
        linGender = findViewById(R.id.linGender);
        txtTapToCall = findViewById(R.id.txtTapToCall);
        txtWaitingMessage = findViewById(R.id.txtWaitingMessage);

        // The first-time flag is taken before Constant.init runs; the dialog check below reads it
        // again after init.
        boolean sound = Constant.isFirstTime(this);
        String displayName = Constant.getDisplayName(this);
        Constant.init(this);
        // First-launch handling needs both the female flag and the first-time flag to be true.
        if (Constant.isFemale(this) && sound) {
            Constant.onFirstLaunch(this);
        }
        txtDisplayName.setText(displayName);

        boolean referrer = Constant.isReferrerChecked(this);
        // The referrer connection starts only under the female flag and while the referrer is not
        // yet marked checked; ReferrerCallbackListener gets the result.
        if (Constant.isFemale(this) && !referrer) {
            InstallReferrerClient.newBuilder(Video_Call_Main_Activity.this).build().
                    startConnection(new ReferrerCallbackListener(this));
        }

        // The request is enqueued asynchronously, so onCreate continues at once; AdLoadListener
        // handles the reply or the failure.
        AdManager.getClient().create(AdRequestService.class)
                .getOnlineUser(Constant.getDisplayName(this), Constant.getDeviceId())
                .enqueue(new AdLoadListener(this));

        // The ad unit id is set before loading begins; FullAdListener is attached right after the
        // load call.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit) );
        InterstitialHelper.loadAd(this.interstitialAd);
        this.interstitialAd.setAdListener(new FullAdListener(this));

        // The IronSource setup calls run in this fixed order, each using the Ironsource string resource
        // where one is passed.
        IronSource.init(this, getString(R.string.Ironsource));
        IronSource.d2(this);
        IronSource.shouldTrackNetworkState(this, true);
        IronSource.S0(getString(R.string.Ironsource));
        // Loading starts before the IronSource listener is set on the next line.
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new IronSourceListener(this));


        boolean firstime = Constant.isFirstTime(this);
        // The dialog cannot be cancelled, so only its accept button, handled by
        // AcceptProcessListener, closes it.
        if (firstime) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.alertdialog_content));
            builder.setIcon(R.drawable.ic_report_uer);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.accept_process), new AcceptProcessListener(this));
            builder.show();

        }

        // Each file name under assets/emojis goes into a fresh emojiList in the order list()
        // returns; for example, two files give two entries. If list() throws, emojiList keeps its
        // previous value.
        try {
            String[] files = getAssets().list("emojis");
            Constant.emojiList = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                Constant.emojiList.add(files[i]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.txtTapToCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tap goes straight to the call flow if the ad is null, still loading or
                // failed.
                boolean loaded = interstitialAd != null && interstitialAd.isLoaded();
                // In this branch no call is requested; the tap only shows the loading dialog and,
                // after 4000 ms, the ad, then dismisses the dialog.
                if (loaded) {
                    AdHelper.showLoadingDialog(Video_Call_Main_Activity.this);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            interstitialAd.show();
                            AdHelper.dismissLoadingDialog(Video_Call_Main_Activity.this);
                        }
                    }, 4000);
                    return;
                }
                Video_Call_Main_Activity.requestCall(Video_Call_Main_Activity.this);
            }
        });
        this.linGender.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        this.imgMoreOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Video_Call_Main_Activity.this, SettingsActivity.class);
                // Settings opens first; then, if an IronSource interstitial is ready, it is shown
                // with the Ironsource string.
                startActivity(intent);
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(getString(R.string.Ironsource));
                }
            }
        });

        Constant.isFemale(this);
    }

    @Override
    public void onDestroy() {
        // nativeAd is a shared static, destroyed here before the superclass teardown.
        if (Constant.nativeAd != null) {
            Constant.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwarding to EasyPermissions lets it invoke the @AfterPermissionGranted(111) method
        // once permissions are granted.
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Values other than 3 survive the resume unchanged.
        if (callState == 3) {
            callState = 0;
        }
    }


}
