/*
 * A one-to-one video call screen. On creation it shows a waiting panel with a one-second timer,
 * loads ads and asks the server for a match through getCallUser. A matched response fills the ICE
 * server list and the signaling room; once camera and microphone permissions are granted,
 * startLocalMedia builds the WebRTC factory, camera capture and local tracks. SignallingClient
 * callbacks then drive the connection: onReadyToConnect creates one peer connection, the initiator
 * sends an offer, the other side answers in onOfferReceived, and ICE candidates pass between them.
 * startCallSession starts audio routing and the call timer, and endCall tears everything down once
 * and finishes the activity.
 */
package com.pelrarel.livetalk;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrarel.livetalk.retromodel.StunServerModel;
import com.pelrarel.livetalk.retromodel.VideoCallUserModel;
import com.skyfishjy.library.RippleBackground;

import app.ads.AdHelper;
import common.app.base.AdActivity;
import app.video.call.AdListenerImpl;
import app.video.call.AudioRecordErrorHandler;
import app.video.call.AudioTrackErrorHandler;
import app.video.call.BlockReasonListener;
import app.video.call.CallStartRunnable;
import app.video.call.CallTimerTask;
import app.video.call.EmojiRunnable;
import app.video.call.WaitingTimerTask;
import com.pelrarel.livetalk.adapter.EmojiAdapter;
import app.video.call.api.AdManager;
import app.video.call.api.AdRequestService;
import app.video.call.rtc.CallAudioManager;
import app.video.call.rtc.SimplePeerObserver;
import app.video.call.rtc.SimpleSdpObserver;
import app.video.call.rtc.SignallingClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Acts as the listener for its own buttons and for SignallingClient events. The signaling
 * callbacks wrap view and peer-connection work in runOnUiThread, so that work runs on the main
 * thread whichever thread delivers the event.
 */
public class S_LiveVideoCallActivity extends AdActivity implements View.OnClickListener, SignallingClient.SignalingListener {
    /**
     * Static, so it outlives the activity. Each matched getCallUser response replaces it,
     * startLocalMedia fills in fallback servers when it is empty, and createPeerConnection reads
     * it as the ICE configuration.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public SurfaceViewRenderer remoteView;
    public SurfaceViewRenderer localView;
    /**
     * Created in startLocalMedia after PeerConnectionFactory.initialize and disposed last among
     * the WebRTC objects in endCall; it builds the sources, tracks, local stream and peer
     * connection.
     */
    public PeerConnectionFactory peerConnectionFactory;
    public MediaConstraints audioConstraints;
    public MediaConstraints offerConstraints;
    public VideoSource videoSource;
    public VideoTrack videoTrack;
    public AudioSource audioSource;
    public AudioTrack audioTrack;
    /**
     * Stays null when neither a front nor a back camera capturer could be created; the camera
     * switch and endCall both check for that.
     */
    public VideoCapturer videoCapturer;
    /**
     * Null until onReadyToConnect calls createPeerConnection, and set back to null by endCall. The
     * signaling handlers check it before use because events can arrive outside that window.
     */
    public PeerConnection peerConnection;
    /**
     * One EGL context shared by both renderers, the codec factories and the capture thread;
     * initRenderers must create it before startLocalMedia uses it.
     */
    public EglBase eglBase;
    public SurfaceTextureHelper surfaceTextureHelper;
    public TextView opponentName;
    public TextView callDurationText;
    public TextView firstLetterText;
    public EmojiAdapter emojiAdapter;
    public RelativeLayout bottomLayout, topLayout, progressLayout;
    public ImageView disconnectButton, micButton, cameraSwitchButton, likeButton;
    /**
     * Besides sending messages, it carries the flags this class reads and writes to order the
     * handshake: roomName, isInitiator, isStarted and isChannelReady.
     */
    public SignallingClient signalingClient;
    /**
     * Tapping either video view flips this value, and onClick shows or hides the top and bottom
     * control bars to match it.
     */
    public boolean controlsVisible = true;
    public int counter;
    public RecyclerView emojiList;
    /**
     * Follows the enabled state of audioTrack and the mic icon; both are changed together in
     * onClick.
     */
    public boolean micEnabled = true;
    public CallAudioManager audioManager;
    /**
     * Posts the one-second getCallUser retries. endCall clears all of its pending callbacks so no
     * retry runs after teardown.
     */
    public final Handler handler = new Handler();
    public final Handler uiHandler = new Handler();
    public Timer callTimer;
    public TimerTask callTimerTask;
    /**
     * Reset to 0 by startCallSession each time a fresh call timer is scheduled.
     */
    public long callSeconds = 0;
    public RelativeLayout waitingLayout;
    public Timer waitingTimer;
    public TimerTask waitingTimerTask;
    public TextView waitingTimeText;
    public LinearLayout adsLayout;
    /**
     * Set in onCreate from Constant.randomBetween(10, 15) before the waiting timer starts.
     */
    public long waitingTime;
    public RippleBackground rippleBackground;
    /**
     * Copied from every non-null match response, whether or not the match succeeded.
     */
    public int remoteVideoCount;
    /**
     * True only when the user ends the call. It hides the "caller disconnect" toast in endCall and
     * stops onDestroy from calling endCall.
     */
    public boolean disconnectedByUser = false;
    /**
     * Starts true because startLocalMedia tries a front camera first. Each switch flips it, and it
     * is sent to the peer, which uses it as the mirror setting for its remote view.
     */
    public boolean frontCamera = true;
    /**
     * Set on the first endCall so later calls from ICE failure, signaling disconnect, back press
     * or onDestroy return at once.
     */
    public boolean callEnded = false;

