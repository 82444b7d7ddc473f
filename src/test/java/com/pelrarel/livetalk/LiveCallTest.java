package com.pelrarel.livetalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.livetalk.retromodel.OnlineUserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.video.call.api.AdManager;
import app.video.call.api.AdRequestService;
import app.video.call.rtc.SignallingClient;
import server.ApiServer;
import server.Servers;

/** The live call of both variants, through the API and signalling servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdRequestService api;

    @Before
    public void setUp() {
        // The test servers stay up for the whole run; each test registers fresh users.
        Servers.startOnce();
        api = AdManager.getClient().create(AdRequestService.class);
        // Granted so the call screens pass their permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Constant.saveName(app, "alex");
        // Each emoji shows this many times at the peer, hence the 3 awaited below.
        Constant.setCounter(app, 3);
        // With one emoji, adapter position 0 is heart.png.
        Constant.emojiList = new ArrayList<>(Arrays.asList("heart.png"));
    }

    // Retrofit and socket.io answer on their own threads: run the main looper until done holds.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 seconds, before the assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Runs posted main-thread work, such as Retrofit and socket callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private OnlineUserModel register() throws Exception {
        // A blocking execute on the test thread, so the user is ready on return.
        return api.getOnlineUser("alex", "device").execute().body();
    }

    // Constant.user is the caller: getCallUser reads it in onCreate.
    private static Activity start(Class<? extends Activity> screen, OnlineUserModel user) {
        Constant.user = user;
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static SignallingClient client(Activity a) {
        // The two variants share no type, so each field is read from its own class.
        return a instanceof S_LiveVideoCallActivity ? ((S_LiveVideoCallActivity) a).signalingClient
                : ((V_LiveVideoCallActivity) a).signalingClient;
    }

    // The ended call gave back its native objects: sources, factory and EGL context.
    private static boolean released(Activity a) {
        if (a instanceof S_LiveVideoCallActivity) {
            S_LiveVideoCallActivity s = (S_LiveVideoCallActivity) a;
            return s.videoSource.disposed && s.audioSource.disposed && s.peerConnectionFactory.disposed && s.eglBase.getEglBaseContext() == null;
        }
        V_LiveVideoCallActivity v = (V_LiveVideoCallActivity) a;
        return v.videoSource.disposed && v.localAudioSource.disposed && v.peerConnectionFactory.disposed && v.eglBase.getEglBaseContext() == null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sLiveCall() throws Exception {
        liveCall(S_LiveVideoCallActivity.class, S_LocalVideoActivity.class);
    }

    @Test
    public void vLiveCall() throws Exception {
        // The V variant has no local-video screen to check.
        liveCall(V_LiveVideoCallActivity.class, null);
    }

    /**
     * Two callers with no camera meet, an emoji goes across, a report and a disconnect end the call;
     * with localVideo, no peer times out.
     */
    private void liveCall(Class<? extends Activity> screen, Class<?> localVideo) throws Exception {
        OnlineUserModel ua = register(), ub = register();
        Activity a = start(screen, ua);
        // A holds the room as initiator before B starts, which fixes who joins whom.
        await(() -> client(a).isInitiator);
        Activity b = start(screen, ub);
        for (Activity x : new Activity[]{a, b}) {
            // Both users are named alex, so each side shows its peer's initial A.
            await(() -> text(x, R.id.txtNameFirstLetter).equals("A"));
            assertEquals("alex", text(x, R.id.txtNameOfOpponent));
            assertEquals(View.GONE, x.findViewById(R.id.relWaitingMessage).getVisibility());
            // Any duration under a minute, since the call has only just begun.
            assertTrue(text(x, R.id.txtCallDuration).matches("00:\\d\\d"));
        }

        // A's tap on an emoji shows it at B (rising and fading) as many times as Settings' counter says.
        int[] shown = {0};
        ((ViewGroup) b.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                // Counts only views tagged heart.png that are added to B's content.
                shown[0] += "heart.png".equals(child.getContentDescription()) ? 1 : 0;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        a.findViewById(R.id.imgLike).performClick();
        RecyclerView list = a.findViewById(R.id.recylerViewSelectEmoji);
        // Item 0 is created and bound directly, then clicked like a tap.
        RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(item, 0);
        item.itemView.performClick();
        // 3 is the counter set in setUp.
        await(() -> shown[0] == 3);

        // The screen that last got its peer's info reports that peer: its call ends; the peer hangs up.
        Activity reporter = Constant.opponentUserId.equals(ub.getId()) ? a : b, peer = reporter == a ? b : a;
        // Both screens share Constant.user; it is set to the reporter's user before the report.
        Constant.user = reporter == a ? ua : ub;
        reporter.findViewById(R.id.imgBannerUser).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // The reporter may finish only after the server answers, so the test waits.
        await(reporter::isFinishing);
        // Ending must release every native object as well as close the screen.
        assertTrue(released(reporter));
        peer.findViewById(R.id.imgDisconnectCall).performClick();
        // The disconnect finishes the screen at once, so no wait is needed.
        assertTrue(peer.isFinishing());

        // The two are never matched again: each waits in a room of its own.
        Activity a2 = start(screen, ua);
        await(() -> client(a2).isInitiator);
        a2.findViewById(R.id.imgCameraSwitch).performClick(); // while waiting: no camera to switch
        Activity b2 = start(screen, ub);
        await(() -> client(b2).isInitiator);
        assertNotEquals(client(a2).roomName, client(b2).roomName);
        if (localVideo != null) {
            // With no peer the countdown runs out and the local-video screen plays the server's clip.
            await(a2::isFinishing);
            // The screen A2 started when the countdown ran out.
            Intent next = shadowOf(a2).getNextStartedActivity();
            assertEquals(localVideo.getName(), next.getComponent().getClassName());
            // Passed on under the same key as the answer's video_link field.
            assertEquals(ApiServer.CLIP_URL, next.getStringExtra("video_link"));
        }
        // Both waiting screens hang up before the test ends.
        a2.findViewById(R.id.imgDisconnectCall).performClick();
        b2.findViewById(R.id.imgDisconnectCall).performClick();
    }

    @Test
    public void userBlockedByOthersIsBanned() throws Exception {
        OnlineUserModel banned = register();
        // BAN_AFTER different new users each block the same one, which is enough for the server to
        // ban it.
        for (int i = 0; i < ApiServer.BAN_AFTER; i++) {
            api.blockUser(register().getId(), banned.getId()).execute();
        }
        Activity a = start(V_LiveVideoCallActivity.class, banned);
        // The ban shows as a dialog once the call request is answered.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ApiServer.BAN_MESSAGE, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the banned user's screen, as the wait below checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
    }
}
