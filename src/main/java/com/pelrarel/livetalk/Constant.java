/*
 * Holds process-wide static fields shared between screens: the registered user, the ad, block and
 * video state, and the emoji list. It also wraps every saved setting in a getter and setter over
 * one private SharedPreferences file. The static fields last only as long as the process, while
 * the preferences persist. Every setter writes with apply, which updates memory at once and the
 * disk in the background. Small helpers cover random numbers, network checks and opening the store
 * or privacy policy page.
 */
package com.pelrarel.livetalk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.pelrarel.livetalk.retromodel.OnlineUserModel;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Shared state of the app and its settings, kept in one preferences file.
 */
public class Constant {
    public static final String TAG = "LiveTalk";
    public static final String PREFS_NAME = "livetalk";
    public static final String KEY_NAME = "display_name";
    public static final String KEY_AGE = "age";
    private static final String KEY_FEMALE = "female";
    private static final String KEY_FIRST_TIME = "first_time";
    private static final String KEY_REFERRER = "referrer_checked";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SPEAKER = "speaker_on";
    private static final String KEY_COUNTER = "counter";
    private static final Random random = new Random();

    // Emoji file names under assets/emojis, filled by the main call screens.
    public static ArrayList<String> emojiList = new ArrayList<>();
    // The online user the API server registered for this device.
    public static OnlineUserModel user;
    public static UnifiedNativeAd nativeAd;
    public static boolean isBlocked;
    public static String blockMessage;
    public static String videoLink;
    public static String videoStatus;
    // The peer of the current call, from its info message.
    public static String opponentUserId;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Gives this install its device id once. */
    public static void init(Context context) {
        // A UUID is made only when none is stored, so the id stays the same across launches until
        // app data is cleared.
        if (!prefs(context).contains(KEY_DEVICE_ID)) {
            prefs(context).edit().putString(KEY_DEVICE_ID, UUID.randomUUID().toString()).apply();
        }
    }

    public static String getDeviceId(Context context) {
        init(context);
        // init runs first, and apply updates the in-memory preferences at once, so a freshly made
        // id is readable here.
        return prefs(context).getString(KEY_DEVICE_ID, "");
    }

    public static String getDeviceId() {
        // Uses the application context from MyApplication.instance, for code that has no Context.
        return getDeviceId(MyApplication.instance);
    }

    public static String getRequestKey() {
        // Empty until the API server has registered a user.
        return user == null ? "" : user.getKey();
    }

    public static int randomBetween(int min, int max) {
        // Both ends are inclusive: randomBetween(3, 5) draws nextInt(3), giving 3, 4 or 5. A max
        // below min gives a bound of zero or less, and nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    public static boolean isFirstTime(Context context) {
        // Defaults to true, so a fresh install counts as first time until setFirstTime(false) is
        // called.
        return prefs(context).getBoolean(KEY_FIRST_TIME, true);
    }

    public static void setFirstTime(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean(KEY_FIRST_TIME, firstTime).apply();
    }

    /** A new user's install referrer has not been checked yet. */
    public static void onFirstLaunch(Context context) {
        prefs(context).edit().putBoolean(KEY_REFERRER, false).apply();
    }

    public static boolean isReferrerChecked(Context context) {
        return prefs(context).getBoolean(KEY_REFERRER, false);
    }

    public static void setReferrerChecked(Context context) {
        prefs(context).edit().putBoolean(KEY_REFERRER, true).apply();
    }

    public static void saveName(Context context, String name) {
        prefs(context).edit().putString(KEY_NAME, name).apply();
    }

    public static String getDisplayName(Context context) {
        return prefs(context).getString(KEY_NAME, "");
    }

    public static boolean isFemale(Context context) {
        return prefs(context).getBoolean(KEY_FEMALE, false);
    }

    public static void setFemale(Context context, boolean female) {
        prefs(context).edit().putBoolean(KEY_FEMALE, female).apply();
    }

    public static boolean isSpeakerOn(Context context) {
        return prefs(context).getBoolean(KEY_SPEAKER, false);
    }

    public static void setSpeakerOn(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_SPEAKER, on).apply();
    }

    /** How many times an emoji is sent in a call. */
    public static int getCounter(Context context) {
        // Defaults to 1, so an emoji shows once until another count is saved.
        return prefs(context).getInt(KEY_COUNTER, 1);
    }

    public static void setCounter(Context context, int counter) {
        prefs(context).edit().putInt(KEY_COUNTER, counter).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean canHandleIntent(Intent intent, Context context) {
        // A caller can check here before startActivity, which otherwise throws
        // ActivityNotFoundException when no app handles the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy))));
    }

    public static void rateApp(Activity activity) {
        try {
            // The market: link needs a store app; without one, the same page opens over https in a
            // browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
