package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the app's screens the way the app does, and waits for work on other threads. */
class Screens {

    /** The home screen, once it has copied and unzipped the bundled sticker pack. */
    static HindiStartingActivity home() {
        HindiStartingActivity home = Robolectric.buildActivity(HindiStartingActivity.class).setup().get();
        // The copy runs off the main thread. Waiting on a file inside the unzipped pack means both
        // copy and unzip have finished.
        waitFor(() -> new File(HindiUtils.storePath + "/sticker/smiley/1.png").exists());
        return home;
    }

    /** Taps a button and starts the screen that it asked for. */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early when a button opens the wrong screen.
        assertTrue(screen.getName().equals(next.getComponent().getClassName()));
        // Built from the started intent so its extras reach the screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 20 ms, about 10 s. Idling runs main-thread callbacks, while the
        // sleep gives background threads real time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
