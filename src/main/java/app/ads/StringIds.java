/*
 * Holds the string resource id PurchaseApplication looks up for its billing-unavailable toast.
 */
package app.ads;

public final class StringIds {
    public static final int billingNotAvailable = 2131820586;
}
