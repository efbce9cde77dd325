/*
 * Attaches GoldTitleLayout to a plain Activity that has been fully set up, then clicks its views.
 * After setDefault, the left view should finish the activity. After setRightText, the right text
 * view should be visible, show the given text and run the given listener once.
 */
package com.xx.base.ui.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvotra.org.base.view.GoldTitleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The title bar of the app's pages: its back button leaves the page, its right button runs the page's action. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleLayoutTest {

    @Test
    public void backButtonLeavesThePage() {
        // setup() takes the activity through create, start and resume, as for a page on screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoldTitleLayout titleLayout = new GoldTitleLayout(activity);

        // setDefault returns the layout, so the back view is reached in the same chain. The title
        // text itself is not checked.
        titleLayout.setDefault("新建部门").getView_layout_title_left().performClick();

        // isFinishing becomes true once finish has been called, which the left view's click is
        // expected to do.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightTextRunsTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoldTitleLayout titleLayout = new GoldTitleLayout(activity);
        int[] saved = {0};

        titleLayout.setRightText("保存", v -> saved[0]++);
        titleLayout.getView_layout_right_text().performClick();

        // setRightText is expected to show the right text by itself, with no separate visibility
        // call.
        assertEquals(View.VISIBLE, titleLayout.getView_layout_right_text().getVisibility());
        assertEquals("保存", titleLayout.getView_layout_right_text().getText().toString());
        assertEquals(1, saved[0]);
    }
}
