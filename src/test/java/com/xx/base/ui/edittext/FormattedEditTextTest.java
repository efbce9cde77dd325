package com.xx.base.ui.edittext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account number field of the account form, set up as that form does for a bank account. */
@RunWith(RobolectricTestRunner.class)
public class FormattedEditTextTest {

    @Test
    public void numberIsGroupedAsTypedAndCappedAtTheFormat() {
        FormattedEditText number = new FormattedEditText(RuntimeEnvironment.getApplication());
        FormattedEditText.Config.create().mode(0).formatStyle("444443").placeholder(" ").config(number);

        for (char c : "62220212345678901234599".toCharArray()) {
            number.getText().insert(number.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("6222 0212 3456 7890 1234 599", number.getText().toString());

        // the stored number comes back spaced in edit mode and is kept as it is
        number.setText("6222 0212 34");
        assertEquals("6222 0212 34", number.getText().toString());
        number.getText().insert(4, "9");
        assertEquals("6222 9021 234", number.getText().toString());
    }
}
