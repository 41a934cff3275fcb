/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (see MobileAds): show() on a loaded ad
 * answers onAdClosed later on the main thread, as if the user closed it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // An empty id fails here; the SDK throws.
        MobileAds.answerLater("interstitial", adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, () -> adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(MobileAds.TAG, (loaded ? "show interstitial " : "show interstitial, not loaded: ") + adUnitId);
        if (loaded) {
            loaded = false;
            // Nothing is shown; the SDK keeps a full-screen ad up until dismissed.
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdClosed());
        }
    }
}
