/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it reaches no ad service.
 * Each call the app makes is written to Android's log under TAG, and each load answers later on the
 * main thread, loaded when it was given an ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class MobileAds {

    static final String TAG = "Ads";

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize " + appId);
    }

    /**
     * Posts onLoaded, or onFailed when the ad unit id is empty, so that it runs after loadAd has
     * returned.
     */
    static void answerLater(String kind, String adUnitId, Runnable onLoaded, Runnable onFailed) {
        Log.i(TAG, "load " + kind + " " + adUnitId);
        new Handler(Looper.getMainLooper()).post(TextUtils.isEmpty(adUnitId) ? onFailed : onLoaded);
    }
}
