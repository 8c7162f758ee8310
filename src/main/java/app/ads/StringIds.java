package app.ads;

public final class StringIds {
    public static final int value = 2131820586;
}
