// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): wheels for the fields that the type
// turns on (year, month, day, hours, minutes, seconds), starting at the current time; 确定 hands the date to the
// OnTimeSelectListener. Fields that are off keep the current time's values.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void fillWheels(LinearLayout wheels) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = null;
            if (i >= type.length || !type[i]) continue;
            NumberPicker picker = newWheel(wheels);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            picker.setMinValue(FIELDS[i] == Calendar.YEAR ? 1900 : calendar.getActualMinimum(FIELDS[i]) + offset);
            picker.setMaxValue(FIELDS[i] == Calendar.YEAR ? 2100 : calendar.getActualMaximum(FIELDS[i]) + offset);
            picker.setValue(calendar.get(FIELDS[i]) + offset);
            String unit = UNITS[i];
            picker.setFormatter(value -> value + unit);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> updateDays());
            pickers[i] = picker;
        }
    }

    /** Sets the calendar from the wheels, the day kept within the chosen month. */
    private void readWheels() {
        int day = pickers[2] != null ? pickers[2].getValue() : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null || FIELDS[i] == Calendar.DAY_OF_MONTH) continue;
            calendar.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void updateDays() {
        readWheels();
        if (pickers[2] != null) {
            pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onConfirm(View confirmView) {
        readWheels();
        if (listener != null) listener.onTimeSelect(calendar.getTime(), confirmView);
    }
}
