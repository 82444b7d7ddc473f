/*
 * Runs a one-to-one WebRTC video call with a waiting screen, ads and in-call controls. onCreate
 * shows the waiting screen with a one-second timer, then loadCallDetails asks the server for a
 * room and ICE servers; once camera and microphone are granted, startLocalMedia builds the capture
 * pipeline and opens signalling. Most signalling callbacks move their work onto the UI thread,
 * where onReadyToConnect creates the peer connection once; the initiator sends an offer and the
 * other side answers in onOfferReceived. An answer or the user-media event hides the waiting
 * screen and starts audio routing and the duration timer. endCall is the shared teardown, guarded
 * by callEnded, used by the disconnect button, back press, ICE failure, signalling disconnect, ban
 * dialog, block and onDestroy, and it finishes the activity.
 */
package com.pelrarel.livetalk;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelrarel.livetalk.retromodel.StunServerModel;
import com.pelrarel.livetalk.retromodel.VideoCallUserModel;
import com.skyfishjy.library.RippleBackground;

import common.app.base.AdActivity;
import app.video.call.AudioRecordErrorHandler;
import app.video.call.AudioTrackErrorHandler;
import app.video.call.CallConnectedTask;
import app.video.call.CallDurationTimerTask;
import com.pelrarel.livetalk.adapter.EmojiAdapter;
import app.video.call.EmojiReceivedTask;
import app.video.call.InterstitialAdListener;
import app.video.call.ReportReasonClickListener;
import app.video.call.WaitingTimerTask;
import app.video.call.api.AdManager;
import app.video.call.api.AdRequestService;
import app.video.call.rtc.CallAudioManager;
import app.video.call.rtc.SignallingClient;
import app.video.call.rtc.SimplePeerObserver;
import app.video.call.rtc.SimpleSdpObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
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
 * Acts as the SignalingListener, so the callbacks below are driven by SignallingClient. Most of
 * them post to the UI thread with runOnUiThread before they touch views or the peer connection.
 */
public class V_LiveVideoCallActivity extends AdActivity implements View.OnClickListener, SignallingClient.SignalingListener {
    /**
     * Toggled by taps on either video view; true means the top and bottom bars are shown.
     */
    public boolean controlsVisible = true;
    public MediaConstraints audioConstraints;
    public MediaConstraints offerConstraints;
    public ImageView likeButton;
    public VideoCapturer videoCapturer;
    public VideoSource videoSource;
    public AudioSource localAudioSource;
    public AudioTrack localAudioTrack;
    /**
     * Kept in step with the mic icon and localAudioTrack.setEnabled; it only changes once a local
     * audio track exists.
     */
    public boolean micEnabled = true;
    /**
     * The GL context created in initVideoRenderers and shared by both renderers, the encoder and
     * decoder factories and the capture SurfaceTextureHelper; endCall releases it after everything
     * that used it.
     */
    public EglBase eglBase;
    public SurfaceViewRenderer localView;
    public RelativeLayout progressCenterLayout;
    public TextView opponentNameView;
    public TextView callDurationView;
    public RelativeLayout bottomContainer;
    public RelativeLayout topContainer;
    public VideoTrack localVideoTrack;
    public PeerConnection peerConnection;
    public SignallingClient signalingClient;
    public ImageView disconnectButton;
    public ImageView micButton;
    public ImageView cameraSwitchButton;
    public TextView firstLetterView;
    public SurfaceViewRenderer remoteView;
    /**
     * Static, so it outlives this activity. loadCallDetails replaces it with the server's list,
     * and startLocalMedia fills in fallback servers only when it is empty.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public CallAudioManager audioManager;
    public final Handler mainHandler = new Handler();
    public Timer callTimer;
    public TimerTask callTimerTask;
    /**
     * Set back to zero each time startAudioAndTimers restarts the duration timer.
     */
    public long callDurationSeconds = 0;

    /**
     * True when the user ended the call. endCall reads it to decide whether to show the
     * remote-disconnect toast, and onDestroy skips teardown when it is set.
     */
    public boolean selfDisconnected = false;
    /**
     * Makes endCall run its teardown a single time; later calls return at once.
     */
    public boolean callEnded = false;
    public PeerConnectionFactory peerConnectionFactory;
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Tracks which camera is meant to be active. It starts true, matching the mirrored preview
     * that startLocalMedia sets, and it flips on each camera switch.
     */
    public boolean frontCamera = true;
    /**
     * Filled from the server's call-details response.
     */
    public int videoCount;

