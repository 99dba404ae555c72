/*
 * Robolectric tests of keyboard helpers: the timing of a repeating key, and the numeric key rows.
 * Time is moved forward on the paused main looper, so delayed callbacks run only when the test
 * advances the clock.
 */
package com.drabeto.fontforu.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPartsTest {

    @Test
    public void repeatKeyClicksOnPressRepeatsWhileHeldAndStopsOnRelease() {
        View key = new View(RuntimeEnvironment.getApplication());
        List<View> clicks = new ArrayList<>();
        // The 400 ms before the first repeat and the 100 ms between repeats follow from the
        // assertions below.
        key.setOnTouchListener(new RepeatButtonListener(400, 100, clicks::add));

        touch(key, MotionEvent.ACTION_DOWN);
        // The press itself clicks once, immediately.
        assertEquals(1, clicks.size());
        idle(399);
        assertEquals(1, clicks.size());
        idle(1);
        // The first repeat arrives exactly at 400 ms: nothing at 399 ms, one more click at 400 ms.
        assertEquals(2, clicks.size());
        idle(200);
        // At 500 ms and 600 ms come two more repeats, so the count goes from 2 to 4. Each click
        // passes the touched view.
        assertEquals(4, clicks.size());
        assertEquals(key, clicks.get(3));

        touch(key, MotionEvent.ACTION_UP);
        idle(1000);
        // After release, no click follows, even a full second later.
        assertEquals(4, clicks.size());
    }

    @Test
    public void numericRowsResolveToDigits() {
        assertEquals("1234567890", RuntimeEnvironment.getApplication().getString(HindiBundle.allNumericQuerty[0]));
        // The second row holds the digits in Devanagari script.
        assertEquals("१२३४५६७८९०", RuntimeEnvironment.getApplication().getString(HindiBundle.allNumericQuerty[1]));
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task that becomes due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
