// Stand-in for XPopup (com.lxj.xpopup.impl.BottomListPopupView): the list of XPopup.Builder.asBottomList, at the
// bottom of the screen under its title; a tap hands the row's position and text to the OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BasePopupView {
    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The list is always white here, whatever popupInfo.isDarkTheme says, while XPopup's
        // bottom list takes dark colours under its dark theme.
        layout.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.rgb(0x30, 0x31, 0x33));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setGravity(Gravity.CENTER);
            int padding = (int) (14 * getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            layout.addView(titleView);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (selectListener != null) selectListener.onSelect(position, data[position]);
            if (popupInfo.autoDismiss) dismiss();
        });
        layout.addView(listView);
        contentContainer.addView(layout);
    }
}
