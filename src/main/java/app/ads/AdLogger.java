/*
 * Static logging switch over Android's Log: each method returns at once until configure enables
 * it, then writes a debug or error line tagged with the configured prefix, a colon and an optional
 * postfix.
 */
package app.ads;

import android.util.Log;

public class AdLogger {
    private static boolean enabled = false;
    private static String tag = "";

    public static void logDebug(String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag + ":", message);
    }

    public static void logDebugTagged(String tag_postfix, String message) {
        if (!enabled) {
            return;
        }
        Log.d(tag + ":" + tag_postfix, message);
    }

    public static void logError(String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag + ":", message);
    }

    public static void logErrorTagged(String tag_postfix, String message) {
        if (!enabled) {
            return;
        }
        Log.e(tag + ":" + tag_postfix, message);
    }

    /**
     * Sets both static fields; with tag "Ads", logDebugTagged("event", m) logs under "Ads:event"
     * and logDebug under "Ads:".
     */
    public static void configure(boolean enabled, String tag) {
        AdLogger.enabled = enabled;
        AdLogger.tag = tag;
    }
}
