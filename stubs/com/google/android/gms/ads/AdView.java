/*
 * Stand-in for the Google Mobile Ads SDK's banner view (see MobileAds): once loaded it shows a plain
 * solid box of its AdSize; once destroyed it answers nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private static final int LOADED_COLOR = 0xFF90A4AE;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub never checks that an ad size and unit id were set; the real AdView throws
     * IllegalStateException from loadAd when they are missing.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answerLater("banner", adUnitId, () -> {
            if (!destroyed) {
                setBackgroundColor(LOADED_COLOR);
                adListener.onAdLoaded();
            }
        }, () -> {
            if (!destroyed) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.width == AdSize.FULL_WIDTH
                ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
        setMeasuredDimension(width, Math.round(adSize.height * density));
    }
}
