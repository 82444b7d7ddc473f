/*
 * Plays the video named by the "video_link" extra full screen, styled as a call from the name
 * supplied by UserProfile. The front camera preview sits in a small PercentFrameLayout box in the
 * top-right corner. A Timer ticks every second through CallTimerTask to drive the duration
 * display. The call ends when the video completes or disconnect is pressed. onDestroy releases the
 * camera and cancels the timer, with null checks because onCreate can stop before creating them.
 */
package com.pelrarel.livetalk;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.otaliastudios.cameraview.CameraView;
import com.pelrarel.livetalk.adapter.EmojiAdapter;
import com.universalvideoview.UniversalVideoView;

import common.app.base.AdActivity;
import common.call.state.CallState;
import common.profile.data.UserProfile;

import java.util.Timer;
import java.util.TimerTask;

public class S_LocalVideoActivity extends AdActivity implements UniversalVideoView.VideoViewCallback {

    public CameraView cameraView;
    public ImageView micButton, disconnectButton, cameraSwitchButton, likeButton;
    public PercentFrameLayout localVideoLayout;
    public TextView opponentNameText;
    public TextView nameFirstLetterText, callDurationText;
    public RecyclerView emojiList;
    public Timer callTimer;
    public TimerTask callTimerTask;
    public int selectedEmojiIndex;
    public UniversalVideoView videoView;

    public EmojiAdapter emojiAdapter;

    public boolean micMuted = false;

    /**
     * Created on the main thread, so anything posted to it runs on the UI thread.
     */
    public final Handler uiHandler = new Handler();
    public long callDurationSeconds = 0;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);  // disables screen capture

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_local_video);


        String link = getIntent().getStringExtra("video_link");
        // The return is needed: without it, the rest of onCreate would run with no link and
        // Uri.parse would get null.
        if (link == null || link.equals("")) {
            finish();
            return;
        }


        Log.e("EEE", link);

        // Resets the shared call start time each time this screen opens.
        CallState.startTime = 0;

        adView = findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestBanner);

        cameraView = findViewById(R.id.camera);
        // Binding the camera to the activity lifecycle lets CameraView open and close the camera
        // along with it.
        cameraView.setLifecycleOwner(this);



        opponentNameText = findViewById(R.id.txtNameOfOpponent);
        callDurationText = findViewById(R.id.txtCallDuration);
        nameFirstLetterText = findViewById(R.id.txtNameFirstLetter);

        String opponentName = new UserProfile().nameSource.getName();
        opponentNameText.setText(opponentName);
        // The name must be non-empty, since substring(0, 1) needs at least one character.
        nameFirstLetterText.setText(opponentName.substring(0, 1));
        micButton = findViewById(R.id.imgMic);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        localVideoLayout = findViewById(R.id.local_video_layout);
        // A 25% box offset 72% across leaves 3% on the right, matching the 3% top margin; on a
        // 1080 x 1920 view the box is 270 x 480 px, and the preview is centred inside it.
        localVideoLayout.offsetXPercent = 72;
        localVideoLayout.offsetYPercent = 3;
        localVideoLayout.widthPercent = 25;
        localVideoLayout.heightPercent = 25;

        cameraView.setBackgroundResource(R.drawable.fram_drable_show);

        emojiList = findViewById(R.id.recylerViewSelectEmoji);
        // Six emoji per row.
        emojiList.setLayoutManager(new GridLayoutManager(this, 6));
        emojiAdapter = new EmojiAdapter(this, Constant.emojiList);
        emojiList.setAdapter(emojiAdapter);
        videoView = findViewById(R.id.videoView);
        Uri video = Uri.parse(link);

        videoView.setVideoURI(video);
        Log.e("VideoURL", link);
        videoView.start();
        // The callback is attached after start(), so it receives only the events that follow.
        videoView.setVideoViewCallback(this);


        // Raised above the video view so the preview is drawn on top of the playing video.
        localVideoLayout.bringToFront();
        videoView.setSecure(true);

        // Stops playback and closes the screen when the video ends.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (videoView != null)
                    videoView.stopPlayback();
                finish();
            }
        });

        Constant.init(this);
        /*
         *
         * buttons functionality
         *
         * */
        micButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the flag and icon change; no audio stream is touched here.
                if (micMuted == true) {
                    micMuted = false;
                    micButton.setImageResource(R.drawable.ic_mic_on_icon);
                } else {
                    micMuted = true;
                    micButton.setImageResource(R.drawable.ic_mic_off_icon);
                }


            }
        });

        disconnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (videoView != null)
                    videoView.stopPlayback();
                finish();
            }
        });

        cameraSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Switching sides is skipped while a capture is running.
                if (cameraView.isTakingPicture() || cameraView.isTakingVideo())
                    return;

                cameraView.toggleFacing();
            }
        });

        likeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (emojiList.getVisibility() == View.VISIBLE)
                    emojiList.setVisibility(View.GONE);
                else
                    emojiList.setVisibility(View.VISIBLE);

            }
        });

        callDurationSeconds = 0;
        callTimer = new Timer();
        callTimerTask = new CallTimerTask(this);
        // A zero delay makes the first tick fire at once, then every 1000 ms on the Timer's own
        // background thread.
        callTimer.schedule(callTimerTask, 0, 1000);

    }

    @Override
    public void onDestroy() {
        // cameraView and callTimer are still null if onCreate finished early over a missing link,
        // so both checks are needed.
        if (cameraView != null) {
            cameraView.destroy();
        }

        if (callTimer != null) {
            // cancel() stops further ticks; clearing the field prevents a second cancel.
            callTimer.cancel();
            callTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The UniversalVideoView callbacks only log; playback state changes have no other effect.
     */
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
