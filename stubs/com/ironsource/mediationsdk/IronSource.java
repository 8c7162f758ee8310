package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource ad mediation SDK (no ad service here). A banner reports itself loaded;
 * loadInterstitial makes one ready, and showInterstitial opens and at once closes it, all through
 * the listeners, so the app's ad flow runs whole.
 */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner.listener != null) {
            banner.listener.onBannerAdLoaded();
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        interstitialReady = true;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static void showInterstitial() {
        if (interstitialListener == null) {
            return;
        }
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "no interstitial ready"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }
}
