/*
 * Shows a call-style screen. A video whose address comes in the video_link extra plays at full
 * size, while the camera preview sits in a small overlay alongside a caller name, an emoji grid
 * and call controls. onCreate wires everything up and starts a timer that runs CallTimerTask once
 * a second. The screen closes when the video ends or disconnect is tapped. onDestroy releases the
 * camera and stops the timer. The activity is also the video view's callback, and those callbacks
 * only log playback and buffering events.
 */
package com.pelrarel.livetalk;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.CameraView;
import com.universalvideoview.UniversalVideoView;

import common.call.state.CallState;
import common.profile.data.UserProfile;
import common.app.base.AdActivity;
import com.pelrarel.livetalk.adapter.EmojiAdapter;
import common.app.base.CallTimerTask;

import java.util.Timer;
import java.util.TimerTask;

public class V_LocalVideoActivity extends AdActivity implements UniversalVideoView.VideoViewCallback {

    public CameraView cameraView;
    public boolean micMuted = false;

    public ImageView micButton;
    public ImageView disconnectButton;
    public ImageView cameraSwitchButton;
    public ImageView likeButton;
    public TextView opponentNameText;
    public TextView durationText;
    public TextView firstLetterText;
    public PercentFrameLayout localVideoLayout;

    public RecyclerView emojiRecycler;
    public EmojiAdapter emojiAdapter;
    public final Handler handler = new Handler();

    public Timer callTimer;
    public TimerTask callTimerTask;
    public long callSeconds = 0;
    public int selectedEmoji;
    public AdView adView;

    public UniversalVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v_activity_local_video);

        String vdo_link = getIntent().getStringExtra("video_link");

        // A missing or empty link closes the screen. The return stops onCreate before any view is
        // looked up or the timer is created.
        if (vdo_link == null || vdo_link.equals("")) {
            finish();
            return;
        }
        Log.e("EEE", vdo_link);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Resets the shared call start time before this call begins.
        CallState.startTime = 0;


        cameraView = findViewById(R.id.camera);
        // Tying CameraView to this activity's lifecycle lets the library open and close the camera
        // along with the activity.
        cameraView.setLifecycleOwner(this);

        opponentNameText = findViewById(R.id.txtNameOfOpponent);
        durationText = findViewById(R.id.txtCallDuration);
        firstLetterText = findViewById(R.id.txtNameFirstLetter);
        String opponentName = new UserProfile().nameSource.getName();
        opponentNameText.setText(opponentName);
        // The name must be at least one character long, or substring(0, 1) throws
        // StringIndexOutOfBoundsException.
        firstLetterText.setText(opponentName.substring(0, 1));


        micButton = findViewById(R.id.imgMic);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        localVideoLayout = findViewById(R.id.local_video_layout);

        // These percentages put the preview at the top right. A left edge at 72% plus a 25% width
        // ends at 97%, leaving a 3% right margin that matches the 3% top offset.
        localVideoLayout.offsetXPercent = 72;
        localVideoLayout.offsetYPercent = 3;
        localVideoLayout.widthPercent = 25;
        localVideoLayout.heightPercent = 25;
        cameraView.setBackgroundResource(R.drawable.fram_drable_show);

        emojiRecycler = findViewById(R.id.recylerViewSelectEmoji);
        // The emoji choices from Constant.emojiList are laid out six per row; the like button
        // shows and hides this grid.
        emojiRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        emojiAdapter = new EmojiAdapter(this, Constant.emojiList);
        emojiRecycler.setAdapter(emojiAdapter);

        videoView = findViewById(R.id.videoView);

        videoView.setVideoURI(Uri.parse(vdo_link));
        Log.e("VideoURL", vdo_link);

        videoView.start();
        videoView.setVideoViewCallback(this);
        // Brought to the front so the camera preview draws over the full-size video.
        localVideoLayout.bringToFront();
        // Marks the video surface secure as well as the window.
        videoView.setSecure(true);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Playback is stopped before finishing, so the screen closes as soon as the video
                // ends.
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                finish();
            }
        });


        Constant.isNetworkAvailable(this);


        micButton.setOnClickListener(view -> {
            // Each tap flips micMuted and swaps the icon to match its new value.
            if (micMuted) {
                micMuted = false;
                micButton.setImageResource(R.drawable.ic_mic_on_icon);
            } else {
                micMuted = true;
                micButton.setImageResource(R.drawable.ic_mic_off_icon);
            }
        });

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (videoView != null) {
                    videoView.stopPlayback();
                }
                finish();
            }
        });

        cameraSwitchButton.setOnClickListener(v -> {
            // The camera does not switch facing while it is capturing a picture or a video.
            if (!cameraView.isTakingPicture() && !cameraView.isTakingVideo()) {
                cameraView.toggleFacing();
            }
        });
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emojiRecycler.getVisibility() == View.VISIBLE) {
                    emojiRecycler.setVisibility(View.GONE);
                } else {
                    emojiRecycler.setVisibility(View.VISIBLE);
                }
            }
        });


        // callSeconds restarts at zero. The task runs on the Timer's own background thread, not
        // the UI thread: first immediately, then every 1000 ms.
        callSeconds = 0l;
        callTimer = new Timer();
        callTimerTask = new CallTimerTask(this);
        callTimer.schedule(callTimerTask, 0, 1000);


    }

    @Override
    public void onDestroy() {
        // A Timer thread keeps running its tasks until cancel() is called, so both releases happen
        // here. The null checks cover the early finish in onCreate, where neither object was
        // created.
        if (cameraView != null) {
            cameraView.destroy();
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("localvideo", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("localvideo", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("localvideo", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("localvideo", "onBufferingStart UniversalVideoView callback");
    }

}
