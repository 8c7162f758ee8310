/*
 * Wraps the IronSource interstitial API as a lazily created singleton whose constructor installs
 * the one SDK listener. init stores the activity and starts a load; shouldShow decides from the
 * premium flag, a random draw and remote-config values whether an ad is due; showAd either shows
 * at once or after a short progress overlay, and starts a load when nothing is ready. The stored
 * callback is told onDismissed when the ad closes, fails to show or is no longer ready at show
 * time, and each close triggers the next load. Load and show times are static so they persist
 * across calls.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Random;

public class InterstitialManager {
    private static InterstitialManager instance;

    // time the last interstitial was shown
    public static long lastShownTime = System.currentTimeMillis() - 100000;

    // time the last interstitial load failed
    private static long lastLoadFailTime = System.currentTimeMillis() - 100000;

    private Activity activity = null;
    boolean debugMode = false;

    boolean loadPending;

    /**
     * Restored from preferences when the singleton is built, which needs PurchaseApplication's
     * context to be set by then.
     */
    private int shownCount = Prefs.getInstance().getInt("interstitial_shown_count", 0);

    private InterstitialManager() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                loadPending = false;
                AppHelper.logEvent("IronSource_InterstitialAdReady");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                lastLoadFailTime = System.currentTimeMillis();
                loadPending = false;
                AppHelper.logEvent("IronSource_InterstitialAdLoadFailed");
            }

            @Override
            public void onInterstitialAdOpened() {
                AppHelper.logEvent("IronSource_InterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdClosed() {
                if (callback != null) {
                    // Dismissal is posted to the main looper, and callback is checked again inside
                    // because it may be replaced before the post runs.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onDismissed();
                            }
                        }
                    });
                }

                // load new one
                loadIfNeeded();
                AppHelper.logEvent("IronSource_InterstitialAdClosed");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                AppHelper.logEvent("IronSource_InterstitialAdShowSucceeded");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                AppHelper.logEvent("IronSource_InterstitialAdShowFailed");
                if (callback != null) {
                    // Called here as well so a caller waiting on the ad is released even when the
                    // show fails.
                    callback.onDismissed();
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                AppHelper.logEvent("IronSource_InterstitialAdClicked");
            }
        });
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    public void init(Activity activity, boolean debugMode) {
        this.activity = activity;
        this.debugMode = debugMode;
        if (debugMode) {
            IronSource.setAdaptersDebug(true);
        }

        loadIfNeeded();
    }

    public void attach(Context context) {
    }

    /**
     * Load a new interstitial if the app is from Play Store or in debug mode
     */
    public void loadIfNeeded() {
        // Outside debug mode, ads are only loaded for installs from the Play Store.
        if (!AppHelper.isFromPlayStore() && !debugMode) {
            return;
        }
        if (!IronSource.isInterstitialReady()) {
            // not load ads if last failed less than 15 seconds ago
            if (((System.currentTimeMillis() - lastLoadFailTime) / 1000) < 15) {
                // Seconds are whole by integer division, so a failure 14,999 ms ago counts as 14
                // and still skips the load.
                return;
            }
            IronSource.loadInterstitial();
            AdLogger.logDebugTagged("Interstitial", "start loading interstitial");
        }
    }

    public boolean shouldShow(String featureName) {
        if (AppHelper.isPremium()) {
            return false;
        }
        // r falls in 0 to 99, so a probability of 100, the default when the feature has no entry,
        // always passes and 0 never does.
        int r = new Random().nextInt(100) % 100;
        long elapsed = (System.currentTimeMillis() - lastShownTime) / 1000;
        int probability = RemoteConfig.getInstance().getInt(100, "Data", featureName);
        int interval = RemoteConfig.getInstance().getInt(30, "Data", "InterstitialShowInterval");
        AdLogger.logErrorTagged("InterstitialShowProbability", r + " " + probability + " " + elapsed + " " + interval);
        // Example: probability 30 and interval 30 show only when r is 0 to 29 and more than 30
        // whole seconds have passed since lastShownTime.
        return r < probability && elapsed > interval;
    }

    private InterstitialCallback callback;

    public boolean showWithCallback(String featureName, Activity activity, InterstitialCallback callback) {
        this.activity = activity;
        this.callback = callback;
        return showWithOptions(featureName, activity, callback, true);
    }

    public boolean showWithOptions(String featureName, Activity activity, InterstitialCallback callback, boolean showAdLoading) {
        this.activity = activity;
        this.callback = callback;
        return showAd(featureName, showAdLoading);
    }

    public boolean showAd(String featureName, boolean showAdLoading) {
        if (this.activity == null) {
            AppHelper.logEvent("Interstitial_Not_Show_Because_Activity_Is_Null");
            return false;
        }

        if (isReady()) {
            // Recorded when the show is requested, before any overlay delay, so the interval
            // counts from here.
            lastShownTime = System.currentTimeMillis();

            if (showAdLoading) {
                KProgressHUD hud = null;
                //show loading
                try {
                    hud = KProgressHUD.create(activity)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Showing ads...")
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                } catch (Exception ignored) {
                }
                final KProgressHUD hudFinal = hud;
                // The overlay stays for AdLoadingDuration milliseconds, 1000 by default, before
                // the ad is shown; if creating the overlay threw, hud is null and only the dismiss
                // is skipped.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // dismiss loading
                                    if (hudFinal != null) {
                                        hudFinal.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                                showNow(featureName);
                            }
                        },
                        RemoteConfig.getInstance().getInt(1000, "Data", "AdLoadingDuration")); //default: 1s
            } else {
                showNow(featureName);
            }

            // True means a show was scheduled; if the ad is gone by the time showNow runs, the
            // callback receives onDismissed instead.
            return true;
        } else {
            // Nothing ready: start a load, subject to the same gating, and report false so the
            // caller continues without an ad.
            loadIfNeeded();
            return false;
        }
    }

    /**
     * Show interstitial ads immediately
     *
     * @param featureName feature name
     */
    void showNow(String featureName) {
        if (isReady()) {
            AppHelper.logEvent("Interstitial_Shown_" + featureName);
            IronSource.showInterstitial();
            // The count is persisted after each show so it survives restarts and is reloaded by
            // the constructor.
            shownCount++;

            Prefs.getInstance().putInt("interstitial_shown_count", shownCount);
        } else if (callback != null) {
            callback.onDismissed();
        }
    }

    public interface InterstitialCallback {
        void onDismissed();
    }
}
