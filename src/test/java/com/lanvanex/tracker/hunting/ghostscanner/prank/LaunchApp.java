/*
 * Starts the activity named by the package manager's launch intent and steps the clock past the
 * splash. It then builds whichever activity the splash started and prints that activity's class
 * name and the texts of its visible text views. printTexts walks the view tree depth-first, so the
 * texts print in layout order.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;



/**
 * The README's start command: runs the app under Robolectric as a phone would. It starts the
 * manifest's launcher activity, lets the 6 s splash run out, and prints the screen it lands on and
 * the texts that screen shows. It is no test, and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pausing the choreographer ties frames to the stepped clock, so the splash timing matches
        // HomeFlowTest.
        ShadowChoreographer.setPaused(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // 6500 ms covers the splash's hand-off, which HomeFlowTest places between 5900 and 6200
        // ms.
        HomeFlowTest.idle(6500);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The started intent is passed to the next activity, so it sees the same extras it would
        // on a device.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            // Hidden text views and text views with empty text are skipped.
            if (view.isShown() && ((TextView) view).length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
