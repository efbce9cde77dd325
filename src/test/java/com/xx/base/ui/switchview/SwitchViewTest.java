/*
 * Checks two ways SwitchView handles a tap. With no state listener, the tap flips the switch
 * before the click listener runs, so that listener reads the new state. With a state listener, the
 * tap only reports which way it wants to go, and the listener decides whether to toggle.
 */
package com.xx.base.ui.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default-account switch (flips on a tap, then its click handler reads the new state) and the
 *  payment-plan switch (its listener decides). */
@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

    @Test
    public void tapFlipsBeforeTheClickHandlerRuns() {
        SwitchView accountSwitch = new SwitchView(RuntimeEnvironment.getApplication());
        accountSwitch.setOpened(false);
        boolean[] seen = new boolean[1];
        accountSwitch.setOnClickListener(v -> seen[0] = accountSwitch.isOpened());

        accountSwitch.performClick();

        // true means the switch had already flipped from off when the click listener read its
        // state.
        assertTrue(seen[0]);
    }

    @Test
    public void withAStateListenerTheTapOnlyAsks() {
        SwitchView planSwitch = new SwitchView(RuntimeEnvironment.getApplication());
        StringBuilder asked = new StringBuilder();
        planSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            public void toggleToOn(SwitchView view) { asked.append("on "); }
            // Only this handler toggles, so turning off happens here.
            public void toggleToOff(SwitchView view) { asked.append("off "); view.toggleSwitch(false); }
        });

        // The switch starts off by default, so the tap asks toggleToOn. That handler does not
        // toggle, so the switch stays off.
        planSwitch.performClick();
        assertFalse(planSwitch.isOpened());
        // Switching on in code does not call the listener, as the single "on" in the final record
        // shows.
        planSwitch.toggleSwitch(true);
        // Now that the switch is on, the tap asks toggleToOff, and that handler turns it off.
        planSwitch.performClick();

        assertFalse(planSwitch.isOpened());
        assertEquals("on off ", asked.toString());
    }
}
