/*
 * Builds BaseIconLayout from a Robolectric attribute set that carries an icon, a label and a text
 * size. It then checks that the label view shows the text and that its size is 18 sp converted to
 * pixels.
 */
package com.xx.base.ui.viewgroup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import com.xx.base.ui.BaseUIUtils;
import com.xx.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An icon tile of the work page's function grid, set up from its layout attributes. */
@RunWith(RobolectricTestRunner.class)
public class BaseIconLayoutTest {

    @Test
    public void tileTakesItsIconTextAndTextSize() {
        Application app = RuntimeEnvironment.getApplication();
        // Done before the constructor, which is where the attributes are applied.
        BaseUIUtils.init(app);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_icon_resource, "@mipmap/base_toast_icon")
                .addAttribute(R.attr.item_icon_text, "工人")
                .addAttribute(R.attr.item_text_size, "18")
                .build();

        BaseIconLayout tile = new BaseIconLayout(app, attrs);

        // default_icon_text is read directly as a field, which works because the test is in the
        // same package.
        assertEquals("工人", tile.default_icon_text.getText().toString());
        // The size is treated as sp: 18 × scaledDensity, for example 27 px at 1.5. The 0.01 delta
        // allows for float rounding.
        assertEquals(18 * app.getResources().getDisplayMetrics().scaledDensity, tile.default_icon_text.getTextSize(), 0.01);
    }
}