    public InterstitialAd interstitialAd;
    public AdView adView;

    public ImageView bannerButton;

    /**
     * Converts dp to physical pixels by multiplying by the display density and rounding to the
     * nearest pixel.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On a 320 dpi (density 2) screen, 150 dp gives 300 px.
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Shrinks the local preview to a 100 by 150 dp box at the end edge, or stretches it over the
     * whole parent. The cast requires the preview's parent to be a FrameLayout. The null check
     * covers calls made after endCall has released and nulled localView.
     */
    public final void setLocalViewLayout(boolean isSmall) {
        runOnUiThread(() -> {
            if (localView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localView.getLayoutParams();
                if (isSmall) {
                    layoutParams.height = dpToPx(150);
                    layoutParams.width = dpToPx(100);
                    // These margins are raw pixels, not dp.
                    layoutParams.setMargins(10, 10, 10, 10);
                    layoutParams.gravity = Gravity.END;
                } else {
                    // Fresh full-size params, so the margins and gravity from the small layout do
                    // not carry over.
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                localView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Sets the window up, binds the views, starts both ads, starts the waiting countdown and fires
     * the first match request. The call itself starts only after getCallUser succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView; Android rejects it once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE stops screenshots and keeps the call from showing on non-secure displays or
        // in recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.s_videocall_activity);

        remoteView = findViewById(R.id.remote_gl_surface_view);
        localView = findViewById(R.id.local_gl_surface_view);
        progressLayout = findViewById(R.id.relProgressCenter);
        opponentName = findViewById(R.id.txtNameOfOpponent);
        opponentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        callDurationText = findViewById(R.id.txtCallDuration);
        firstLetterText = findViewById(R.id.txtNameFirstLetter);
        bottomLayout = findViewById(R.id.relBottomContainer);
        topLayout = findViewById(R.id.relTopContainer);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        bannerButton = findViewById(R.id.imgBannerUser);
        micButton = findViewById(R.id.imgMic);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);

        emojiList = findViewById(R.id.recylerViewSelectEmoji);
        // A horizontal layout with reverseLayout set, so the emoji items start from the end edge.
        emojiList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        emojiAdapter = new EmojiAdapter(S_LiveVideoCallActivity.this, Constant.emojiList);
        emojiList.setAdapter(emojiAdapter);
        waitingLayout = findViewById(R.id.relWaitingMessage);
        adsLayout = findViewById(R.id.linearAdsNative);
        waitingTimeText = findViewById(R.id.txtWaitingTimeCounter);
        // All seven views send their clicks to onClick, which tells them apart by view id.
        remoteView.setOnClickListener(this);
        localView.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        bannerButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);


        // The interstitial is loaded now so that onBackPressed can find it ready; until isLoaded
        // is true, back ends the call directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListenerImpl(this));

        /*Banner ad*/
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Created here but not connected: startLocalMedia calls init(this) only after getCallUser
        // has set roomName.
        signalingClient = new SignallingClient();

        waitingLayout.setVisibility(View.VISIBLE);

        // Any earlier waiting timer and its task are cancelled so that only one countdown ticks at
        // a time.
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }

        waitingTime = Constant.randomBetween(10, 15);
        waitingTimer = new Timer();

        waitingTimerTask = new WaitingTimerTask(this);
        // A delay of 0 and a period of 1000 ms give a tick right away and then one each second, on
        // the Timer's own background thread.
        waitingTimer.schedule(waitingTimerTask, 0, 1000);

        //Load Native Ads
        showNativeAd(adsLayout, this);
        // Starts the match request; everything that leads to the call follows from its response.
        getCallUser();


        ////ANIMATION AROUND IMAGE///


        rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();


    }

    /**
     * Changes a view, so callers must be on the main thread; startCallSession posts it with
     * runOnUiThread. It also stops the waiting timer.
     */
    public void hideWaitingLayout() {
        waitingLayout.setVisibility(View.GONE);
        stopWaitingTimer();
    }

    /**
     * Reports the current opponent, Constant.opponentUserId (set by onPeerInfoReceived), for the
     * logged-in user. A success and a failure both end the call, and only the toast text differs.
     */
    public void blockUser() {
        AdRequestService adService = AdManager.getClient().create(AdRequestService.class);
        String blockedId = Constant.opponentUserId;
        Call<VideoCallUserModel> req = adService.blockUser(Constant.user.getId(), blockedId);
        req.enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                endCall();

                // endCall runs first, but finish only schedules the close, so this toast still
                // appears.
                Toast.makeText(S_LiveVideoCallActivity.this, "Blocked user Successfully", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {

                endCall();
                Toast.makeText(S_LiveVideoCallActivity.this, "Could not block user", Toast.LENGTH_SHORT).show();

            }

        });
    }


