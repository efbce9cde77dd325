/*
 * Counts clicks on a plain View that uses an OnNoDoubleClickListener and moves Robolectric's
 * shadow clock between taps. Because the clock is moved by hand, the gaps between taps are exactly
 * 300 ms.
 */
package com.xx.base.org.listener;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** A quick second tap on a button does not repeat its action. */
@RunWith(RobolectricTestRunner.class)
public class OnNoDoubleClickListenerTest {

    @Test
    public void aSecondTapWithinHalfASecondIsIgnored() {
        // A one-element array lets the anonymous listener increment a count that the test reads,
        // since captured locals must be effectively final.
        final int[] clicks = {0};
        View button = new View(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onclick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        button.performClick();
        assertEquals(1, clicks[0]);
        // The third tap is 300 ms after the ignored tap but 600 ms after the counted one. So the
        // next assertion expects the window to run from the last counted tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
