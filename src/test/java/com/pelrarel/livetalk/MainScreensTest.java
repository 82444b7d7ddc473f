package com.pelrarel.livetalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelrarel.livetalk.adsviewholder.AppOpenManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import server.Servers;

/** Both main call screens, Settings and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Constant's fields are static and outlive a test. The wait for Constant.user below needs
        // it null at the start.
        Constant.user = null;
        Constant.nativeAd = null;
    }

    @After
    public void tearDown() {
        // The stubs' fill flags are static; cleared so later tests see no fill.
        InterstitialAd.fill = false;
        AdLoader.fill = null;
        AppOpenAd.fill = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // An intent with no component gives its action, so a permission request is reported as
        // REQUEST_PERMISSIONS. Null means nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void videoCallMainActivity() throws Exception {
        mainScreen(VideoCallMainActivity.class, S_LiveVideoCallActivity.class);
    }

    @Test
    public void videoCallMainActivityOfCustomCall() throws Exception {
        mainScreen(Video_Call_Main_Activity.class, V_LiveVideoCallActivity.class);
    }

    /** A main screen from its first launch to the live call of its variant and to Settings. */
    private void mainScreen(Class<? extends Activity> screen, Class<?> liveCall) throws Exception {
        Servers.startOnce();
        // Stored before the screen is built, because it reads them on creation.
        Constant.saveName(app, "Ann");
        Constant.setFemale(app, true);
        Activity a = Robolectric.buildActivity(screen).setup().get();
        assertEquals("Ann", ((TextView) a.findViewById(R.id.txtDisplayName)).getText().toString());
        assertTrue(Constant.isReferrerChecked(app));
        assertTrue(Constant.emojiList.contains("heart.png"));

        // First launch: the disclaimer; accepting it ends the first launch.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's dismissal is posted, so the looper must run before it is checked.
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(Constant.isFirstTime(app));

        // The API server registered this user (the answer may come on OkHttp's thread).
        for (int i = 0; i < 100 && Constant.user == null; i++) {
            // Up to 100 rounds of 10 ms looper time plus 50 ms real sleep, about 5 s in all.
            idle(10);
            Thread.sleep(50);
        }
        assertNotNull(Constant.user.getId());

        // Without camera and microphone the tap asks for both (111); once granted the call opens.
        a.findViewById(R.id.txtTapToCall).performClick();
        assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
        // Robolectric records requestPermissions as a started intent, so it must be taken off
        // before the next check.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(a));
        shadowOf(app).grantPermissions(PERMS);
        // The result is delivered by hand, since the test triggers it itself; 0 is
        // PERMISSION_GRANTED for both.
        a.onRequestPermissionsResult(111, PERMS, new int[]{0, 0});
        assertEquals(liveCall.getName(), next(a));
        // With the permissions now held, a tap opens the call with no new request.
        a.findViewById(R.id.txtTapToCall).performClick();
        assertEquals(liveCall.getName(), next(a));
        a.findViewById(R.id.imgMoreOption).performClick();
        assertEquals(SettingsActivity.class.getName(), next(a));

        // Next launch: no disclaimer; a loaded interstitial shows first and the call opens once it
        // closes.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Set before the screen is built, so its interstitial load is filled.
        InterstitialAd.fill = true;
        Activity b = Robolectric.buildActivity(screen).setup().get();
        idle(10);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        b.findViewById(R.id.txtTapToCall).performClick();
        assertNull(next(b));
        // Looper time, not real time: 4 s pass at once and run the delayed steps up to the ad's
        // close.
        idle(4000);
        assertEquals(liveCall.getName(), next(b));
    }

    /** Settings: stored speaker and emoji count, privacy/share/rate, the cached native ad. */
    @Test
    public void settings() throws Exception {
        Constant.setCounter(app, 42);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // 42 is not one of the offered counts, so the spinner shows "5".
        assertEquals("5", ((Spinner) s.findViewById(R.id.spinnerCounter)).getSelectedItem());
        Constant.setCounter(app, 7);
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner spinner = s.findViewById(R.id.spinnerCounter);
        assertEquals("7", spinner.getSelectedItem());
        spinner.setSelection(2);
        // The selection listener is posted, so the looper must run before the stored count is
        // read. Position 2 stores 3.
        idle(100);
        assertEquals(3, Constant.getCounter(app));

        CheckBox speaker = s.findViewById(R.id.chkIsSpeakerOn);
        assertFalse(speaker.isChecked() || Constant.isSpeakerOn(app));
        speaker.performClick();
        assertTrue(Constant.isSpeakerOn(app));
        speaker.performClick();
        assertFalse(Constant.isSpeakerOn(app));
        Constant.setSpeakerOn(app, true);
        // A new screen reads the stored value only on creation.
        speaker = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.chkIsSpeakerOn);
        assertTrue(speaker.isChecked());

        ShadowActivity shadow = shadowOf(s);
        s.findViewById(R.id.privacy).performClick();
        assertEquals(s.getString(R.string.privacy_policy), shadow.getNextStartedActivity().getDataString());
        s.findViewById(R.id.rate).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://"));

        // Share starts only when some app can take a plain-text send.
        s.findViewById(R.id.share).performClick();
        // Robolectric's package manager starts with no ACTION_SEND handler, so nothing is started.
        assertNull(shadow.getNextStartedActivity());
        ComponentName sharer = new ComponentName("share.app", "share.app.Send");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Needs both DEFAULT and text/plain, or the implicit plain-text send does not resolve to
        // it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        pm.addIntentFilterForActivity(sharer, filter);
        s.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, shadow.getNextStartedActivity().getAction());

        // With none cached, opening Settings requests a native ad; the next opening shows it.
        UnifiedNativeAd ad = new UnifiedNativeAd();
        ad.headline = "Hello ad";
        AdLoader.fill = ad;
        // The first screen requests the ad. idle(10) delivers it into Constant.nativeAd, which
        // setUp cleared, and the second screen shows it.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle(10);
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Hello ad", ((TextView) s.findViewById(R.id.ad_headline)).getText().toString());
    }

    /**
     * ON_START of the process with no ad held loads one; the next ON_START shows it, and after
     * its dismissal the manager holds none and loads the next. ON_STOP/ON_START are driven on the
     * real ProcessLifecycleOwner's registry: its started-activity count is shared by all tests.
     */
    @Test
    public void appOpenAd() {
        AppOpenAd.fill = true;
        AppOpenManager manager = new AppOpenManager((MyApplication) app);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP first so that ON_START moves the shared registry to STARTED. At STARTED already,
        // observers would get no event.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(10);
        // Only the load from the first ON_START can have set this.
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(10);
        // Only the dismissal drops the held ad, so a new one means it was shown and let go.
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
