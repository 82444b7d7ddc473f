/*
 * Walks the onboarding activities under Robolectric. Each test starts a screen, taps views by id
 * and reads the started intents from the activity's shadow. The tests check that the display name
 * is validated and stored in Constant, that the age slider's timer moves the static
 * AgeActivity.mPager, and that the gender choice is saved. They also follow the region and
 * call-hub navigation, and the interstitial flow, which turns on InterstitialAd.fill and resets it
 * in a finally block. State shared across tests lives in Constant's stored values and in that
 * static pager.
 */
package com.pelrarel.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The onboarding screens, run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Used when the screen needs extras, such as isEdit.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so successive calls
     * check successive starts in order.
     */
    private static void assertNext(Activity activity, Class<?> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
    }

    /**
     * Runs the main-looper tasks that are due now, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startImageOpensUsername() {
        Start_Activity activity = start(Start_Activity.class);
        tap(activity, R.id.image3);
        assertNext(activity, Username_Activity.class);
    }

    @Test
    public void displayNameIsCheckedTrimmedSavedAndPrefilledInEditMode() {
        Username_Activity activity = start(Username_Activity.class);
        EditText name = activity.findViewById(R.id.edit_name);
        // Both the empty and the whitespace-only name must be rejected, so the name is trimmed
        // before the emptiness check; nothing is started and nothing is saved.
        for (String empty : new String[] {"", "   "}) {
            name.setText(empty);
            tap(activity, R.id.txtSubmit);
            assertEquals("Enter display name", String.valueOf(name.getError()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals("", Constant.getDisplayName(activity));

        // The padded "  Ana " must be stored trimmed, as "Ana".
        name.setText("  Ana ");
        tap(activity, R.id.txtSubmit);
        assertEquals("Ana", Constant.getDisplayName(activity));
        assertNext(activity, AgeActivity.class);

        // A fresh instance in edit mode must read the stored name back into the field.
        Intent edit = new Intent(activity, Username_Activity.class).putExtra("isEdit", true);
        EditText prefilled = start(Username_Activity.class, edit).findViewById(R.id.edit_name);
        assertEquals("Ana", prefilled.getText().toString());
    }

    @Test
    public void sliderAdvancesEveryFourSecondsAndWrapsThenGoAndBack() throws Exception {
        // The slide timer is a java.util.Timer on real time; its ticks are posted to the main looper.
        // A screen that was left moves the slides no more: only the open one's timer does.
        Robolectric.buildActivity(AgeActivity.class).setup().destroy();
        // Deadlines are measured from just before the screen is created.
        long created = realMillis();
        AgeActivity activity = start(AgeActivity.class);
        assertEquals(0, AgeActivity.mPager.getCurrentItem());
        // 4600 ms is one 4-second tick plus 600 ms of slack; the page moves from 0 to 1.
        sleepUntil(created + 4600);
        idle();
        assertEquals(1, AgeActivity.mPager.getCurrentItem());
        // The test jumps to page 3 without animation, and the second tick, checked at 8000 + 600
        // ms, must wrap it to 0.
        AgeActivity.mPager.setCurrentItem(3, false);
        sleepUntil(created + 8600);
        idle();
        assertEquals(0, AgeActivity.mPager.getCurrentItem());

        tap(activity, R.id.go);
        assertNext(activity, Start_Activity.class);
        assertTrue(activity.isFinishing());

        AgeActivity other = start(AgeActivity.class);
        other.onBackPressed();
        assertNext(other, Username_Activity.class);
        assertTrue(other.isFinishing());
    }

    /**
     * Uses nanoTime, which is monotonic, so only differences between readings are meaningful.
     */
    private static long realMillis() {
        return System.nanoTime() / 1000000;
    }

    private static void sleepUntil(long millis) throws InterruptedException {
        // Math.max keeps the sleep at 0 when the deadline has already passed, since Thread.sleep
        // rejects negative values.
        Thread.sleep(Math.max(0, millis - realMillis()));
    }

    @Test
    public void genderTapsSwapIconsAndStoreChoiceThenContinue() {
        Gender_Activity activity = start(Gender_Activity.class);
        // A tap swaps the selected and unselected icon pairs and stores the choice in Constant.
        tap(activity, R.id.female_layout);
        assertEquals(View.VISIBLE, activity.femaleSelectedIcon.getVisibility());
        assertEquals(View.GONE, activity.femaleUnselectedIcon.getVisibility());
        assertEquals(View.GONE, activity.maleSelectedIcon.getVisibility());
        assertEquals(View.VISIBLE, activity.maleUnselectedIcon.getVisibility());
        assertTrue(Constant.isFemale(activity));

        tap(activity, R.id.male_layout);
        assertEquals(View.VISIBLE, activity.maleSelectedIcon.getVisibility());
        assertEquals(View.GONE, activity.femaleSelectedIcon.getVisibility());
        assertFalse(Constant.isFemale(activity));

        tap(activity, R.id.con);
        assertNext(activity, VideoCallMainActivity.class);
        // Unlike the region and age screens, continuing does not finish this screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void regionsOpenCallHubAndBackOpensStart() {
        Country_Activity activity = start(Country_Activity.class);
        // This activity is only marked as finishing, so a fresh instance is used for the next tap.
        tap(activity, R.id.australia);
        assertNext(activity, CustomCall_Activity.class);
        assertTrue(activity.isFinishing());

        Country_Activity gated = start(Country_Activity.class);
        tap(gated, R.id.brazil);
        assertNext(gated, CustomCall_Activity.class);

        Country_Activity back = start(Country_Activity.class);
        back.onBackPressed();
        assertNext(back, Start_Activity.class);
        assertTrue(back.isFinishing());
    }

    @Test
    public void callHubOpensItsScreensLinkAndBack() {
        CustomCall_Activity activity = start(CustomCall_Activity.class);
        // Finishing only marks the activity, so the later taps still act on the same instance.
        tap(activity, R.id.home);
        assertNext(activity, Username_Activity.class);
        assertTrue(activity.isFinishing());
        tap(activity, R.id.randomcall);
        assertNext(activity, Video_Call_Main_Activity.class);
        tap(activity, R.id.ftofvideocall);
        assertNext(activity, Video_Call_Main_Activity.class);

        tap(activity, R.id.wincash);
        // The link opens as a view intent aimed at the Chrome package.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://217.win.qureka.com", tab.getDataString());
        assertEquals("com.android.chrome", tab.getPackage());

        activity.onBackPressed();
        assertNext(activity, Country_Activity.class);
    }

    @Test
    public void filledInterstitialShowsLoadingThenNavigatesOnceClosed() {
        // With fill set, the interstitial's load reports onAdLoaded instead of no fill.
        InterstitialAd.fill = true;
        try {
            CustomCall_Activity activity = start(CustomCall_Activity.class);
            // Runs the posted load callback, so the ad is loaded before the tap.
            idle();
            tap(activity, R.id.ftofvideocall);
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Advances the looper clock by 3 seconds so the delayed task runs; idle() then runs
            // the posted open and close callbacks that hide the dialog and start the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            idle();
            assertFalse(loading.isShowing());
            assertNext(activity, Video_Call_Main_Activity.class);
            assertTrue(activity.isFinishing());
        } finally {
            InterstitialAd.fill = false;
        }
    }
}
