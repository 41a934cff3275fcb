/*
 * Tests AdManager's static load and show helpers against the stub SDK, whose answers are posted to
 * the main looper and so arrive only when a test calls idle(). That lets each test look at the
 * state right after a call and again after its answer. Both ad flags are reset before each test,
 * and offline is simulated by clearing the active network.
 */
package classes.adSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetAds() {
        AdManager.bannerAdCheck = false;
        AdManager.interstitialAdCheck = false;
    }

    private void goOffline() {
        // A null active network is what AdManager treats as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerIsAddedOnceLoadedAndDestroysTheMediumBanner() {
        RelativeLayout mediumSlot = new RelativeLayout(context);
        RelativeLayout bannerSlot = new RelativeLayout(context);
        AdManager.loadMediumBanner(context, "medium", mediumSlot);
        AdManager.loadAdmobBanner(context, "banner", bannerSlot);
        // The load answer is still queued, so the slot stays empty until the looper runs.
        assertEquals(0, bannerSlot.getChildCount());

        idle();
        assertTrue(AdManager.bannerAdCheck);
        assertSame(AdManager.getAdmobBanner(), bannerSlot.getChildAt(0));
        // Loading the regular banner destroys the medium banner, and a destroyed stub AdView
        // ignores its queued answer, so the medium slot gets nothing.
        assertEquals(0, mediumSlot.getChildCount());
    }

    @Test
    public void offlineBannerClearsFlagAndAddsNothing() {
        AdManager.bannerAdCheck = true;
        goOffline();
        RelativeLayout bannerSlot = new RelativeLayout(context);
        AdManager.loadAdmobBanner(context, "banner", bannerSlot);
        idle();
        // The flag is cleared even though no request was made while offline.
        assertFalse(AdManager.bannerAdCheck);
        assertEquals(0, bannerSlot.getChildCount());
    }

    @Test
    public void failedInterstitialIsNotShownAndShowStillClearsFlag() {
        // An empty ad unit id makes the stub answer with a failure.
        AdManager.loadAdmobInterstitial(context, "");
        // Set after the load, so only the queued failure callback can clear it.
        AdManager.interstitialAdCheck = true;
        idle();
        assertFalse(AdManager.interstitialAdCheck);

        AdManager.interstitialAdCheck = true;
        final boolean[] closed = {false};
        // Showing an ad that never loaded still clears the flag, and the stub posts no onAdClosed
        // for it.
        InterstitialAd ad = AdManager.showInterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        });
        idle();
        assertFalse(AdManager.interstitialAdCheck);
        assertFalse(closed[0]);
    }

    @Test
    public void flagFollowsOnlyTheStoredInterstitial() {
        AdManager.loadAdmobInterstitial(context, "first");
        idle();
        assertTrue(AdManager.interstitialAdCheck);
        AdManager.loadAdmobInterstitial(context, "second");
        // A new load replaces the stored interstitial and clears the flag until that new ad
        // answers.
        assertFalse(AdManager.interstitialAdCheck);
        AdManager.loadAdmobInterstitial(context, "third");
        // runOneTask runs only the oldest queued answer, from "second", which is no longer stored
        // and so must not set the flag.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(AdManager.interstitialAdCheck);
        idle();
        // The remaining answer belongs to "third", the stored ad, so the flag is set.
        assertTrue(AdManager.interstitialAdCheck);
    }

    @Test
    public void initializeOnlyWhenOnline() {
        AdManager.initializeAdmob(context, "app");
        goOffline();
        AdManager.initializeAdmob(context, "app");
        // The stub logs once per initialize call, so a single entry shows that the offline call
        // skipped the SDK.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }
}
