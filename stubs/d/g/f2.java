// Stand-in for the push-notification SDK facade as MyApplication calls it, no network: it records
// its settings in the static fields below and sends nothing.
package d.g;

import android.content.Context;

public class f2 {
    public static p logLevel;
    public static p visualLogLevel;
    public static s displayOption;
    public static boolean unsubscribeWhenNotificationsDisabled;
    public static boolean started;

    /** Log levels. */
    public enum p {
        NONE, VERBOSE
    }

    /** How a notification is shown while the app is in front. */
    public enum s {
        Notification
    }

    /** Sets the logcat and visual log levels. */
    public static void G(p logLevel, p visualLogLevel) {
        f2.logLevel = logLevel;
        f2.visualLogLevel = visualLogLevel;
    }

    /** Starts the setup builder. */
    public static g_2 J(Context context) {
        return new g_2();
    }

    public static class g_2 {
        public g_2 a(s option) {
            displayOption = option;
            return this;
        }

        public g_2 c(boolean unsubscribe) {
            unsubscribeWhenNotificationsDisabled = unsubscribe;
            return this;
        }

        /** Ends the setup. */
        public void b() {
            started = true;
        }
    }
}
