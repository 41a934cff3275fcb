/*
 * Stand-in for the Google Mobile Ads SDK's ad sizes (see MobileAds), in dp.
 */
package com.google.android.gms.ads;

/**
 * SMART_BANNER height is fixed at 50 dp here; the SDK varies it with screen height.
 */
public final class AdSize {

    static final int FULL_WIDTH = -1;

    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
