/*
 * A RelativeLayout showing one icon and one text label, both read from XML attributes and arranged
 * in one of four styles. The constructor reads the attributes into fields, inflates the child
 * views into itself, then copies the field values onto those views and applies the style. That
 * order matters because the last step needs both the fields and the inflated views. The public
 * setters change the text, colour and image afterwards, and setIconStyle can be called again to
 * rebuild both children's layout rules.
 */
package com.xx.base.ui.viewgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xx.base.ui.R;
import com.xx.base.ui.util.BasePrexUtils;

public class BaseIconLayout extends RelativeLayout {

    private Context mContext;
    public ImageView default_icon;
    public TextView default_icon_text;
    /**
     * Stays STYLE_ICON_UP when the XML attribute is absent, because the current value is passed as
     * the default to getInt.
     */
    private int mStyle = STYLE_ICON_UP;

    private int default_iconResource = 0;
    private String item_text = "";
    private int item_textColor = Color.BLACK;
    private float item_textSize = 14;

    /**
     * Gap in pixels between icon and text, used as a top or left margin depending on the style; it
     * defaults to 8 dp converted by BasePrexUtils.dp2px.
     */
    private int item_icon_spacing;

    public static final int STYLE_ICON_LEFT = 0;
    public static final int STYLE_ICON_RIGHT = 1;
    public static final int STYLE_ICON_UP = 2;
    public static final int STYLE_ICON_DOWN = 3;

    public BaseIconLayout(Context context) {
        this(context, null);
    }

    public BaseIconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        // Attributes must be read before changeByValue copies them onto the views, and initView
        // must run before it, or default_icon and default_icon_text would still be null.
        initAttrs(attrs);
        initView();
        changeByValue();
    }

    @SuppressLint("Recycle")
    private void initAttrs(AttributeSet attrs) {
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.BaseIconLayout);

        setGravity(Gravity.CENTER);

        if (array != null) {
            default_iconResource = array.getResourceId(R.styleable.BaseIconLayout_item_icon_resource, 0);

            item_text = array.getString(R.styleable.BaseIconLayout_item_icon_text);
            item_textColor = array.getColor(R.styleable.BaseIconLayout_item_icon_text_color, Color.BLACK);
            // A missing size attribute yields 0, which changeByValue takes as "leave the
            // TextView's own size"; any positive value goes to setTextSize(float), so it is read
            // as sp.
            item_textSize = array.getFloat(R.styleable.BaseIconLayout_item_text_size, 0);

            int defaultIconSpacing = BasePrexUtils.dp2px(8);
            item_icon_spacing = array.getDimensionPixelSize(R.styleable.BaseIconLayout_item_icon_spacing,
                    defaultIconSpacing);

            mStyle = array.getInt(R.styleable.BaseIconLayout_item_icon_style, mStyle);
        }

        array.recycle();

    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // returned view is this layout and findViewById searches its new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_icon_function, this);

        default_icon = view.findViewById(R.id.default_icon);
        default_icon_text = view.findViewById(R.id.default_icon_text);
    }

    private void changeByValue() {
        default_icon.setImageResource(default_iconResource);
        default_icon_text.setText(item_text);
        default_icon_text.setTextColor(item_textColor);

        if (item_textSize > 0) default_icon_text.setTextSize(item_textSize);

        setIconStyle(mStyle);
    }

    //修改标题的显示文字
    public void setItemText(String title) {
        if (default_icon_text != null) {
            default_icon_text.setText(title);
        }
    }

    //修改标题的字体颜色
    public void setItemTextColor(int color) {
        if (default_icon_text != null) {
            default_icon_text.setTextColor(color);
        }
    }

    //修改图标的显示图片
    public void setIconImage(int drawable) {
        if (default_icon != null) {
            default_icon.setImageResource(drawable);
        }
    }

    @SuppressLint("RtlHardcoded")
    public void setIconStyle(int style) {
        // Stored before the switch, so mStyle holds the latest value even when no case matches it.
        mStyle = style;

        LayoutParams icon_params;
        LayoutParams text_params;

        // Unknown styles leave the current layout unchanged
        switch (mStyle) {
            // The text is centred vertically at the left and the icon sits to its right, with the
            // spacing as its left margin; icon_params and text_params go to whichever child each
            // case chooses.
            case STYLE_ICON_RIGHT://图标在文字右侧
                icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                icon_params.addRule(CENTER_VERTICAL);
                default_icon_text.setLayoutParams(icon_params);

                text_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                text_params.addRule(CENTER_VERTICAL);
                // RIGHT_OF and BELOW point at the sibling's id, so both children need ids in the
                // inflated layout for this positioning to work.
                text_params.addRule(RIGHT_OF, default_icon_text.getId());
                text_params.leftMargin = item_icon_spacing;
                default_icon.setLayoutParams(text_params);
                break;
            case STYLE_ICON_UP://图标在文字上端
                icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                icon_params.addRule(CENTER_HORIZONTAL);
                default_icon.setLayoutParams(icon_params);

                text_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                text_params.addRule(CENTER_HORIZONTAL);
                text_params.addRule(BELOW, default_icon.getId());
                // For example, with the default 8 dp spacing, the text starts 8 dp worth of pixels
                // below the icon's bottom edge.
                text_params.topMargin = item_icon_spacing;
                default_icon_text.setLayoutParams(text_params);
                break;
            // This mirrors the up style: the text is centred at the top and the icon sits below
            // it, with the spacing as its top margin.
            case STYLE_ICON_DOWN://图标在文字下端
                icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                icon_params.addRule(CENTER_HORIZONTAL);
                default_icon_text.setLayoutParams(icon_params);

                text_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                text_params.addRule(CENTER_HORIZONTAL);
                text_params.addRule(BELOW, default_icon_text.getId());
                text_params.topMargin = item_icon_spacing;
                default_icon.setLayoutParams(text_params);
                break;
            case STYLE_ICON_LEFT://图标在文字左侧
                icon_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                icon_params.addRule(CENTER_VERTICAL);
                default_icon.setLayoutParams(icon_params);

                text_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                text_params.addRule(CENTER_VERTICAL);
                text_params.addRule(RIGHT_OF, default_icon.getId());
                text_params.leftMargin = item_icon_spacing;
                default_icon_text.setLayoutParams(text_params);
                break;
        }
    }

    /**
     * Returns the same ImageView object that the public default_icon field holds.
     */
    public ImageView getDefaultIcon() {
        return default_icon;
    }

}
