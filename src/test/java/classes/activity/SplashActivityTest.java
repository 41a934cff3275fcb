/*
 * Drives SplashActivity under Robolectric in three cases: online, offline with no active network,
 * and destroyed early. Each case builds the activity with setup(), then polls real time with
 * sleeps and main-looper idles until the Continue section shows. The stub SDK posts its ad answers
 * to the main looper, so idling decides when ads load and when an interstitial closes. Static ad
 * flags on AdManager outlive any one activity and are cleared before each test.
 */
package classes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import classes.adSDK.AdManager;
import socialinfo.tech.ertugrul.wallpapers.lockscreen.ertugrulwallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void resetAds() {
        // Both flags are static, so a value left by an earlier test would otherwise leak into this
        // one.
        AdManager.bannerAdCheck = false;
        AdManager.interstitialAdCheck = false;
    }

    @Test
    public void onlineLoadsAdsThenShowsInterstitialBeforeMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // FLAG_FULLSCREEN is a bit in the window's flags, so it is masked out rather than compared
        // whole.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llLoading).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rlButton).getVisibility());
        ViewGroup mediumBanner = splash.findViewById(R.id.admob_medium_banner);
        assertTrue(mediumBanner.getChildAt(0) instanceof AdView);
        // The stub's posted load answer has already run by the time setup returns, so the flag is
        // set without an explicit idle.
        assertTrue(AdManager.interstitialAdCheck);

        View continueBtn = waitForContinue(splash);
        // The first animation started on the button is the one that carries the bounce
        // interpolator.
        Interpolator bounce = shadowOf(continueBtn).getAnimations().get(0).getInterpolator();
        assertTrue(bounce instanceof SplashActivity.MyBounceInterpolator);
        assertEquals(0f, bounce.getInterpolation(0f), 1e-6);
        // Ending within 0.01 of 1 allows the bounce curve to land near, not exactly on, the final
        // value.
        assertEquals(1f, bounce.getInterpolation(1f), 0.01);

        continueBtn.performClick();
        // Online, the click shows the interstitial instead of leaving; the stub posts onAdClosed,
        // so nothing has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the close callback, which is what starts MainActivity and finishes the
        // splash.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Every interstitial load the stub logged under Ads is counted across the whole flow, from
        // start through the close; exactly two are expected.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("load interstitial")).count());
    }

    @Test
    public void offlineRequestsNoAdAndContinueOpensMainActivityAtOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is the offline case the app checks before any ad call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // An empty Ads log means neither initialize nor any load reached the stub SDK.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.admob_medium_banner)).getChildCount());

        // With no interstitial to wait for, MainActivity starts directly on the click, without
        // idling.
        waitForContinue(splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashStopsItsProgressAndReleasesItsBanner() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ProgressBar progressBar = controller.get().findViewById(R.id.progressBar);
        controller.destroy();
        // Destroying the activity is expected to clear AdManager's medium banner reference.
        assertNull(AdManager.getAdmobMediumBanner());

        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = progressBar.getProgress();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Two samples 300 ms apart must match, showing that no progress updates keep running after
        // destroy.
        assertEquals(progress, progressBar.getProgress());
    }

    /** Waits out the splash's real-time progress and returns the Continue button once it shows. */
    private static View waitForContinue(SplashActivity splash) throws InterruptedException {
        View rlButton = splash.findViewById(R.id.rlButton);
        // At most 150 polls of 100 ms, about 15 seconds, before the asserts below fail.
        for (int i = 0; i < 150 && rlButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, splash.findViewById(R.id.llLoading).getVisibility());
        assertEquals(View.VISIBLE, rlButton.getVisibility());
        return splash.findViewById(R.id.continueBtn);
    }
}