    public RecyclerView emojiRecycler;
    public EmojiAdapter emojiAdapter;

    public RelativeLayout waitingMessageLayout;

    public LinearLayout nativeAdsLayout;
    public TextView waitingTimeText;
    /**
     * Chosen in onCreate with Constant.randomBetween(10, 15).
     */
    public long waitingTimeLimit;
    public Timer waitingTimer;
    public TimerTask waitingTimerTask;
    /**
     * Carries the one-second retry of loadCallDetails. endCall clears all of its callbacks so that
     * a pending retry cannot run after teardown.
     */
    public final Handler waitingHandler = new Handler();
    public int waitingCount;
    public RippleBackground rippleBackground;
    public ImageView bannerUserButton;

    /**
     * Loaded in onCreate. While it is loaded, a back press shows it instead of ending the call.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;

    /**
     * Runs teardown on the UI thread. selfDisconnected is normally still false here, so endCall
     * shows the remote-disconnect toast.
     */
    @Override
    public void onDisconnected(String reason) {
        runOnUiThread(this::endCall);
    }

    /**
     * The name update is posted to the UI thread, while the ICE candidate from the same payload is
     * added on the calling thread. If "id", "label" or "candidate" is missing, the outer catch
     * logs the JSONException and skips the candidate, but the already-posted name update still
     * runs.
     */
    @Override
    public void onPeerInfoReceived(JSONObject data) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String nikeName = data.getString("nikename");
                        // Stored globally so that blockUser can name the user to block.
                        Constant.opponentUserId = data.getString("user_id");
                        // An empty name leaves the initial-letter view unchanged; for example,
                        // "alex" shows "A".
                        if (nikeName != null && !nikeName.equals("")) {
                            char ch = nikeName.charAt(0);
                            firstLetterView.setText(String.valueOf(ch).toUpperCase());
                        }
                        opponentNameView.setText(nikeName);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                }
            });
            // The candidate is dropped when the peer connection has not been created yet.
            if (peerConnection != null)
                peerConnection.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEmojiReceived(final JSONObject data) {
        try {

            // Both fields are read before anything is posted, so a payload missing either one is
            // only logged and shows no emoji.
            final String emojiName = data.getString("emoji_name");
            final int emojiCount = data.getInt("emoji_count");

            runOnUiThread(new EmojiReceivedTask(this, emojiCount, emojiName));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraFlagReceived(JSONObject data) {
        try {
            // Mirrors the remote renderer when the peer reports a front camera, which is the same
            // flag the camera-switch button sends. Unlike the other handlers, this one calls the
            // view on the calling thread.
            boolean cameraFlag = data.getBoolean("cameraFlag");
            remoteView.setMirror(cameraFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(JSONObject data) {

    }

    @Override
    public void onPeerLeft() {

    }

    @Override
    public void onReadyToConnect() {
        // Connects only when three things hold: the connection has not started, startLocalMedia
        // has made the local video track, and the channel is ready. isStarted is set right after
        // createPeerConnection so that a repeat call cannot build a second connection. Only the
        // initiator offers; the other side waits for onOfferReceived.
        V_LiveVideoCallActivity.this.runOnUiThread(() -> {

            if ((!signalingClient.isStarted) && localVideoTrack != null && signalingClient.isChannelReady) {

                createPeerConnection();
                signalingClient.isStarted = true;

                if (signalingClient.isInitiator)
                    createOffer();

            }
        });
    }

    @Override
    public void onOfferReceived(final JSONObject description) {

        V_LiveVideoCallActivity.this.runOnUiThread(() -> {

            // On the answering side an offer can arrive before onReadyToConnect has run. Because
            // this code is already on the UI thread, runOnUiThread inside onReadyToConnect
            // executes immediately, so peerConnection exists before the next check.
            if (!signalingClient.isInitiator && !signalingClient.isStarted)
                onReadyToConnect();

            try {
                // If onReadyToConnect's conditions failed, for example because there is no local
                // track yet, peerConnection is still null and the offer is dropped.
                if (peerConnection != null) {
                    // The remote offer must be set before createAnswer, because the answer is
                    // built from it. The local preview then shrinks to the corner.
                    peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.OFFER, description.getString("sdp")));
                    createAnswer();
                    updateLocalViewLayout(true);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onAnswerReceived(JSONObject data) {
        try {
            // This is the initiator's side. The type is lower-cased for fromCanonicalForm, so
            // "ANSWER" becomes "answer".
            peerConnection.setRemoteDescription(new SimpleSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));

            runOnUiThread(() -> {

                if (localView != null) {
                    boolean isSmall = true;

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localView.getLayoutParams();
                    if (isSmall) {
                        // At density 2 this gives a 200 by 300 px corner preview; the 10 margins
                        // are raw pixels, not dp.
                        int cornerSize = dpToPx(100);
                        params.height = dpToPx(150);
                        params.width = cornerSize;
                        params.setMargins(10, 10, 10, 10);
                        params.gravity = Gravity.END;
                    } else
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    localView.setLayoutParams(params);

                }

            });

            // Hides the waiting screen and starts audio routing and the duration timer once the
            // answer is applied.
            startAudioAndTimers();


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUserMediaStarted() {
        // Unlike onUserMedia, this also starts audio routing and the duration timer.
        signalingClient.emitMessage("got user media");
        startAudioAndTimers();
    }

    @Override
    public void onUserMedia() {
        signalingClient.emitMessage("got user media");
    }

    @Override
    public void onBackPressed() {

        // With a loaded interstitial, this path neither ends the call nor finishes the activity;
        // InterstitialAdListener receives the ad's events. Otherwise the call ends as a user
        // disconnect, so no toast appears.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            selfDisconnected = true;
            endCall();
            super.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remote_gl_surface_view:
            case R.id.local_gl_surface_view:
                // Tapping either video view toggles both control bars together.
                controlsVisible = !controlsVisible;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (controlsVisible) {
                    topContainer.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    topContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.commit();
                break;

            case R.id.imgLike:

                // The like button shows or hides the emoji picker.
                if (emojiRecycler.getVisibility() == View.VISIBLE)
                    emojiRecycler.setVisibility(View.GONE);
                else
                    emojiRecycler.setVisibility(View.VISIBLE);

                break;

            case R.id.imgDisconnectCall:
                // Marks the end as the user's own so that endCall finishes without the
                // remote-disconnect toast.
                selfDisconnected = true;
                endCall();
                break;

            case R.id.imgMic:
                // Before startLocalMedia there is no track, so the button does nothing, and
                // micEnabled, the icon and the track state stay in agreement.
                if (localAudioTrack != null) {

                    if (micEnabled) {
                        micEnabled = false;
                        micButton.setImageResource(R.drawable.ic_mic_off_icon);
                        localAudioTrack.setEnabled(false);
                    } else {
                        micEnabled = true;
                        micButton.setImageResource(R.drawable.ic_mic_on_icon);
                        localAudioTrack.setEnabled(true);
                    }

                }
                break;

            case R.id.imgCameraSwitch:

                // The flag is flipped before the switch so the local mirror and the flag sent to
                // the peer match the camera about to be used; the cast assumes
                // createCameraCapturer returned a CameraVideoCapturer. There is none to switch
                // while waiting or without a camera.
                if (videoCapturer == null) break;
                frontCamera = !frontCamera;
                localView.setMirror(frontCamera);
                signalingClient.emitCameraFlag(frontCamera);
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                break;

            case R.id.imgBannerUser:

                // ReportReasonClickListener receives the same array the dialog lists, so it sees
                // the chosen index and the matching text.
                final CharSequence[] items = {"Incorrect Detail", "Sexual Contentious", "Harassment & Repulsive Language", "Unreasonable Demand"};

                AlertDialog.Builder builder = new AlertDialog.Builder(V_LiveVideoCallActivity.this);
                builder.setItems(items, new ReportReasonClickListener(this, items));
                builder.show();
                break;
        }
    }

    /**
     * Tears the call down in order: timers first so no tick touches released views, then the peer
     * connection, signalling, renderers, capture, audio and the native WebRTC objects. It runs
     * once; later calls do nothing.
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

            // The waiting timer and any pending loadCallDetails retry are stopped too, since
            // teardown can happen before the call ever connects.
            cancelWaitingTimer();
            waitingHandler.removeCallbacksAndMessages(null);

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }

            // The client is created in onCreate, so it exists for any call that gets this far.
            signalingClient.close();

            if (localView != null) {
                localView.release();
                localView = null;
            }

            if (remoteView != null) {
                remoteView.release();
                remoteView = null;
            }

            // Capture stops before the SurfaceTextureHelper and video source it feeds are disposed
            // below.
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
            }

            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }

            if (surfaceTextureHelper != null) surfaceTextureHelper.dispose();
            if (videoSource != null) videoSource.dispose();
            if (localAudioSource != null) localAudioSource.dispose();
            // The factory is disposed after the sources it created, and eglBase is released last
            // because the renderers, the capture helper and the codecs all used its context.
            if (peerConnectionFactory != null) peerConnectionFactory.dispose();
            if (eglBase != null) eglBase.release();

            PeerConnectionFactory.stopInternalTracingCapture();

        } catch (Exception e) {
            // A failing step is logged and the remaining steps in the try are skipped, but the
            // finally block still finishes the activity.
            e.printStackTrace();
        } finally {


            // Both branches finish the activity; only an end the user did not start shows the
            // toast first.
            if (selfDisconnected)
                finish();
            else {
                Toast.makeText(this, "caller disconnect your call", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    public final void onAudioDeviceUpdated() {

    }

    /**
     * true gives a 100 by 150 dp corner view at the end side with 10 px margins; false makes the
     * view fill its parent. The work is posted to the UI thread, so callers on any thread can use
     * it.
     */
    public final void updateLocalViewLayout(boolean isSmall) {
        runOnUiThread(() -> {
            if (localView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localView.getLayoutParams();
                if (!isSmall)
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                else {
                    int cornerSize = dpToPx(100);
                    params.height = dpToPx(150);
                    params.width = cornerSize;
                    params.setMargins(10, 10, 10, 10);
                    params.gravity = Gravity.END;
                }
                localView.setLayoutParams(params);
            }
        });
    }

    /**
     * Converts dp with the screen's density. Example: at 320 dpi (density 2), 100 dp gives 200 px.
     */
    public int dpToPx(int dp) {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Rounds to the nearest pixel; for example, at density 1.5, 75 dp is 112.5, which rounds
        // to 113 px.
        int px = Math.round(dp * displayMetrics.density);

        return px;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView. FLAG_SECURE keeps the window's
        // contents out of screenshots and non-secure displays.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.v_videocall_activity);

        remoteView = findViewById(R.id.remote_gl_surface_view);
        localView = findViewById(R.id.local_gl_surface_view);
        progressCenterLayout = findViewById(R.id.relProgressCenter);

        opponentNameView = findViewById(R.id.txtNameOfOpponent);
        opponentNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        callDurationView = findViewById(R.id.txtCallDuration);
        firstLetterView = findViewById(R.id.txtNameFirstLetter);
        bottomContainer = findViewById(R.id.relBottomContainer);
        topContainer = findViewById(R.id.relTopContainer);

        disconnectButton = findViewById(R.id.imgDisconnectCall);
        bannerUserButton = findViewById(R.id.imgBannerUser);
        micButton = findViewById(R.id.imgMic);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);

        // Video Emoji for app
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(V_LiveVideoCallActivity.this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setStackFromEnd(true);
        emojiRecycler = findViewById(R.id.recylerViewSelectEmoji);
        // A horizontal layout with reverseLayout set to true places the emoji items starting from
        // the end side.
        emojiRecycler.setLayoutManager(new LinearLayoutManager(V_LiveVideoCallActivity.this, LinearLayoutManager.HORIZONTAL, true));
        emojiAdapter = new EmojiAdapter(V_LiveVideoCallActivity.this, Constant.emojiList);
        emojiRecycler.setAdapter(emojiAdapter);

        waitingMessageLayout = findViewById(R.id.relWaitingMessage);
        nativeAdsLayout = findViewById(R.id.linearAdsNative);
        waitingTimeText = findViewById(R.id.txtWaitingTimeCounter);

        remoteView.setOnClickListener(this);
        localView.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        bannerUserButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);

        interstitialAd = new InterstitialAd(V_LiveVideoCallActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_Ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached to the activity so it can react to the ad's lifecycle.
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        signalingClient = new SignallingClient();

        // The waiting screen stays up until startAudioAndTimers hides it.
        waitingMessageLayout.setVisibility(View.VISIBLE);

        // Any earlier waiting timer is cancelled before a new one is made, so only one ticks.
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }

        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }

        waitingTimeLimit = Constant.randomBetween(10, 15);

        waitingTimer = new Timer();

        waitingTimerTask = new WaitingTimerTask(V_LiveVideoCallActivity.this);

        // Ticks every 1000 ms starting at once, on the Timer's own thread; the task receives the
        // activity.
        waitingTimer.schedule(waitingTimerTask, 0, 1000);

        // Native ad
        showNativeAd(nativeAdsLayout, this);

        // The server request runs while the waiting screen shows; media starts only after a
        // successful response.
        loadCallDetails();

        rippleBackground = findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

    }

    /**
     * A null body or a network failure changes nothing, so the waiting screen stays up. When
     * status is true, the room and ICE servers are stored and media starts, or permissions are
     * requested first. When status is false, the user is marked blocked.
     */
    public void loadCallDetails() {

        AdRequestService service_api = AdManager.getClient().create(AdRequestService.class);

        Call<VideoCallUserModel> call = service_api.getCallUser(Constant.user.getId(), Constant.getRequestKey(), Constant.getDeviceId(this));
        call.enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {

                VideoCallUserModel model = response.body();

                if (model != null) {
                    videoCount = model.getVideo_count();
                    Constant.videoLink = model.getVideo_link();
                    if (model.isStatus()) {

                        Constant.isBlocked = false;
                        Constant.blockMessage = "user_block";
                        Constant.videoStatus = model.getVideo_status();
                        String user_id = model.getUser_id();
                        // The room name is stored before startLocalMedia calls
                        // signalingClient.init.
                        signalingClient.roomName = model.getRoom_id();

                        ArrayList<StunServerModel> stunServer = model.getStun_server();
                        // The list is replaced rather than added to, so servers from an earlier
                        // response do not carry over. An empty list makes startLocalMedia use its
                        // fallback servers.
                        iceServers = new ArrayList<>();
                        if (stunServer != null && stunServer.size() > 0) {
                            for (int i = 0; i < stunServer.size(); i++) {
                                StunServerModel serverModel = stunServer.get(i);
                                PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder(serverModel.getUrl())
                                        .setUsername(serverModel.getUnm())
                                        .setPassword(serverModel.getPsw())
                                        .createIceServer();
                                iceServers.add(peerIceServer);
                            }
                        }

                        // Both permissions are needed. Otherwise they are requested with code 1,
                        // and onRequestPermissionsResult resumes from there.
                        if (ContextCompat.checkSelfPermission(V_LiveVideoCallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(V_LiveVideoCallActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                            startLocalMedia();

                        } else
                            ActivityCompat.requestPermissions(V_LiveVideoCallActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
                    } else {

                        Constant.isBlocked = true;
                        String message = model.getBlock_message() != null ? model.getBlock_message() : "user_block";
                        Constant.blockMessage = message;
                        // The default "user_block" message makes the request repeat a second
                        // later, until the status clears, a different message comes back or the
                        // call ends.
                        if (message.equals("user_block")) {

                            // The retry is skipped once the activity is finishing, and endCall
                            // clears any retry still queued.
                            if (!isFinishing()) waitingHandler.postDelayed(V_LiveVideoCallActivity.this::loadCallDetails, 1000);

                        } else {
                            // Any other block message is shown as a non-specific "Banned" dialog;
                            // Exit ends the call without setting selfDisconnected, so the toast
                            // appears.
                            AlertDialog.Builder builder = new AlertDialog.Builder(V_LiveVideoCallActivity.this);
                            builder.setTitle("Banned");
                            builder.setMessage(message);
                            builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    endCallOnUi(V_LiveVideoCallActivity.this);
                                }
                            });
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
     * Ends the call and tells whether the request went through.
     */
    public void blockUser() {

        AdRequestService service_api = AdManager.getClient().create(AdRequestService.class);

        // The opponent id is the one stored by onPeerInfoReceived.
        Call<VideoCallUserModel> call = service_api.blockUser(Constant.user.getId(), Constant.opponentUserId);
        call.enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {

                // Retrofit delivers callbacks on the main thread, so teardown and the toast run
                // there; both outcomes end the call first.
                endCallOnUi(V_LiveVideoCallActivity.this);
                Toast.makeText(V_LiveVideoCallActivity.this, "Blocked user Successfully", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                endCallOnUi(V_LiveVideoCallActivity.this);
                Toast.makeText(V_LiveVideoCallActivity.this, "Could not block user", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs once the room and permissions are in place, either from loadCallDetails or from the
     * permission result. The order matters: initVideoRenderers creates eglBase, which the codec
     * factories and capture helper need; PeerConnectionFactory.initialize must come before the
     * factory is built; and the tracks exist before onReadyToConnect is tried.
     */
    public void startLocalMedia() {

        initVideoRenderers();

        // Fallback STUN and TURN entries are used when the server sent none.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();

            PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302")
                    .createIceServer();
            iceServers.add(peerIceServer);

            peerIceServer = PeerConnection.IceServer.builder("turn:numb.viagenie.ca")
                    .setUsername("turn-user@mail.example")
                    .setPassword("TURN_PASSWORD")
                    .createIceServer();

            iceServers.add(peerIceServer);

        }

        // Signalling opens before the WebRTC factory is built; its callbacks use the local track
        // once that exists.
        signalingClient.init(this);

        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two true flags enable the Intel VP8 encoder and the H.264 High profile, together
        // with the field trial set above.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        AudioRecordErrorHandler audioRecordErrorCallback = new AudioRecordErrorHandler(this);
        AudioTrackErrorHandler audioTrackErrorCallback = new AudioTrackErrorHandler(this);

        // Hardware echo cancellation and noise suppression are turned off. Recording and playback
        // errors are sent to the two handlers.
        AudioDeviceModule audioDeviceModule = JavaAudioDeviceModule
                .builder(this)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();

        peerConnectionFactory = PeerConnectionFactory
                .builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        // Create the camera video capturer
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));

        audioConstraints = new MediaConstraints();
        MediaConstraints videoConstraints = new MediaConstraints();
        // With a camera, the helper's capture thread delivers frames to the source through its
        // capturer observer.
        if (videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        } else {
            // With no camera the track still gets a source; it sends no frames.
            videoSource = peerConnectionFactory.createVideoSource(false);
        }

        // "100", "101" and the stream id "102" are local labels for the tracks and stream.
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        localAudioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", localAudioSource);

        // Requests 1024 by 720 at 30 frames per second.
        if (videoCapturer != null)
            videoCapturer.startCapture(1024, 720, 30);

        // The preview shows only the local track; remote video reaches remoteView through
        // showRemoteStream.
        localVideoTrack.addSink(localView);

        // Both views start mirrored; the remote mirror later follows the peer's camera flag.
        localView.setMirror(true);
        remoteView.setMirror(true);

        // The initiator tries to connect right away, and onReadyToConnect still waits for the
        // channel. The other side connects when an offer arrives.
        if (signalingClient.isInitiator) onReadyToConnect();
    }

    /**
     * Tries front-facing cameras first, then any other camera, taking the first capturer that is
     * created. It returns null when there are no cameras or none can be opened, and
     * startLocalMedia then makes a source that receives no frames.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(Constant.TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(Constant.TAG, "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    /**
     * Can run from both the answer path and the user-media path. Any earlier audio manager and
     * duration timer are stopped first, so only one of each is active. The waiting screen is
     * hidden and CallConnectedTask runs on the UI thread.
     */
    public void startAudioAndTimers() {

        runOnUiThread(this::hideWaitingMessage);

        runOnUiThread(new CallConnectedTask(V_LiveVideoCallActivity.this));

        // create an AudioManager instance, stopping the one of an earlier run
        if (audioManager != null) audioManager.stop();
        audioManager = new CallAudioManager(getApplicationContext());

        Log.d(Constant.TAG, "Starting the audio manager...");
        audioManager.start(new CallAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(CallAudioManager.AudioDevice device, Set<CallAudioManager.AudioDevice> availableDevices) {
                handleAudioDeviceChange(V_LiveVideoCallActivity.this, device, availableDevices);
            }
        });

        // Call duration timer
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }

        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }

        callDurationSeconds = 0;

        callTimer = new Timer();

        callTimerTask = new CallDurationTimerTask(this);

        // Ticks every 1000 ms starting at once; the task receives the activity.
        callTimer.schedule(callTimerTask, 0, 1000);

    }

    /**
     * Forwards to onAudioDeviceUpdated; the chosen device and the available set are not passed on.
     */
    public static void handleAudioDeviceChange(V_LiveVideoCallActivity context, CallAudioManager.AudioDevice device, Set set) {
        context.onAudioDeviceUpdated();
    }

    /**
     * Takes the stream's first video track and attaches it to the remote renderer on the UI
     * thread; an exception while attaching is logged.
     */
    public static void showRemoteStream(V_LiveVideoCallActivity activity, MediaStream stream) {
        VideoTrack videoTrack = stream.videoTracks.get(0);
        activity.runOnUiThread(() -> {
            try {
                videoTrack.addSink(activity.remoteView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * TCP candidates are off, all media is bundled on one transport with RTCP muxed, gathering
     * continues after the first candidates, and the certificate uses ECDSA. Local candidates go
     * out through signalling, the remote stream goes to remoteView, and ICE loss ends the call.
     */
    public final void createPeerConnection() {

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, new SimplePeerObserver("localPeerCreation") {
            @Override
            public void onIceCandidate(IceCandidate iceCandidate) {
                super.onIceCandidate(iceCandidate);
                signalingClient.emitIceCandidate(iceCandidate);
            }

            @Override
            public void onAddStream(MediaStream mediaStream) {
                super.onAddStream(mediaStream);
                showRemoteStream(V_LiveVideoCallActivity.this, mediaStream);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                super.onIceConnectionChange(iceConnectionState);
                if (iceConnectionState != null) {
                    // DISCONNECTED and FAILED end the call; CLOSED does not trigger teardown here.
                    if (iceConnectionState.toString().equals("DISCONNECTED") || iceConnectionState.toString().equals("FAILED")) {
                        runOnUiThread(() -> endCallOnUi(V_LiveVideoCallActivity.this));
                    }
                }
            }
        });

        // The local audio and video tracks are added to one stream, and that stream is added to
        // the connection.
        MediaStream stream = peerConnectionFactory.createLocalMediaStream("102");
        stream.addTrack(localAudioTrack);
        stream.addTrack(localVideoTrack);

        peerConnection.addStream(stream);
    }

    public final void createAnswer() {
        // An empty MediaConstraints is used for the answer.
        peerConnection.createAnswer(new SimpleSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);

                // The null check covers teardown that happens between the request and this
                // callback; the local description is set before the SDP is sent.
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
                    peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocal"), sessionDescription);
                    signalingClient.emitSessionDescription(sessionDescription);
                }
            }
        }, new MediaConstraints());


    }

    public final void createOffer() {
        // Asks to receive both audio and video from the peer.
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        peerConnection.createOffer(new SimpleSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                // The offer becomes the local description and is then sent through signalling for
                // the peer to answer.
                peerConnection.setLocalDescription(new SimpleSdpObserver("localSetLocalDesc"), sessionDescription);
                signalingClient.emitSessionDescription(sessionDescription);
            }
        }, offerConstraints);

    }

    /**
     * Must run before startLocalMedia uses eglBase. The local view fits the whole frame, while the
     * remote view fills and crops. ZOrderMediaOverlay draws the local surface above the remote one
     * where they overlap.
     */
    public final void initVideoRenderers() {
        eglBase = EglBase.create();
        localView.init(eglBase.getEglBaseContext(), null);
        localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteView.init(eglBase.getEglBaseContext(), null);
        remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        localView.setZOrderMediaOverlay(true);
        localView.setEnableHardwareScaler(true /* enabled */);
        localView.setEnableHardwareScaler(false /* enabled */);
    }

    /**
     * Calls endCall on the caller's thread; the callers here are on the UI thread or in a dialog
     * click handler.
     */
    public static void endCallOnUi(final V_LiveVideoCallActivity activity) {
        activity.endCall();
    }

    @Override
    public void onDestroy() {
        // Clears the process-wide default uncaught exception handler.
        Thread.setDefaultUncaughtExceptionHandler(null);

        // If the user did not end the call, teardown runs here; callEnded makes it return at once
        // if it already ran.
        if (!selfDisconnected)
            endCall();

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Media starts only for request code 1 with both permissions granted. Any denial or other
        // result closes the activity.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startLocalMedia();
        } else
            finish();

    }


    /**
     * Hides the waiting screen and stops its timer; startAudioAndTimers calls it on the UI thread.
     */
    public void hideWaitingMessage() {
        waitingMessageLayout.setVisibility(View.GONE);
        cancelWaitingTimer();
    }

    /**
     * Each field is set to null after cancelling, so repeated calls from hideWaitingMessage and
     * endCall do nothing extra.
     */
    public void cancelWaitingTimer() {

        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }

        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

}
