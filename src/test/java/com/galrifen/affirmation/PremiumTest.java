package com.galrifen.affirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.AppHelper;
import app.ads.InterstitialManager;
import app.ads.StringIds;
import app.affirmation.AppPrefs;
import billing.BillingClient;

/**
 * Covers premium: buying through PremiumActivity and the fake BillingClient, restoring owned
 * products, the toast shown when billing is unavailable, and the interstitial interval check. app
 * casts the Robolectric application to FunFactsApplication, which provides restorePurchases.
 */
public class PremiumTest extends AppTest {
    private static FunFactsApplication app() {
        return (FunFactsApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void buyReachesBillingWhichLeavesTheUserUnpaidUntilItReportsAPurchase() {
        PremiumActivity premium = Robolectric.setupActivity(PremiumActivity.class);
        // Tapping buy alone leaves the user without premium; only completePurchase on the fake
        // client makes isPremium true.
        click(premium, R.id.enable_button);
        assertFalse(AppHelper.isPremium());
        click(premium, R.id.skip_button);
        assertTrue(premium.isFinishing());

        BillingClient.completePurchase(BuildConfig.SKU_PRO_INAPP);
        assertTrue(AppHelper.isPremium());
        // Once premium, home hides the banner and interstitials are refused. The premium category
        // row 2 shows no lock and can be picked, so the current index becomes 2.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertFalse(InterstitialManager.getInstance().shouldShow("NEXT"));
        CategoryActivity categories = Robolectric.setupActivity(CategoryActivity.class);
        assertEquals(View.INVISIBLE, ((ImageView) row(categories, 2).findViewById(R.id.chosen)).getVisibility());
        row(categories, 2).findViewById(R.id.bg).performClick();
        assertEquals(2, AppPrefs.getCurrentCategoryIndex());
    }

    @Test
    public void restoreSetsPremiumFromOwnedSkusThatMatch() {
        // A product belonging to another app is ignored, while the app's own SKU in upper case
        // counts, so the match ignores case.
        BillingClient.addOwnedProduct("another_app_sku");
        app().restorePurchases();
        assertFalse(AppHelper.isPremium());
        BillingClient.addOwnedProduct(BuildConfig.SKU_PRO_INAPP.toUpperCase());
        app().restorePurchases();
        assertTrue(AppHelper.isPremium());
    }

    @Test
    public void withoutBillingBuyShowsTheUnavailableToast() {
        BillingClient.setServiceAvailable(false);
        PremiumActivity premium = Robolectric.setupActivity(PremiumActivity.class);
        click(premium, R.id.enable_button);
        assertEquals(app().getString(StringIds.billingNotAvailable), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHelper.isPremium());
    }

    @Test
    public void interstitialsWaitForTheShowInterval() {
        assertTrue(InterstitialManager.getInstance().shouldShow("NEXT"));
        // A show just now is inside the interval, so shouldShow refuses.
        InterstitialManager.lastShownTime = System.currentTimeMillis();
        assertFalse(InterstitialManager.getInstance().shouldShow("NEXT"));
    }
}
