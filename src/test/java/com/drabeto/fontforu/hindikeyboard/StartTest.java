/*
 * Robolectric tests of the launch path. One starts the activity the launcher intent names and
 * checks that it hands over to the home screen after its delay. The other checks, in a German
 * locale, that the consent dialog holds up the start until accepted and is not built again on a
 * second launch. The helper dumps the visible texts of a screen to standard output.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesHomeScreen() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch activity is looked up from the launcher intent instead of being named, so the
        // test follows the manifest.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Printing only shows the texts. The sole checks in this test are those inside
        // homeAfterWait.
        print(splash);
        Activity home = homeAfterWait(splash);
        print(home);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInEea() {
        HindiSplashScreen splash = Robolectric.buildActivity(HindiSplashScreen.class).setup().get();
        // The dialog is held in a static field of the builder, so it stays reachable after the
        // splash screen is built.
        AlertDialog consent = ConsentSDK.Builder.dialog;
        assertTrue(consent.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // While consent is pending, four seconds pass and no next screen starts.
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        homeAfterWait(splash);

        HindiSplashScreen again = Robolectric.buildActivity(HindiSplashScreen.class).setup().get();
        // The second launch shows no new dialog, because the static still holds the first one.
        assertSame(consent, ConsentSDK.Builder.dialog);
        homeAfterWait(again);
    }

    static Activity homeAfterWait(Activity splash) {
        // No screen starts by 2900 ms, but one has started by 3100 ms, so the splash delay lies in
        // between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HindiStartingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(HindiStartingActivity.class, next).setup().get();
    }

    static void print(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /**
     * Only the view's own visibility is checked, and empty TextViews are skipped. Children are
     * visited depth first in child order.
     */
    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
