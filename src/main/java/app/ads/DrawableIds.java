/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.ads;

public final class DrawableIds {
    public static final int value = 2131231059;
}
