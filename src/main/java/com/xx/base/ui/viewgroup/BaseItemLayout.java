/*
 * Inflates view_item_layout into this frame and keeps handles to its two images and two texts. The
 * constructor then applies the item text from the XML attributes, and the size only when one is
 * given. Later calls to the setters write straight to those TextViews, so the row holds no state
 * of its own.
 */
package com.xx.base.ui.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xx.base.ui.R;

/**
 * A list or settings row: an optional icon, the item text, a text on the right and an arrow.
 * The item text and its size (sp) come from the item_text and item_text_size attributes.
 */
public class BaseItemLayout extends FrameLayout {

    /**
     * These are public so callers can reach the icon and the arrow, which have no setters here;
     * all four are looked up once, right after inflation.
     */
    public ImageView itemLayout_leftImage;
    public TextView itemLayout_text;
    public TextView itemLayout_text2;
    public ImageView itemLayout_rightImage;

    public BaseItemLayout(Context context) {
        this(context, null);
    }

    public BaseItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the layout's views as children of the frame, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_item_layout, this);
        itemLayout_leftImage = findViewById(R.id.itemLayout_leftImage);
        itemLayout_text = findViewById(R.id.itemLayout_text);
        itemLayout_text2 = findViewById(R.id.itemLayout_text2);
        itemLayout_rightImage = findViewById(R.id.itemLayout_rightImage);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseItemLayout);
        String text = array.getString(R.styleable.BaseItemLayout_item_text);
        // A missing attribute reads as 0 and picks the one-argument setter, which keeps the
        // layout's own size; item_text_size="16" gives 16 sp.
        float textSize = array.getFloat(R.styleable.BaseItemLayout_item_text_size, 0);
        // The TypedArray goes back to the pool here, so every value must be read from it before
        // this line.
        array.recycle();
        if (textSize > 0) {
            setItemText(text, textSize);
        } else {
            setItemText(text);
        }
    }

    public void setItemText(String text) {
        itemLayout_text.setText(text);
    }

    public void setItemText(String text, float sizeSp) {
        itemLayout_text.setText(text);
        itemLayout_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public String getItemText() {
        return itemLayout_text.getText().toString();
    }

    public String getRightText() {
        return itemLayout_text2.getText().toString();
    }

    public void setRightText(String text) {
        itemLayout_text2.setText(text);
    }

    /**
     * A color of -1 keeps the current color of the right text.
     */
    public void setRightText(String text, int color) {
        itemLayout_text2.setText(text);
        if (color != -1) {
            itemLayout_text2.setTextColor(color);
        }
    }
}
