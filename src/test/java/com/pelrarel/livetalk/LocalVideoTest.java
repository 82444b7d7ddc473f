/*
 * Runs checks against both local-video screens, and one layout check against PercentFrameLayout.
 * Each screen is opened through Robolectric with an intent that may carry a "video_link" extra.
 * The tests then assert on the VideoView shadow, the opponent name views, the call timer, the mic,
 * camera and like buttons, and on finishing after a disconnect, after playback ends, or when the
 * link is missing. The helpers open, video and click are shared by every screen test.
 */
package com.pelrarel.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.otaliastudios.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

/** Both local-video screens and PercentFrameLayout. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest {

    static final String LINK = "http://127.0.0.1:8089/clip.mp4";
    /**
     * Every screen test loops over both classes, so each assertion must hold for both screens.
     */
    static final Class<?>[] SCREENS = {S_LocalVideoActivity.class, V_LocalVideoActivity.class};

    /**
     * The cast from Class<?> to Class<Activity> is unchecked, and setup() drives create, start and
     * resume, so the screen's start-up logic has already run when the activity is returned.
     */
    @SuppressWarnings("unchecked")
    static Activity open(Class<?> screen, String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null link leaves the extra out entirely, which tests a missing extra separately from
        // an empty one.
        if (link != null) intent.putExtra("video_link", link);
        return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
    }

    static ShadowVideoView video(Activity a) {
        return shadowOf((VideoView) a.findViewById(R.id.videoView));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void playsTheLinkWithANamedOpponentAndARunningTimer() throws Exception {
        for (Class<?> screen : SCREENS) {
            Activity a = open(screen, LINK);
            assertEquals(LINK, video(a).getVideoURIString());
            // START means the screen called start() on the VideoView during setup.
            assertEquals(ShadowVideoView.START, video(a).getCurrentVideoState());

            String name = ((TextView) a.findViewById(R.id.txtNameOfOpponent)).getText().toString();
            // The name is the assertion message, so a failure shows which name was not in the
            // names array.
            assertTrue(name, Arrays.asList(a.getResources().getStringArray(R.array.names)).contains(name));
            assertEquals(name.substring(0, 1),
                    ((TextView) a.findViewById(R.id.txtNameFirstLetter)).getText().toString());

            // the timer ticks on java.util.Timer's thread and posts to the screen's handler
            TextView duration = a.findViewById(R.id.txtCallDuration);
            // Polls at most 60 times with 50 ms sleeps, about 3 seconds of real time, and idles
            // the main looper each round so posted ticks reach the text view; it stops as soon as
            // "00:01" shows.
            for (int i = 0; i < 60 && !duration.getText().toString().equals("00:01"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("00:01", duration.getText().toString());
            a.finish();
        }
    }

    @Test
    public void micSwitchAndLikeButtonsWork() {
        for (Class<?> screen : SCREENS) {
            Activity a = open(screen, LINK);
            ImageView mic = a.findViewById(R.id.imgMic);
            click(a, R.id.imgMic);
            // getCreatedFromResId tells which drawable resource is on the view; a second click
            // must toggle back.
            assertEquals(R.drawable.ic_mic_off_icon, shadowOf(mic.getDrawable()).getCreatedFromResId());
            click(a, R.id.imgMic);
            assertEquals(R.drawable.ic_mic_on_icon, shadowOf(mic.getDrawable()).getCreatedFromResId());

            CameraView camera = a.findViewById(R.id.camera);
            // Facing is kept as an Object because the test only checks that it changed, not what
            // it changed to.
            Object facing = camera.getFacing();
            click(a, R.id.imgCameraSwitch);
            assertNotEquals(facing, camera.getFacing());

            View panel = a.findViewById(R.id.recylerViewSelectEmoji);
            click(a, R.id.imgLike);
            assertEquals(View.VISIBLE, panel.getVisibility());
            click(a, R.id.imgLike);
            assertEquals(View.GONE, panel.getVisibility());
            a.finish();
        }
    }

    @Test
    public void disconnectAndTheEndOfPlaybackFinishTheScreen() {
        for (Class<?> screen : SCREENS) {
            Activity a = open(screen, LINK);
            click(a, R.id.imgDisconnectCall);
            assertTrue(a.isFinishing());
            // STOP shows the disconnect also stopped playback, not just the activity.
            assertEquals(ShadowVideoView.STOP, video(a).getCurrentVideoState());

            Activity b = open(screen, LINK);
            // The screen's own completion listener is called with a null player, so that listener
            // must not use its argument.
            video(b).getOnCompletionListener().onCompletion(null);
            assertTrue(b.isFinishing());
        }
    }

    @Test
    public void aMissingOrEmptyLinkFinishesAtOnce() {
        for (Class<?> screen : SCREENS) {
            // null sends no extra and "" sends an empty one; both must finish during setup.
            assertTrue(open(screen, null).isFinishing());
            assertTrue(open(screen, "").isFinishing());
        }
    }

    @Test
    public void percentFrameLayoutCentresChildrenInThePercentBox() {
        PercentFrameLayout layout = new PercentFrameLayout(RuntimeEnvironment.getApplication(), null);
        layout.offsetXPercent = 72;
        layout.offsetYPercent = 3;
        layout.widthPercent = 25;
        layout.heightPercent = 25;
        View child = new View(layout.getContext()) {
            @Override
            protected void onMeasure(int w, int h) {
                setMeasuredDimension(200, 100);
            }
        };
        layout.addView(child);
        // With exact specs of 1000x2000, the box starts at 72% of 1000 = 720 and 3% of 2000 = 60,
        // and is 25% of each side, 250x500; centring the 200x100 child gives a left of
        // 720+(250-200)/2 = 745 and a top of 60+(500-100)/2 = 260.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);
        // box: 720,60 sized 250x500; the 200x100 child is centred in it
        assertEquals(720 + 25, child.getLeft());
        assertEquals(60 + 200, child.getTop());
        // The child keeps its measured width of 200 instead of being stretched to the box width of
        // 250.
        assertEquals(200, child.getWidth());
        // placed at 100,50 in its parent, the child keeps its place inside the layout
        layout.layout(100, 50, 1100, 2050);
        assertEquals(720 + 25, child.getLeft());
        assertEquals(60 + 200, child.getTop());
    }
}
