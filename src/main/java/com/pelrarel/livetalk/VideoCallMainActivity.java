/*
 * Runs the app's home screen. On creation it reads flags and the display name from Constant,
 * starts an install-referrer check, loads a Google interstitial, enqueues a getOnlineUser request
 * with the display name and device id, and fills Constant.emojiList from the emojis asset folder.
 * A tap on the call button does one of two things. If the interstitial is loaded, it shows a
 * loading dialog and shows the ad 4000 ms later. Otherwise it goes through requestCall to
 * connect(), which opens S_LiveVideoCallActivity once camera and microphone permissions are held.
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

import d.a.b.a.InterstitialHelper;
import common.helper.AdHelper;
import d.i.a.AcceptDialogListener;
import d.i.a.AdEventListener;
import d.i.a.ObservableAdListener;
import d.i.a.ReferrerListener;
import app.video.call.api.AdManager;
import app.video.call.api.AdRequestService;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoCallMainActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it; onResume turns 3 back into 0 and leaves other values
     * alone.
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
     * Static entry point for code holding an instance of this activity; it only delegates to
     * connect().
     */
    public static  void requestCall(VideoCallMainActivity videoCallMainActivity) {
        videoCallMainActivity.connect();
    }

    /**
     * EasyPermissions calls this method again once every permission asked for under request code
     * 111 is granted, so the code passed to requestPermissions below must stay 111.
     */
    @AfterPermissionGranted(111)
    private void connect() {
        // Both permissions must be held; if either is missing, the whole array is requested and no
        // activity starts yet.
        String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
        if(EasyPermissions.hasPermissions(this, perms)) {
            startActivity(new Intent(this, S_LiveVideoCallActivity.class));
        } else {
            EasyPermissions.requestPermissions(this, "Need some permissions", 111, perms);
        }
    }

    /**
     * Finishes the activity directly instead of running the default back handling.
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
        setContentView(R.layout.main_activity);

        imgMoreOption = findViewById(R.id.imgMoreOption);
        imgGenderType = findViewById(R.id.imgGenderType);
        txtDisplayName = findViewById(R.id.txtDisplayName);
        linGender = findViewById(R.id.linGender);
        txtTapToCall = findViewById(R.id.txtTapToCall);
        txtWaitingMessage = findViewById(R.id.txtWaitingMessage);

        // The first-time flag is read here before Constant.init runs; the dialog check further
        // down reads it again after init.
        boolean sound = Constant.isFirstTime(this);
        String displayName = Constant.getDisplayName(this);
        Constant.init(this);
        // First-launch handling runs only when the female flag and the first-time flag are both
        // true.
        if (Constant.isFemale(this) && sound) {
            Constant.onFirstLaunch(this);
        }
        txtDisplayName.setText(displayName);

        boolean referrer = Constant.isReferrerChecked(this);
        // The referrer lookup starts only under the female flag and only while the referrer is not
        // yet marked as checked; ReferrerListener receives the connection result.
        if (Constant.isFemale(this) && !referrer) {
            InstallReferrerClient.newBuilder(VideoCallMainActivity.this).build().
                    startConnection(new ReferrerListener(this));
        }

        // The ad unit id is set before loading starts, and the listener is attached right after
        // the load call.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        InterstitialHelper.loadAd(this.interstitialAd);
        this.interstitialAd.setAdListener(new AdEventListener(this));

        // enqueue runs the request asynchronously, so onCreate does not wait; ObservableAdListener
        // handles the response or the failure.
        AdManager.getClient().create(AdRequestService.class)
                .getOnlineUser(Constant.getDisplayName(this), Constant.getDeviceId())
                .enqueue(new ObservableAdListener(this));

        // The dialog is not cancelable, so it closes only through the accept button, whose
        // AcceptDialogListener holds this activity.
        boolean firstime = Constant.isFirstTime(this);
        if (firstime) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.alertdialog_content));
            builder.setIcon(R.drawable.ic_report_uer);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.accept_process), new AcceptDialogListener(this));
            builder.show();

        }

        // emojiList is replaced by a new list holding each file name under assets/emojis; for
        // example, three files give three names in the order list() returns them. If list()
        // throws, emojiList is never reassigned.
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
                // A null or still-loading or failed ad makes this false, and the tap then goes
                // straight to the call flow.
                boolean loaded = VideoCallMainActivity.this.interstitialAd != null && VideoCallMainActivity.this.interstitialAd.isLoaded();
                // With an ad ready, the call is not requested in this branch; the tap only shows
                // the loading dialog and then the ad.
                if (loaded) {
                    AdHelper.showLoadingDialog(VideoCallMainActivity.this);
                    // The Handler is created on the UI thread, so show() and dismissLoadingDialog run on
                    // the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            VideoCallMainActivity.this.interstitialAd.show();
                            AdHelper.dismissLoadingDialog(VideoCallMainActivity.this);
                        }
                    }, 4000);
                    return;
                }
                VideoCallMainActivity.requestCall(VideoCallMainActivity.this);
            }
        });
        this.linGender.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        this.imgMoreOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(VideoCallMainActivity.this, SettingsActivity.class);
                VideoCallMainActivity.this.startActivity(intent);
            }
        });

        Constant.isFemale(this);
    }

    @Override
    public void onDestroy() {
        // nativeAd is a shared static, so destroying this activity destroys it before the
        // superclass teardown runs.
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
        // Forwarding the result to EasyPermissions is what lets it rerun the
        // @AfterPermissionGranted(111) method after a grant.
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only state 3 is reset here; a value such as 1 or 2 is kept across a resume.
        if (callState == 3) {
            callState = 0;
        }
    }


}
