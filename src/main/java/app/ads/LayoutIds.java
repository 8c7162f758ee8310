/*
 * Holds three fixed integer identifiers as compile-time constants.
 */
package app.ads;

public final class LayoutIds {
    public static final int value1 = 2131492897;
    public static final int value2 = 2131492901;
    public static final int value3 = 2131492931;
}
