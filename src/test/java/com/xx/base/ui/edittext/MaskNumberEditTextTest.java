/*
 * Types characters into MaskNumberEditText and sets a pasted-style value, then checks that only
 * digits, one decimal point and at most two decimals remain.
 */
package com.xx.base.ui.edittext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** A supplier's price in the procurement lists, which the lists read with BigDecimal(text). */
@RunWith(RobolectricTestRunner.class)
public class MaskNumberEditTextTest {

    @Test
    public void priceKeepsOnePointAndTwoDecimals() {
        MaskNumberEditText price = new MaskNumberEditText(RuntimeEnvironment.getApplication());

        // Each character is appended separately, as typing would. The a and the second point are
        // expected to be dropped and the third decimal cut, leaving 12.34.
        for (char c : "1a2.3.45".toCharArray()) {
            price.getText().append(c);
        }
        assertEquals(new BigDecimal("12.34"), new BigDecimal(price.getText().toString()));

        price.setText("1,234.567");
        // The comma is expected to be removed, and 1234.567 cut (not rounded) to 1234.56.
        assertEquals("1234.56", price.getText().toString());
    }
}
