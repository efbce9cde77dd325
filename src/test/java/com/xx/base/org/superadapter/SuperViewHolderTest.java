package com.xx.base.org.superadapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row's views are shown and hidden by id, whichever of the two argument orders the row uses. */
@RunWith(RobolectricTestRunner.class)
public class SuperViewHolderTest {

    @Test
    public void visibilityReachesTheNamedViews() {
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = new View(row.getContext());
        View second = new View(row.getContext());
        first.setId(0x7f0a0001);
        second.setId(0x7f0a0002);
        row.addView(first);
        row.addView(second);
        SuperViewHolder holder = new SuperViewHolder(row);

        holder.setVisibility(View.GONE, first.getId(), second.getId());
        assertEquals(View.GONE, second.getVisibility());
        holder.setVisibility(first.getId(), View.VISIBLE);
        assertEquals(View.VISIBLE, first.getVisibility());
        // the shape (visibility, one id), as in the approval timeline
        holder.setVisibility(View.VISIBLE, second.getId());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
    }
}
