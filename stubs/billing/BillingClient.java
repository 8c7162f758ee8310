package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing client (no store here). It answers unpaid: it owns nothing, and
 * a purchase does not go through, which it reports to the listener as a billing error. Only a
 * test's own call (the static methods at the end) may change that.
 */
public class BillingClient {
    private static boolean serviceAvailable = true;
    private static final List<String> ownedProducts = new ArrayList<>();
    private static BillingClient current;

    private final PurchaseListener listener;

    public BillingClient(Context context, String licenseKey, PurchaseListener listener) {
        this.listener = listener;
        current = this;
    }

    public static boolean isServiceAvailable(Context context) {
        return serviceAvailable;
    }

    public void initialize() {
        listener.onBillingInitialized();
    }

    public void loadOwnedPurchases(RestoreListener restoreListener) {
        restoreListener.onPurchasesLoaded();
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    public void purchase(Activity activity, String sku) {
        listener.onBillingError(6, new IllegalStateException("no store to buy " + sku + " from"));
    }

    public void release() {
    }

    /** For tests only: whether the store answers at all. */
    public static void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    /** For tests only: the store reports the SKU as owned. */
    public static void addOwnedProduct(String sku) {
        ownedProducts.add(sku);
    }

    /** For tests only: the store reports a completed purchase of the SKU. */
    public static void completePurchase(String sku) {
        ownedProducts.add(sku);
        current.listener.onProductPurchased(sku, new Purchase());
    }

    public interface PurchaseListener {
        void onBillingInitialized();

        void onPurchasesRestored();

        void onBillingError(int responseCode, Throwable error);

        void onProductPurchased(String sku, Purchase order);
    }

    public interface RestoreListener {
        void onLoadFailed();

        void onPurchasesLoaded();
    }
}
