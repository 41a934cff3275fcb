/*
 * Keeps one app-wide set of AdMob ads in static fields: a smart banner, a medium-rectangle banner
 * and an interstitial, plus two flags that callers read to see whether a banner or the
 * interstitial is ready. Each public load method that takes a network check does nothing but clear
 * its flag when offline. Banner loads destroy the banners already held, build a new AdView and add
 * it to the given layout from onAdLoaded. Interstitial loads replace the held ad; its listener
 * keeps interstitialAdCheck in step, and showInterstitialAd shows the ad when it is loaded and
 * clears the flag.
 */
package classes.adSDK;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    /**
     * Both banner kinds write this flag, so it reflects whichever banner's callback ran last.
     */
    public static boolean bannerAdCheck = false;
    /**
     * Set true only in the interstitial's onAdLoaded while the stored ad is the loaded one; set
     * false on close, load failure, leaving the app, each show call and every load attempt.
     */
    public static boolean interstitialAdCheck = false;

    /**
     * These are static, so a banner outlives the screen whose layout it was added to until it is
     * destroyed or replaced.
     */
    private static AdView mAdmobBanner, mAdmobMediumBanner;
    private static InterstitialAd mAdmobInterstitial;

    public static AdView getAdmobBanner() {
        return mAdmobBanner;
    }

    public static AdView getAdmobMediumBanner() {
        return mAdmobMediumBanner;
    }

    /**
     * Destroys both banners but leaves the fields set; each sits in its own try, so a failure on
     * the first does not stop the second.
     */
    private static void destroyBanner() {
        try {
            if (mAdmobBanner != null) {
                mAdmobBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mAdmobMediumBanner != null) {
                mAdmobMediumBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only drops the reference; the old ad object is not told, and its listener can still fire
     * later.
     */
    private static void destroyInterstitial() {
        try {
            if (mAdmobInterstitial != null) {
                mAdmobInterstitial = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys and drops the medium banner, so the static field keeps no finished screen's layout.
     */
    public static void destroyMediumBanner() {
        if (mAdmobMediumBanner != null) {
            mAdmobMediumBanner.destroy();
            mAdmobMediumBanner = null;
        }
    }

    public static void initializeAdmob(Context context, String appId) {
        if (isNetworkAvailable(context)) {
            MobileAds.initialize(context, appId);
        }
    }

    /**
     * Any exception while reaching the connectivity service, a null context included, leaves the
     * info null and so yields false.
     */
    private static Boolean isNetworkAvailable(Context context) {
        NetworkInfo networkinfo = null;
        try {
            networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (networkinfo != null && networkinfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static void loadAdmobBanner(Context context, String bannerKey, final RelativeLayout relativeLayout) {
        if (isNetworkAvailable(context)) {
            // Both held banners are destroyed before a new smart banner is built.
            destroyBanner();
            loadBanner(context, bannerKey, relativeLayout);
        } else {
            bannerAdCheck = false;
        }
    }

    public static void loadAdmobInterstitial(Context context, String interstitialKey) {
        if (isNetworkAvailable(context)) {
            loadInterstitial(context, interstitialKey);
        } else {
            // When offline the flag is cleared, so callers treat the held ad as not ready.
            interstitialAdCheck = false;
        }
    }

    /**
     * This method is public and has no network check, unlike loadAdmobBanner.
     */
    public static void loadBanner(Context context, String bannerKey, final RelativeLayout relativeLayout) {
        mAdmobBanner = new AdView(context);
        mAdmobBanner.setAdSize(AdSize.SMART_BANNER);
        mAdmobBanner.setAdUnitId(bannerKey);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        try {
            mAdmobBanner.loadAd(adBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdmobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAdCheck = false;
            }

            @Override
            public void onAdLoaded() {
                try {
                    // Adds whatever banner the field holds when the callback runs; addView throws
                    // if that view already has a parent, which lands in the catch and clears the
                    // flag.
                    if (getAdmobBanner() != null) {
                        relativeLayout.addView(getAdmobBanner());
                    }
                    bannerAdCheck = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    bannerAdCheck = false;
                }
                super.onAdLoaded();
            }
        });
    }

    /**
     * Same steps as loadBanner but for the medium rectangle, writing the same bannerAdCheck flag.
     */
    public static void loadBannerM(Context context, String bannerKey, final RelativeLayout relativeLayout) {
        mAdmobMediumBanner = new AdView(context);
        mAdmobMediumBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdmobMediumBanner.setAdUnitId(bannerKey);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        try {
            mAdmobMediumBanner.loadAd(adBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdmobMediumBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                bannerAdCheck = false;
            }

            @Override
            public void onAdLoaded() {
                try {
                    if (getAdmobMediumBanner() != null) {
                        relativeLayout.addView(getAdmobMediumBanner());
                    }
                    bannerAdCheck = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    bannerAdCheck = false;
                }
                super.onAdLoaded();
            }
        });
    }

    private static void loadInterstitial(Context context, String interstitialKey) {
        // Drops the old ad and clears the flag before the new request, so the flag never stays
        // true for a replaced ad.
        destroyInterstitial();
        interstitialAdCheck = false;
        mAdmobInterstitial = new InterstitialAd(context);
        mAdmobInterstitial.setAdUnitId(interstitialKey);
        mAdmobInterstitial.loadAd(new AdRequest.Builder().build());
        mAdmobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAdCheck = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialAdCheck = false;
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                interstitialAdCheck = false;
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // A replaced ad that answers late must not mark the new, unloaded one as ready.
                interstitialAdCheck = mAdmobInterstitial.isLoaded();
            }
        });
    }

    public static void loadMediumBanner(Context context, String bannerKey, final RelativeLayout relativeLayout) {
        if (isNetworkAvailable(context)) {
            // This also destroys the held smart banner, not only the old medium one.
            destroyBanner();
            loadBannerM(context, bannerKey, relativeLayout);
        } else {
            bannerAdCheck = false;
        }
    }

    /**
     * Shows the ad only if one is held and loaded, but clears the flag on every call and returns
     * the held ad, which is null if no interstitial load has ever started.
     */
    public static InterstitialAd showInterstitialAd(Context context) {
        if (mAdmobInterstitial != null) {
            if (mAdmobInterstitial.isLoaded()) {
                mAdmobInterstitial.show();
            }
        }
        interstitialAdCheck = false;
        return mAdmobInterstitial;
    }
}
