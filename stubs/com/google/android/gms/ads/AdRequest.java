/*
 * Stand-in for the Google Mobile Ads SDK's ad request (see MobileAds): it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code that a load given no ad unit id fails with. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
