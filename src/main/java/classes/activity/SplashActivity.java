/*
 * Shows a full-screen loading screen that fills a progress bar for about seven seconds, then swaps
 * it for a bouncing continue button that leads to MainActivity. onCreate asks the shared AdManager
 * for an interstitial when none is ready, loads a medium banner into the layout, and starts a
 * background thread that sends progress to the UI through the handler. When the thread ends,
 * whether normally, by interrupt or by error, it builds the button on the UI thread. A click shows
 * the interstitial if the flag says it is loaded and navigates when the ad closes; otherwise it
 * navigates at once. onDestroy interrupts the thread and releases the banner.
 */
package classes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;

import classes.adSDK.AdManager;

import socialinfo.tech.ertugrul.wallpapers.lockscreen.ertugrulwallpapers.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so runnables posted through it
     * run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Written only by the worker thread and read later by the posted runnables on the main thread;
     * it counts loop steps, not milliseconds.
     */
    private int progressStatus = 0;
    private ProgressBar progressBar;
    private LinearLayout llLoading;
    private RelativeLayout rlButton;
    /**
     * Kept in a field so onDestroy can interrupt the wait.
     */
    private Thread progressThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        llLoading = findViewById(R.id.llLoading);
        rlButton = findViewById(R.id.rlButton);
        progressBar = findViewById(R.id.progressBar);

        // The flag is true only while a loaded interstitial is held, so a return to this screen
        // with a ready ad skips setting up and loading it again.
        if (!AdManager.interstitialAdCheck) {
            AdManager.initializeAdmob(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_app_id));
            AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
        }
        RelativeLayout mediumBannerRl = findViewById(R.id.admob_medium_banner);
        // Loading this banner also destroys any banners AdManager already holds; onDestroy
        // releases it again.
        AdManager.loadMediumBanner(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_banner1), mediumBannerRl);

        // Background thread drives the fake progress; it touches views only through handler.post
        // and runOnUiThread. onDestroy interrupts it.
        progressThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop steps i by 68 up to 7000, and 68 * 103 = 7004, so it runs 103
                    // times: progress ends at 103 and the sleeps total about 7004 ms.
                    int targetProgress = 7000;
                    int increment = 68;
                    for (int i = 0; i < targetProgress; i += increment) {
                        // A posted runnable reads the field when it runs, not when it is queued,
                        // so it may show a value a step or more ahead.
                        progressStatus = progressStatus + 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressStatus);
                            }
                        });

                        // An interrupt from onDestroy during this sleep jumps to the
                        // InterruptedException branch.
                        Thread.sleep(increment);
                    }
                    progressStatus = 0;

                    // Views may only be changed on the main thread, so the swap from loader to
                    // button is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llLoading.setVisibility(View.GONE);
                            rlButton.setVisibility(View.VISIBLE);
                            Button continueBtn = findViewById(R.id.continueBtn);
                            final Animation myAnim = AnimationUtils.loadAnimation(SplashActivity.this.getApplicationContext(), R.anim.bounce);
                            // Amplitude 0.2 and frequency 20 give a quick bounce that settles;
                            // getInterpolation traces the numbers.
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            myAnim.setInterpolator(interpolator);
                            continueBtn.startAnimation(myAnim);
                            continueBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The flag is true only while the stored interstitial is loaded,
                                    // so this branch shows it.
                                    if (AdManager.interstitialAdCheck) {
                                        // The listener set here hears that ad's close; it replaces
                                        // AdManager's own listener on that ad.
                                        AdManager.showInterstitialAd(getApplicationContext()).setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                // Navigation waits for the ad to close, and a new
                                                // interstitial is requested because the show call
                                                // has already cleared the flag.
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                                AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                                finish();
                                            }
                                        });
                                    } else {
                                        // With no ready ad the screen navigates at once, but it
                                        // still requests a fresh interstitial.
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                } catch (InterruptedException e) {
                    // When the thread is interrupted, for example by onDestroy, the rest of the
                    // wait is skipped and the same continue button is built at once.
                    progressStatus = 0;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llLoading.setVisibility(View.GONE);
                            rlButton.setVisibility(View.VISIBLE);
                            Button continueBtn = findViewById(R.id.continueBtn);
                            final Animation myAnim = AnimationUtils.loadAnimation(SplashActivity.this.getApplicationContext(), R.anim.bounce);
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            myAnim.setInterpolator(interpolator);
                            continueBtn.startAnimation(myAnim);
                            continueBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AdManager.interstitialAdCheck) {
                                        AdManager.showInterstitialAd(getApplicationContext()).setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                                AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                                finish();
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                } catch (Throwable th)   {
                    // Any other failure also reveals the button; the throwable is then rethrown
                    // and ends the thread.
                    progressStatus = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llLoading.setVisibility(View.GONE);
                            rlButton.setVisibility(View.VISIBLE);
                            Button continueBtn = findViewById(R.id.continueBtn);
                            final Animation myAnim = AnimationUtils.loadAnimation(SplashActivity.this.getApplicationContext(), R.anim.bounce);
                            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                            myAnim.setInterpolator(interpolator);
                            continueBtn.startAnimation(myAnim);
                            continueBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (AdManager.interstitialAdCheck) {
                                        AdManager.showInterstitialAd(getApplicationContext()).setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                                AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                                finish();
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        AdManager.loadAdmobInterstitial(getApplicationContext(), getApplicationContext().getResources().getString(R.string.admob_interstitial1));
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                    // The UI step is already queued on the main thread before this rethrow ends
                    // the worker.
                    throw th;
                }
            }
        };
        progressThread.start();
    }

    /**
     * Interpolator for the button's bounce: 1 - e^(-t/amplitude) * cos(frequency * t), a damped
     * wave that starts at 0 and settles at 1.
     */
    public class MyBounceInterpolator implements Interpolator {
        /**
         * These defaults are always overwritten, since the only constructor sets both fields.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        public MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // With amplitude 0.2 and frequency 20: t = 0 gives 1 - 1 * 1 = 0; t = pi/20, about
            // 0.157, gives 1 + e^-0.785, about 1.46, an overshoot; t = 1 gives about 0.997.
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    @Override
    public void onDestroy() {
        // The interrupt wakes the sleep early, and the catch branch then still posts the button
        // swap.
        progressThread.interrupt();
        // Clears AdManager's static reference, so that field no longer holds the banner added to
        // this screen's layout.
        AdManager.destroyMediumBanner();
        super.onDestroy();
    }
}