    /**
     * Asks the server for a call partner using the user id, the request key and the device id. A
     * matched response sets up ICE and the room and then moves to permissions and local media. An
     * unmatched one either retries after a second or shows the server's ban message. Only a
     * non-null body is acted on.
     */
    public void getCallUser() {
        AdRequestService adService = AdManager.getClient().create(AdRequestService.class);
        String userid = Constant.user.getId();
        Call<VideoCallUserModel> req = adService.getCallUser(userid, Constant.getRequestKey(), Constant.getDeviceId(this));
        req.enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                VideoCallUserModel callUser = response.body();
                if (callUser != null) {
                    // Saved whatever the status is, so the video count and link are set even when
                    // no match was made.
                    remoteVideoCount = callUser.getVideo_count();
                    Constant.videoLink = callUser.getVideo_link();
                    // A true status means the server matched a room. roomName and the STUN/TURN list
                    // are taken from this response before local media starts.
                    if (callUser.isStatus()) {
                        // A match clears any earlier blocked state left in Constant.
                        Constant.isBlocked = false;
                        Constant.blockMessage = "user_block";
                        Constant.videoStatus = callUser.getVideo_status();
                        String last_user_id = callUser.getUser_id();
                        // The room has to be known before startLocalMedia calls
                        // signalingClient.init, which is why media setup happens only on this
                        // branch.
                        signalingClient.roomName = callUser.getRoom_id();
                        ArrayList<StunServerModel> stun = callUser.getStun_server();
                        // A new list, so servers from an earlier response never pile up with the
                        // current ones.
                        iceServers = new ArrayList<>();
                        // Each server entry becomes one IceServer carrying its url, username and
                        // password; three entries give three servers. An empty or missing list
                        // leaves iceServers empty, and startLocalMedia then adds its fallback
                        // pair.
                        if (stun != null && stun.size() > 0) {
                            StunServerModel stunServer;
                            for (int i = 0; i < stun.size(); i++) {
                                stunServer = stun.get(i);
                                PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(
                                        stunServer.getUrl())
                                        .setUsername(stunServer.getUnm())
                                        .setPassword(stunServer.getPsw()).createIceServer();
                                iceServers.add(iceServer);
                            }
                        }

                        // Both camera and microphone must already be granted to start media at
                        // once. Otherwise the request uses code 1, which
                        // onRequestPermissionsResult checks before starting media itself.
                        if (ContextCompat.checkSelfPermission(S_LiveVideoCallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(S_LiveVideoCallActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startLocalMedia();
                        } else {
                            ActivityCompat.requestPermissions(S_LiveVideoCallActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                                    1);
                        }

                    } else {
                        // Marks the user as blocked and keeps the server's message if it sent one;
                        // otherwise it uses "user_block".
                        Constant.isBlocked = true;
                        if (callUser.getBlock_message() != null) {
                            Constant.blockMessage = callUser.getBlock_message();
                        } else {
                            Constant.blockMessage = "user_block";
                        }

                        // "user_block" is both the default and the value that triggers a retry.
                        // Any failed status without its own message therefore asks again a second
                        // later, until the status changes or the call ends.
                        if (Constant.blockMessage.equals("user_block")) {
                            // The isFinishing check stops the retries once the activity is
                            // closing, and endCall also removes any retry already posted.
                            if (!isFinishing()) handler.postDelayed(S_LiveVideoCallActivity.this::getCallUser, 1000);

                        } else {
                            // A message other than the default is shown in a dialog whose Exit
                            // button ends the call and closes the screen.
                            AlertDialog.Builder builder = new AlertDialog.Builder(S_LiveVideoCallActivity.this);
                            builder.setTitle("Banned");
                            builder.setMessage(Constant.blockMessage);

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    endCall();

                                }
                            };

                            builder.setPositiveButton("Exit", dialogClickListener);
                            builder.show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
            }

        });
    }


