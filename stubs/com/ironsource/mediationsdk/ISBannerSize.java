package com.ironsource.mediationsdk;

/**
 * Stand-in for IronSource's banner size: the standard 320 x 50 dp banner.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);

    final int heightDp;

    ISBannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
