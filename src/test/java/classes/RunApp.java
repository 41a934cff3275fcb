/*
 * Launches the app's launcher activity in Robolectric, waits in real time until the Continue
 * section appears, clicks Continue and then builds whichever activity the splash started. It
 * prints the splash's view states, ad log lines and the final activity, asserting nothing. The
 * main looper is idled by hand between sleeps so that posted work, such as the stub ad answers,
 * runs.
 */
package classes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import socialinfo.tech.ertugrul.wallpapers.lockscreen.ertugrulwallpapers.R;

/**
 * Starts the app in Robolectric as a user opens it and prints what it shows; it asserts nothing and
 * is not part of the normal test run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity the manifest marks as launcher, so the
        // run starts wherever a user would.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(splash);
        Button continueBtn = splash.findViewById(R.id.continueBtn);
        System.out.println("Waiting for the progress bar...");
        // Each pass lets real time elapse, then idle() runs whatever the splash has posted to the
        // main looper by then.
        while (splash.findViewById(R.id.rlButton).getVisibility() != View.VISIBLE) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(splash);
        System.out.println("Clicking " + continueBtn.getText());
        continueBtn.performClick();
        // The click's effects may be posted rather than immediate, so the looper is drained before
        // reading logs and the next started activity.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            System.out.println("  ads log: " + item.msg);
        }
        // getNextStartedActivity hands back the intent the splash fired, which open turns into a
        // live activity.
        Activity next = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("Splash finished: " + splash.isFinishing() + "; now showing " + next.getClass().getName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opening " + activity.getName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void show(Activity splash) {
        ViewGroup banner = splash.findViewById(R.id.admob_medium_banner);
        System.out.println("  loading section " + visibility(splash, R.id.llLoading)
                + ", progress " + visibility(splash, R.id.progressBar)
                + ", Continue section " + visibility(splash, R.id.rlButton)
                + ", button says \"" + ((Button) splash.findViewById(R.id.continueBtn)).getText() + "\""
                + ", ad slot holds " + (banner.getChildCount() > 0 ? banner.getChildAt(0).getClass().getSimpleName() : "nothing"));
    }

    private static String visibility(Activity activity, int id) {
        // isShown also requires every ancestor to be visible, unlike getVisibility on the view
        // alone.
        return activity.findViewById(id).isShown() ? "shown" : "hidden";
    }
}