    /**
     * Builds everything local before any connection: renderers, fallback ICE servers, signaling,
     * the factory, the camera and the audio and video tracks. The steps depend on each other. The
     * EGL context from initRenderers feeds the codec factories and the capture helper, and the
     * factory must exist before any source or track. The initiator moves straight to
     * onReadyToConnect, because its videoTrack now exists.
     */
    public void startLocalMedia() {

        initRenderers();
        // The fallback servers apply only when the server list left nothing. Each getCallUser
        // response replaces the servers of earlier calls.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
                    .createIceServer();
            iceServers.add(iceServer);
            PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder("turn:numb.viagenie.ca")
                    .setUsername("YOUR_TURN_USERNAME")
                    .setPassword("YOUR_TURN_PASSWORD").createIceServer();
            iceServers.add(turnServer);
        }
        // Registers this activity as the listener and, with roomName already set, starts the
        // signaling session.
        signalingClient.init(this);
        // initialize must run once before any factory is built. The internal tracer enabled here
        // is what endCall stops with stopInternalTracingCapture.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two true flags turn on the Intel VP8 hardware encoder and H.264 High Profile, both
        // on the shared EGL context.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        AudioRecordErrorHandler audioRecordErrorHandler = new AudioRecordErrorHandler(this);
        AudioTrackErrorHandler audioTrackErrorHandler = new AudioTrackErrorHandler(this);
        // The hardware echo canceller and noise suppressor are turned off, so WebRTC's own audio
        // processing does this work. Recording and playback errors go to the two handlers.
        AudioDeviceModule adm = JavaAudioDeviceModule.builder(this).setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(audioRecordErrorHandler)
                .setAudioTrackErrorCallback(audioTrackErrorHandler)
                .createAudioDeviceModule();
        peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setAudioDeviceModule(adm).setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory();
        // false picks byte-buffer capture instead of capture to a texture.
        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        final String[] deviceNames = enumerator.getDeviceNames();


