/*
 * Holds two fixed integer identifiers as compile-time constants.
 */
package app.ads;

public final class DimenIds {
    public static final int value1 = 2131099763;
    public static final int value2 = 2131099764;
}
