// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): one wheel of options (the app gives
// a single list); an item shows its IPickerViewData text, else its toString(). 确定 hands the chosen index to the
// OnOptionsSelectListener; with no options there is nothing to choose.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> options = new ArrayList<>();
    private int selected;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems == null ? new ArrayList<>() : optionsItems;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    @Override
    protected void fillWheels(LinearLayout wheels) {
        wheel = newWheel(wheels);
        if (options.isEmpty()) return;
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = options.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(selected >= 0 && selected < texts.length ? selected : 0);
    }

    @Override
    protected void onConfirm(View confirmView) {
        if (options.isEmpty()) return;
        selected = wheel.getValue();
        if (listener != null) listener.onOptionsSelect(selected, 0, 0, confirmView);
    }
}