        // Trying to find a front facing camera.
        Logging.d(Constant.TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(Constant.TAG, "Creating front facing camera capturer.");
                // No camera event handler is passed. The first capturer that can be created wins,
                // and the loop stops there.
                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    break;
                }
            }
        }

        // Front facing camera not found; try something else.
        if (videoCapturer == null) {
            // Only runs if no front camera produced a capturer; it then takes the first other
            // camera that does.
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        break;
                    }
                }
            }
        }

        audioConstraints = new MediaConstraints();
        MediaConstraints videoConstraints = new MediaConstraints();
        if (videoCapturer != null) {
            // Capture frames arrive on a "CaptureThread" that shares the renderers' EGL context,
            // and the capturer hands them to the source's observer.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        } else {
            // With no camera the track still gets a source; it sends no frames.
            videoSource = peerConnectionFactory.createVideoSource(false);
        }
        // "100", "101" and the stream's "102" are local labels for the tracks and the stream
        // inside the SDP.
        videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        audioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);
        if (videoCapturer != null) {
            // Asks for 1024 by 720 at 30 fps. Capture starts only after the capturer has been
            // initialised with the source's observer.
            videoCapturer.startCapture(1024, 720, 30);
        }
        // Local frames go to the preview. Mirroring matches the front camera that was tried first,
        // and a camera switch changes it.
        videoTrack.addSink(localView);
        localView.setMirror(true);

        // The remote view starts mirrored. onCameraFlagReceived updates it when the peer reports
        // which camera it is using.
        remoteView.setMirror(true);

        // The initiator starts the connection as soon as local media is ready
        if (signalingClient.isInitiator) {
            onReadyToConnect();
        }
    }


    /**
     * Creates the shared EGL context and binds both surface renderers to it. Fit keeps the whole
     * local frame with bars; fill crops the remote frame to cover the screen. The media overlay
     * order puts the small local preview above the remote surface.
     */
    public final void initRenderers() {
        eglBase = EglBase.create();
        localView.init(eglBase.getEglBaseContext(), null);
        localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteView.init(eglBase.getEglBaseContext(), null);
        remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localView.setZOrderMediaOverlay(true);
        localView.setEnableHardwareScaler(true);
        localView.setEnableHardwareScaler(false);

    }

    /**
     * Only the offering side gets an answer. It applies the answer as the remote description,
     * moves the local preview into the corner and starts the call session. A missing "type" or
     * "sdp" field raises JSONException, which skips the layout and the session start.
     */
    @Override
    public void onAnswerReceived(JSONObject jSessionDes) {
        try {
            peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"),
                    new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm(jSessionDes.getString("type").
                                    toLowerCase()), jSessionDes.getString("sdp")));
            runOnUiThread(() -> {
                if (localView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) localView.getLayoutParams();
                    if (true) {
                        layoutParams.height = dpToPx(150);
                        layoutParams.width = dpToPx(100);
                        layoutParams.setMargins(10, 10, 10, 10);
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    }
                    localView.setLayoutParams(layoutParams);
                }
            });
            startCallSession();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One message carries both the peer's profile (nikename, user_id) and an ICE candidate. The
     * name goes to the views on the main thread, while the candidate is added on the calling
     * thread. A candidate is applied only once peerConnection exists.
     */
    @Override
    public void onPeerInfoReceived(JSONObject jIceCandidate) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String opponent_name = jIceCandidate.getString("nikename");
                        Constant.opponentUserId = jIceCandidate.getString("user_id");
                        // Only a non-empty name sets the badge, which is its first character in
                        // upper case; "nick" shows "N".
                        if (opponent_name != null && !opponent_name.equals("")) {
                            char firstLetter = opponent_name.charAt(0);
                            firstLetterText.setText(String.valueOf(firstLetter).toUpperCase());
                        }
                        opponentName.setText(opponent_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            if (peerConnection != null) {
                // id is the media stream id (sdpMid), label is the m-line index and candidate is
                // the candidate string, in the order IceCandidate takes them.
                peerConnection.addIceCandidate(new IceCandidate(
                        jIceCandidate.getString("id"),
                        jIceCandidate.getInt("label"),
                        jIceCandidate.getString("candidate")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the emoji name and count from the peer's message and passes them to EmojiRunnable on
     * the main thread. A missing field drops the message.
     */
    @Override
    public void onEmojiReceived(JSONObject emoji) {
        try {
            String emoji_name = emoji.getString("emoji_name");
            int emoji_count = emoji.getInt("emoji_count");
            runOnUiThread(new EmojiRunnable(S_LiveVideoCallActivity.this, emoji_count, emoji_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the peer's camera flag as the remote mirror setting: true when the peer uses its
     * front camera, false after it switches to the back.
     */
    @Override
    public void onCameraFlagReceived(JSONObject data) {
        try {
            boolean cameraFlag = data.getBoolean("cameraFlag");
            remoteView.setMirror(cameraFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPeerLeft() {
    }

    /**
     * The answering side gets here. It creates the peer connection if needed, applies the offer as
     * the remote description, creates the answer and shrinks the local preview. The description
     * type is always OFFER, whatever the message says.
     */
    @Override
    public void onOfferReceived(final JSONObject data) {
        runOnUiThread(() -> {
            // The answering side builds its peer connection here if it has not done so yet. That
            // only succeeds if local media is ready and the signaling client reports
            // isChannelReady; otherwise peerConnection stays null and the offer is dropped.
            if (!signalingClient.isInitiator && !signalingClient.isStarted) {
                onReadyToConnect();
            }
            try {
                if (peerConnection != null) {
                    peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"), new SessionDescription(
                            SessionDescription.Type.OFFER,
                            data.getString("sdp")));
                    createAnswer();
                    setLocalViewLayout(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Can be reached from startLocalMedia on the initiator, from the signaling client and from
     * onOfferReceived. The posted block runs on the main thread, so these checks and the flag
     * update do not interleave.
     */
    @Override
    public void onReadyToConnect() {
        runOnUiThread(() -> {
            // isStarted guards against creating a second peer connection when both local media
            // and an incoming offer trigger this. videoTrack must exist, so local media has to
            // have started first.
            if (!signalingClient.isStarted
                    && videoTrack != null
                    && signalingClient.isChannelReady) {
                createPeerConnection();
                // Set right after creation, so every later trigger skips this block.
                signalingClient.isStarted = true;
                // Only the initiator offers; the other side waits for onOfferReceived and answers.
                if (signalingClient.isInitiator) {
                    createOffer();
                }
            }
        });
    }

    /**
     * Builds the one peer connection from the current iceServers. TCP candidates are off, all
     * media is bundled on one transport with RTCP multiplexed onto it, gathering goes on as the
     * network changes, and the DTLS certificate uses ECDSA. The local stream is added before
     * createOffer runs, so the offer carries both tracks.
     */
    public final void createPeerConnection() {
        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(iceServers);
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        config.keyType = PeerConnection.KeyType.ECDSA;
        peerConnection = peerConnectionFactory.createPeerConnection(config, new SimplePeerObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                // Every local candidate is sent to the peer as soon as it is gathered.
                signalingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                // The peer's stream arrives on a WebRTC thread; attachRemoteStream moves the
                // rendering hookup to the main thread.
                attachRemoteStream(mediaStream);

            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
                super.onIceConnectionChange(newState);
                // A DISCONNECTED or FAILED ICE state ends the call at once and closes the activity,
                // even though ICE can sometimes recover from DISCONNECTED on its own.
                if (newState != null && (newState.toString().equals("DISCONNECTED") || newState.toString().equals("FAILED"))) {
                    runOnUiThread(S_LiveVideoCallActivity.this::endCall);
                }
            }

        });

        // Bundles the local audio and video tracks into one stream and adds it to the peer
        // connection.
        MediaStream mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        mediaStream.addTrack(audioTrack);
        mediaStream.addTrack(videoTrack);
        peerConnection.addStream(mediaStream);

    }

    // Shows the first remote video track in the remote view
    public void attachRemoteStream(MediaStream mediaStream) {
        // Only the first video track of the remote stream is shown.
        VideoTrack remoteTrack = mediaStream.videoTracks.get(0);
        runOnUiThread(() -> {
            try {
                remoteTrack.addSink(remoteView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    @Override
    public void onUserMedia() {
        // Tells the peer through signaling that local media is available.
        signalingClient.emitMessage("got user media");
    }

    /**
     * Runs after the offer has been set as the remote description. The result arrives
     * asynchronously, so peerConnection is checked again in case endCall cleared it meanwhile. The
     * answer is set locally before it is sent, so the peer gets exactly what was applied.
     */
    public final void createAnswer() {
        peerConnection.createAnswer(new SimpleSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
                    peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocal"), sessionDescription);
                    signalingClient.emitSessionDescription(sessionDescription);

                }
            }
        }, new MediaConstraints());
    }


    @Override
    public void onUserMediaStarted() {
        // Sends the same media-ready message as onUserMedia and then starts the call session.
        signalingClient.emitMessage("got user media");
        startCallSession();


    }


    /**
     * It runs once on each side: on the offering side from a received answer, on the answering
     * side from onUserMediaStarted. Each run replaces the CallAudioManager, stopping the one
     * before, and restarts the timer from zero.
     */
    public void startCallSession() {

        // startCallSession can be reached from signaling threads, so the view change is posted to
        // the main thread.
        runOnUiThread(this::hideWaitingLayout);


        runOnUiThread(new CallStartRunnable(this));

        // The application context outlives this activity, so the audio manager does not hold on to
        // the activity.
        Context contet = getApplicationContext();
        if (audioManager != null) audioManager.stop();
        audioManager = new CallAudioManager(contet);

        Log.d(Constant.TAG, "Starting the audio manager...");
        // Every change in available audio devices is forwarded to onAudioDeviceChanged.
        audioManager.start(new CallAudioManager.AudioManagerEvents() {
            // This method will be called each time the number of available audio
            // devices has changed.
            @Override
            public void onAudioDeviceChanged(
                    CallAudioManager.AudioDevice audioDevice, Set<CallAudioManager.AudioDevice> availableAudioDevices) {
                S_LiveVideoCallActivity.this.onAudioDeviceChanged();
            }

        });


        // Any running call timer and its task are cancelled, so a repeat call does not leave two
        // timers ticking.
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }

        callSeconds = 0;

        callTimer = new Timer();

        callTimerTask = new CallTimerTask(this);
        // The first tick comes right away and then one each second, counting from callSeconds set
        // to 0 just above.
        callTimer.schedule(callTimerTask, 0, 1000);
    }


    public final void onAudioDeviceChanged() {
    }


    // Called when the client is ready to initiate a connection offer
    public final void createOffer() {
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true")
        );
        offerConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true")
        );

        peerConnection.createOffer(new SimpleSdpObserver("localCreateOffer") {  //SDP = session description protocol
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocalDesc"), sessionDescription);
                signalingClient.emitSessionDescription(sessionDescription);
            }
        }, offerConstraints);
    }

    /**
     * Cancels both the Timer, which ends its thread, and the task, then nulls them so repeat calls
     * do nothing. Both hideWaitingLayout and endCall use it.
     */
    public void stopWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_gl_surface_view:
            case R.id.remote_gl_surface_view:
                // Tapping either video surface flips control visibility. An empty fragment
                // transaction with a fade transition is committed alongside.
                controlsVisible = !controlsVisible;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (controlsVisible) {
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
                // TRANSIT_FRAGMENT_FADE is set as the transaction's transition. The empty
                // transaction is committed only to apply it.
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;
            case R.id.imgDisconnectCall:
                // Marking the end as user-driven before endCall suppresses the disconnect toast
                // and stops onDestroy from calling endCall.
                disconnectedByUser = true;
                endCall();
                break;
            case R.id.imgBannerUser:
                // The four report reasons go to a list dialog; BlockReasonListener receives the
                // chosen index along with the same items.
                final CharSequence[] items = {"Incorrect Detail", "Sexual Contentious", "Harassment & Repulsive Language", "Unreasonable Demand"};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                BlockReasonListener reasonListener = new BlockReasonListener(S_LiveVideoCallActivity.this, items);
                builder.setItems(items, reasonListener);
                builder.show();
                break;
            case R.id.imgLike:
                // Flips the emoji picker between shown and gone.
                if (emojiList.getVisibility() == View.VISIBLE)
                    emojiList.setVisibility(View.GONE);
                else
                    emojiList.setVisibility(View.VISIBLE);
                break;

            case R.id.imgMic:
                // audioTrack exists only after startLocalMedia, so a mic tap while still waiting
                // changes nothing. Otherwise the icon, the flag and the track's enabled state flip
                // together.
                if (audioTrack != null) {
                    if (micEnabled) {
                        micEnabled = false;
                        micButton.setImageResource(R.drawable.ic_mic_off_icon);
                        audioTrack.setEnabled(false);
                    } else {
                        micEnabled = true;
                        micButton.setImageResource(R.drawable.ic_mic_on_icon);
                        audioTrack.setEnabled(true);
                    }
                }
                break;

            case R.id.imgCameraSwitch:
                // Nothing to switch while waiting or without a camera.
                if (videoCapturer == null) break;
                // The new camera flag is sent to the peer before the switch, so the peer can
                // change its remote mirror setting to match.
                frontCamera = !frontCamera;
                localView.setMirror(frontCamera);
                signalingClient.emitCameraFlag(frontCamera);
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                break;
        }
    }

    /**
     * Teardown order: timers first so no tick touches released views, then the peer connection,
     * signaling, renderers, capture, audio and the native WebRTC objects. Any exception skips the
     * remaining steps, but finish always runs. It runs once; later calls do nothing.
     */
    public final void endCall() {
        if (callEnded) return;
        callEnded = true;

        try {
            if (callTimer != null) {
                callTimer.cancel();
                callTimer = null;
            }
            if (callTimerTask != null) {
                callTimerTask.cancel();
                callTimerTask = null;
            }

            stopWaitingTimer();
            // Removes pending getCallUser retries and anything else posted to this handler.
            handler.removeCallbacksAndMessages(null);

            if (peerConnection != null) {
                // The peer connection is closed before signaling so no candidate or description is
                // sent after teardown begins.
                peerConnection.close();
                peerConnection = null;
            }
            signalingClient.close();
            if (localView != null) {
                localView.release();
                // Views are released and nulled so later posted work, such as setLocalViewLayout,
                // sees null and skips them.
                localView = null;
            }

            if (remoteView != null) {
                remoteView.release();
                remoteView = null;
            }
            if (videoCapturer != null) {
                // Capture stops before the capturer is disposed, and both happen before the helper
                // and source they feed are disposed.
                videoCapturer.stopCapture();
                videoCapturer.dispose();
            }
            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            if (surfaceTextureHelper != null) surfaceTextureHelper.dispose();
            if (videoSource != null) videoSource.dispose();
            if (audioSource != null) audioSource.dispose();
            // The factory goes after the peer connection, sources and capturer it created, and the
            // EGL context goes after every user of it.
            if (peerConnectionFactory != null) peerConnectionFactory.dispose();
            if (eglBase != null) eglBase.release();

            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both branches finish the activity; only an end not started by the user shows the
            // disconnect toast first.
            if (disconnectedByUser) {
                finish();
            } else {
                Toast.makeText(S_LiveVideoCallActivity.this,
                        "caller disconnect your call", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * A signaling disconnect ends the call on the main thread; the message text is ignored.
     */
    @Override
    public void onDisconnected(String msg) {
        runOnUiThread(S_LiveVideoCallActivity.this::endCall);
    }

    @Override
    public void onMessageReceived(JSONObject data) {
    }

    /**
     * Starts media only for request code 1 with exactly two results, both granted, in the order
     * CAMERA then RECORD_AUDIO. Any denial, or an empty result from a cancelled dialog, finishes
     * the activity; [GRANTED, DENIED] closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            startLocalMedia();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With an interstitial ready, back does not end the call. The banner is hidden, and after
        // 3000 ms the interstitial shows and the banner returns.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            AdHelper.hideBanner(S_LiveVideoCallActivity.this);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                    AdHelper.showBanner(S_LiveVideoCallActivity.this);
                }
            }, 3000);

        } else {
            // Without a loaded interstitial, back counts as the user hanging up: endCall tears
            // down and finishes without the disconnect toast.
            disconnectedByUser = true;
            endCall();
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the process-wide default uncaught-exception handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Makes sure teardown happens when the activity is destroyed without a user hang-up; if
        // endCall already ran, the callEnded guard makes this a no-op.
        if (!disconnectedByUser) {
            endCall();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
