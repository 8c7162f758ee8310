/*
 * Static helpers shared by the ad and billing code: they read and write counters and flags through
 * the Prefs singleton, cache loaded typefaces and the installer check, and launch mail, share and
 * store intents. Events go to the listener set by setLogger, when present, and in both log methods
 * also to Analytics.logEvent. The premium flag is written by markPremium and restorePremium, which
 * also broadcast an intent so other components can react, and is read by isPremium. Most methods
 * reach the application context through PurchaseApplication, so they need its onCreate to have
 * run.
 */
package app.ads;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public class AppHelper {
    /**
     * Null until setLogger is called; the log methods then fall back to a debug message but still
     * forward to Analytics.
     */
    private static EventListener logger;

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays null if the package lookup fails, so callers can receive null.
        String ret = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ret = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Keyed by asset file name; each font file is loaded from assets only on the first request
     * that finds no entry, and reused afterwards.
     */
    static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(String fontFileName, Context context) {
        Typeface ret = typefaceCache.get(fontFileName);
        if (ret == null) {
            ret = Typeface.createFromAsset(context.getAssets(), fontFileName);
            typefaceCache.put(fontFileName, ret);
        }
        return ret;
    }

    /**
     * Reads the same preference counter that incrementUseCount raises; 0 until the first
     * increment.
     */
    public static int getUseCount() {
        return Prefs.getInstance().getInt("activity_use_count", 0);
    }

    public static boolean getBoolFlag(String flag) {
        return Prefs.getInstance().getBoolean(flag, false);
    }

    public static void incrementUseCount() {
        int use_count = Prefs.getInstance().getInt("activity_use_count", 0);
        // Stores the previous value plus one, so the first call turns the missing 0 default into
        // 1.
        Prefs.getInstance().putInt("activity_use_count", use_count + 1);
    }

    /**
     * Log event handler
     */
    public interface EventListener {
        void onEvent(String eventName, Map<String, String> properties);
    }

    public static void attachTracker(EventListener listener) {
    }

    /**
     * Set logger
     */
    public static void setLogger(AppHelper.EventListener listener) {
        logger = listener;
    }

    /**
     * Null means the installer has not been checked yet; after the first call the result is reused
     * for the life of the process.
     */
    static Boolean playStoreCache;

    /**
     * Whether app was downloaded from PlayStore
     *
     * @return true if from PlayStore
     */
    public static boolean isFromPlayStore() {
        if (playStoreCache != null) {
            return playStoreCache;
        }

        String installer = PurchaseApplication.getAppContext().getPackageManager().getInstallerPackageName(PurchaseApplication.getAppContext().getPackageName());
        // A null installer yields false rather than throwing.
        playStoreCache = (installer != null && installer.equals("com.android.vending"));

        return playStoreCache;
    }

    /**
     * Whether the phone is Locked
     *
     * @return true if locked
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager myKM = (KeyguardManager) PurchaseApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Whether premium feature has been purchased
     *
     * @return true if purchased
     */
    public static boolean isPremium() {
        // Same preference key that markPremium sets and restorePremium overwrites; false until one
        // of them has run.
        return Prefs.getInstance().getBoolean("xqxvsdf", false);
    }

    /**
     * Log event
     *
     * @param key        event name
     * @param properties event properties
     */
    public static void logEventMap(String key, Map<String, String> properties) {
        if (logger != null) {
            logger.onEvent(key, properties);
        } else {
            AdLogger.logDebug("Logger has not been initialized yet");
        }
        Analytics.logEvent(key, properties);
    }

    /**
     * Log event
     *
     * @param key   event name
     * @param pairs properties, example "key", "value", "key2", "value2", ...
     */
    public static void logEvent(String key, String... pairs) {
        Map<String, String> properties = new HashMap<String, String>();
        // A null varargs array yields an empty property map.
        if (pairs != null) {
            int len = pairs.length;
            // if odd paired value, cut the last key, it's only occurred when misused
            if (len % 2 != 0) {
                len--;
            }

            // Example: pairs "a", "1", "b" gives len 3, trimmed to 2, so only a=1 is stored and
            // the dangling key is dropped.
            for (int i = 0; i < len; i += 2) {
                properties.put(pairs[i], pairs[i + 1]);
            }
        }
        if (logger != null) {
            logger.onEvent(key, properties);
        } else {
            AdLogger.logDebug("Logger has not been initialized yet");
        }
        Analytics.logEvent(key, properties);

        AdLogger.logDebugTagged("event", key);
    }

    /**
     * Set boolean config flag
     *
     * @param flag flag name (key of value)
     */
    public static void setFlag(String flag) {
        Prefs.getInstance().putBoolean(flag, true);
    }

    //region Premium Handling

    public static void markPremium() {
        // The flag is written before the broadcast so receivers of app_premium_bought already see
        // isPremium return true.
        Prefs.getInstance().putBoolean("xqxvsdf", true);
        Intent intent = new Intent("app_premium_bought");
        PurchaseApplication.getAppContext().sendBroadcast(intent);
        logEvent("User_Did_Bought_Premium");
    }

    /**
     * Mark premium feature as restored
     *
     * @param flag true if purchased, false otherwise
     */
    public static void restorePremium(boolean flag) {
        // Unlike markPremium this can also clear the flag: passing false removes premium when no
        // owned purchase matched.
        Prefs.getInstance().putBoolean("xqxvsdf", flag);
        Intent intent = new Intent("app_premium_restore");
        PurchaseApplication.getAppContext().sendBroadcast(intent);
        logEvent("User_Did_Restore_Premium");
    }
    //endregion

    //region Promotion
    public static void sendEmail(Activity activity, String subject, String title, String body) {
        // Any exception, including ActivityNotFoundException when no app handles mailto, is caught
        // and ignored, so the call then does nothing.
        try {
            // The subject argument becomes the recipient after the mailto: scheme; title fills the
            // subject line and body the message text.
            Uri uri = Uri.parse("mailto:" + subject);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static void shareText(Activity activity, String message) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
        } catch (Exception e) {

        }
    }

    public static void openStore(Activity activity) {
        // Tries the Play Store app scheme first; if no activity handles market: links, the catch
        // reopens the same details page over http.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
    //endregion
}
