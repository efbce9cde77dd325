/*
 * Puts NoTurnInputFilter on a plain EditText and checks that spaces in text that is set and in
 * text that is appended both become U+00A0 no-break spaces.
 */
package com.xx.base.ui.edittext.inputfilter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business-partner form's name and address fields keep their spaces from breaking the line. */
@RunWith(RobolectricTestRunner.class)
public class NoTurnInputFilterTest {

    private EditText field() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        // setFilters replaces any filters the field already had, so only this filter acts.
        editText.setFilters(new InputFilter[]{new NoTurnInputFilter()});
        return editText;
    }

    @Test
    public void typedAndPastedSpacesBecomeNonBreaking() {
        EditText editText = field();
        editText.setText("Acme Build Co");
        // A SpannableString reaches the filter as spanned input, the way pasted text does, so the
        // plain and spanned cases are both covered.
        editText.getText().append(new SpannableString(" East"));
        assertEquals("Acme\u00A0Build\u00A0Co\u00A0East", editText.getText().toString());
    }
}
