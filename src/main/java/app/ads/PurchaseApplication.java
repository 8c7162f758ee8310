/*
 * Application subclass that exposes its context statically, drives in-app billing through
 * BillingClient and tracks whether the screen is on. initBilling stores the three SKUs, creates
 * the client with a listener, initializes it and requests owned purchases; both the restore
 * callback and the load callback scan owned products and subscriptions for a matching SKU and set
 * or clear premium through AppHelper. purchase and restorePurchases reset the error latch before
 * calling the client, and showToast keeps at most one of its toasts visible. onCreate must run
 * before any code that calls getAppContext, including Prefs and AppHelper.
 */
package app.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.widget.Toast;

import billing.BillingClient;
import billing.Purchase;

public class PurchaseApplication extends app.BaseApplication {
    /**
     * Null until onCreate runs; static so helpers without a context can reach the application.
     */
    static Context appContext;

    private BillingClient billingClient;
    private boolean billingReady;
    /**
     * Latch set by the first billing error and cleared by purchase and restorePurchases before
     * each new request.
     */
    private boolean billingError = false;
    private String productSku = "";      // managed in play store
    private String subscriptionSku = ""; // subscription
    private String extraSku = "";
    Toast toast = null;

    /**
     * Only meaningful after registerScreenReceiver has seeded it and registered the receiver that
     * keeps it current.
     */
    private static boolean screenOn;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isScreenOn() {
        return screenOn;
    }

    /**
     * Init in-app billing
     *
     * @param productSku       product sku for managed product in play store
     * @param subscriptionSku  subscription sku in play store
     * @param extraSku extra product sku in play store
     */
    protected void initBilling(String productSku, String subscriptionSku, String extraSku) {
        // SKUs are stored before the availability check, so isSkuMatch sees them even when no
        // client is created.
        this.productSku = productSku;
        this.subscriptionSku = subscriptionSku;
        this.extraSku = extraSku;

        // Without the billing service no client is created, leaving billingClient null so later
        // purchase and restore calls skip it.
        if (!BillingClient.isServiceAvailable(this)) {
            return;
        }

        billingClient = new BillingClient(this, null, new BillingClient.PurchaseListener() {
            @Override
            public void onBillingInitialized() {
                billingReady = true;
            }

            @Override
            public void onPurchasesRestored() {
                boolean isSet = false;
                // Each loop stops at its first matching SKU; isSet ends true if either a product
                // or a subscription matched.
                for (String orderId : billingClient.listOwnedProducts()) {
                    AdLogger.logDebug("Owned Managed Product: " + orderId);
                    if (isSkuMatch(orderId)) {
                        isSet = true;
                        showToast("Purchase is restored successfully");
                        AppHelper.logEvent("Purchased_Restored", "SKU", orderId);
                        break;
                    }
                }

                for (String orderId : billingClient.listOwnedSubscriptions()) {
                    AdLogger.logDebug("Owned Subscription: " + orderId);
                    if (isSkuMatch(orderId)) {
                        isSet = true;
                        showToast("Purchase is restored successfully");
                        AppHelper.logEvent("Purchased_Restored", "SKU", orderId);
                        break;
                    }
                }

                // Called with false too, so premium is cleared when nothing owned matches.
                AppHelper.restorePremium(isSet);
            }

            @Override
            public void onBillingError(int responseCode, Throwable error) {
                if (billingError) {
                    return;
                }
                billingError = true;
            }

            @Override
            public void onProductPurchased(String sku, Purchase order) {
                // Purchases of other SKUs are ignored and do not grant premium.
                if (isSkuMatch(sku)) {
                    showToast("Product is purchased successfully");
                    AppHelper.markPremium();
                    AppHelper.logEvent("Purchased_Success", "SKU", sku);
                }
            }
        });
        billingClient.initialize();
        // Requests owned purchases at once; results arrive in onPurchasesLoaded.
        restorePurchases();
    }

    boolean isSkuMatch(String sku) {
        // Null or empty SKUs never match, and empty configured SKUs are skipped, so two empty
        // strings cannot count as a match.
        if(sku == null || sku.isEmpty()) {
            return false;
        }

        // Comparison ignores case: with productSku "premium", an owned "PREMIUM" matches.
        if (productSku != null && !productSku.isEmpty() && sku.equalsIgnoreCase(productSku)) {
            return true;
        }

        if (subscriptionSku != null && !subscriptionSku.isEmpty() && sku.equalsIgnoreCase(subscriptionSku)) {
            return true;
        }

        if (extraSku != null && !extraSku.isEmpty() && sku.equalsIgnoreCase(extraSku)) {
            return true;
        }

        return false;
    }

    public void restorePurchases() {
        if (!BillingClient.isServiceAvailable(this)) {
            // Shows the billing-unavailable string resource and returns without touching
            // billingError.
            showToast(getResources().getString(StringIds.billingNotAvailable));
            return;
        }
        billingError = false;

        if (billingClient != null) {
            billingClient.loadOwnedPurchases(new BillingClient.RestoreListener() {
                @Override
                public void onLoadFailed() {
                }

                @Override
                public void onPurchasesLoaded() {
                    // Same matching as onPurchasesRestored in initBilling: first match per list,
                    // and premium cleared when none matches.
                    boolean isSet = false;
                    for (String orderId : billingClient.listOwnedProducts()) {
                        AdLogger.logDebug("Owned Managed Product: " + orderId);
                        if (isSkuMatch(orderId)) {
                            isSet = true;
                            showToast("Purchase is restored successfully");
                            AppHelper.logEvent("Purchased_Restored", "SKU", orderId);
                            break;
                        }
                    }

                    for (String orderId : billingClient.listOwnedSubscriptions()) {
                        AdLogger.logDebug("Owned Subscription: " + orderId);
                        if (isSkuMatch(orderId)) {
                            isSet = true;
                            showToast("Purchase is restored successfully");
                            AppHelper.logEvent("Purchased_Restored", "SKU", orderId);
                            break;
                        }
                    }

                    AppHelper.restorePremium(isSet);
                }
            });
        }
    }

    public void showToast(String message) {
        // Cancelling the previous toast makes a new message replace it instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void registerScreenReceiver() {
        PowerManager manager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Seeds the current state, since the receiver only hears later on and off changes.
        screenOn = manager.isScreenOn();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
                AdLogger.logDebugTagged("phone_screen", "on");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                AdLogger.logDebugTagged("phone_screen", "off");
            }
        }
    };

    public void purchase(Activity activity, String sku) {
        if (!BillingClient.isServiceAvailable(this)) {
            showToast(getResources().getString(StringIds.billingNotAvailable));
            return;
        }

        billingError = false;
        if (billingClient != null) {
            // The result arrives through onProductPurchased in the listener created by
            // initBilling.
            billingClient.purchase(activity, sku);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before Prefs or AppHelper are used, since both reach the context through
        // getAppContext.
        appContext = getApplicationContext();
    }

    @Override
    public void onTerminate() {
        if (billingClient != null) {
            // Releases the billing connection only if initBilling created a client.
            billingClient.release();
        }
        super.onTerminate();
    }
}
