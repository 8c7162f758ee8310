/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.ads;

public final class AttrIds {
    public static final int value = 2130771981;
}
