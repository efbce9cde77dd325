/*
 * Empty-state widget: a FrameLayout that inflates an image, a message and a button, then fills
 * them from XML attributes. The attribute constructors run initAttrs, initView, then initByValue
 * in that order, because values must be read first and then pushed into views that must already
 * exist. The context-only constructor just inflates, so the layout's own defaults stay. Callers
 * attach button behavior through setOnButtonClick.
 */
package com.welvotra.org.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotra.org.R;
import com.xx.base.org.listener.OnNoDoubleClickListener;

public class GoldEmptyButtonView extends FrameLayout {


    // data
    int emptyImageResouce = 0;
    String emptyText = "";
    String emptyButtonText = "";
    // view
    View rootView;
    ImageView empty_img;
    TextView empty_text;
    TextView empty_button;

    public GoldEmptyButtonView(Context context) {
        super(context);
        initView();
    }

    public GoldEmptyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
        initByValue();
    }

    public GoldEmptyButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
        initByValue();
    }

    private void initAttrs(AttributeSet attrs) {
        // The numeric indices are positions within R.styleable.GoldEmptyButtonView: 0 is the
        // button text, 1 the image and 2 the message. An absent string attribute reads as null and
        // an absent image reads as 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GoldEmptyButtonView);
        emptyImageResouce = typedArray.getResourceId(1, 0);
        emptyText = typedArray.getString(2);
        emptyButtonText = typedArray.getString(0);
        typedArray.recycle();
    }

    private void initView() {
        // Passing this as root attaches the layout to this view, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.default_empty_with_button, this);
        empty_img = rootView.findViewById(R.id.empty_img);
        empty_text = rootView.findViewById(R.id.empty_text);
        empty_button = rootView.findViewById(R.id.empty_button);
    }

    private void initByValue() {
        empty_img.setImageResource(emptyImageResouce);
        empty_text.setText(emptyText);
        empty_button.setText(emptyButtonText);
    }

    public void setOnButtonClick(OnNoDoubleClickListener listener) {
        empty_button.setOnClickListener(listener);
    }
}
