/*
 * Builds BaseNumberPickerView as the service pages do, with a range of 1 to 40 and an inventory of
 * 40. Every warning and text change is recorded in one list, so tests can check both the shown
 * count and the order of the callbacks. Child 0 is used as minus, child 1 as the count field and
 * child 2 as plus.
 */
package com.xx.base.ui.viewgroup;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The project count of a service order: between 1 and 40 (limit and inventory), as the service pages set it up. */
@RunWith(RobolectricTestRunner.class)
public class BaseNumberPickerViewTest {

    /**
     * Both listeners write to this one list, so the order of warnings and count changes is kept.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The listeners are attached last, so setting the starting count puts no event in the list.
     */
    private BaseNumberPickerView picker(int current) {
        return new BaseNumberPickerView(RuntimeEnvironment.getApplication())
                .setMaxValue(40)
                .setCurrentInventory(40)
                .setMinDefaultNum(1)
                .setCurrentNum(current)
                .setmOnClickInputListener(new BaseNumberPickerView.OnClickInputListener() {
                    public void onWarningForInventory(int inventory) { events.add("inventory " + inventory); }
                    public void onWarningMinInput(int minValue) { events.add("min " + minValue); }
                    public void onWarningMaxInput(int maxValue) { events.add("max " + maxValue); }
                })
                .setOnInputNumberListener(new BaseNumberPickerView.OnInputNumberListener() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }
                    // parseInt would throw on empty text, so the picker is expected not to pass an
                    // emptied field to this listener.
                    public void afterTextChanged(Editable editable) { events.add("count " + Integer.parseInt(editable.toString())); }
                });
    }

    @Test
    public void plusAndMinusStopAtTheBounds() {
        BaseNumberPickerView picker = picker(39);
        EditText count = (EditText) picker.getChildAt(1);

        // From 39, the first plus gives 40 and logs count 40. The second plus reaches the
        // inventory of 40 and only warns, so the count stays 40.
        picker.getChildAt(2).performClick();
        picker.getChildAt(2).performClick();
        assertEquals("40", count.getText().toString());

        // Setting 1 in code goes through the same text-change path and logs count 1.
        picker.setCurrentNum(1);
        // Minus at the minimum only warns with min 1.
        picker.getChildAt(0).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(List.of("count 40", "inventory 40", "count 1", "min 1"), events);
    }

    @Test
    public void typedCountBeyondTheBoundsIsSetBack() {
        BaseNumberPickerView picker = picker(11);
        EditText count = (EditText) picker.getChildAt(1);

        // Emptying the field logs nothing, as the expected list shows.
        count.setText("");
        // 0 is below the minimum. The min warning comes first, then the field is set back to 1,
        // which logs count 1.
        count.setText("0");
        assertEquals("1", count.getText().toString());
        // 120 is above both the limit and the inventory of 40. The inventory warning is the one
        // given, then the field is set to 40.
        count.setText("120");
        assertEquals("40", count.getText().toString());
        assertEquals(List.of("min 1", "count 1", "inventory 40", "count 40"), events);
    }
}
