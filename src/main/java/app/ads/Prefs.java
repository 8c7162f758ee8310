/*
 * Process-wide wrapper around the app's default SharedPreferences, created on first use from the
 * given or the application context. Every getter returns the supplied default and every setter
 * does nothing when the preferences object is null, and writes are committed with apply.
 */
package app.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Prefs {
    private static Prefs instance;
    private SharedPreferences prefs;

    public static Prefs getInstance() {
        // Relies on PurchaseApplication.onCreate having stored the application context.
        return getInstance(PurchaseApplication.getAppContext());
    }

    public static Prefs getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation: only the first caller's context is used, and contexts
            // passed later are ignored.
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs(PreferenceManager.getDefaultSharedPreferences(context));
                }
            }
        }
        return instance;
    }

    private Prefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean contains(String key) {
        return prefs == null ? false : prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
    }

    public int getInt(String key, int defValue) {
        return prefs != null ? prefs.getInt(key, defValue) : defValue;
    }

    public long getLong(String key, long defValue) {
        return prefs != null ? prefs.getLong(key, defValue) : defValue;
    }

    public String getString(String key, String defValue) {
        return prefs != null ? prefs.getString(key, defValue) : defValue;
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null)
            return;

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        if (prefs == null)
            return;

        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        if (prefs == null)
            return;

        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        if (prefs == null)
            return;

        prefs.edit().putString(key, value).apply();
    }
}
