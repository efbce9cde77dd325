/*
 * A DrawableCenterButton whose background shape is chosen from XML attributes or from two preset
 * action types, then built once through ShapeBuilder. The constructors that take attributes read
 * them first. initSetting then lets action types 1 and 2 override the shape and fill choices, the
 * shape is built, and opacity is set from the enabled state. The context-only constructor skips
 * the attribute read and builds from the field defaults. While enabled, a press shrinks the button
 * to 90% and release or cancel restores it.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import com.welvotra.org.R
import com.study.xuan.shapebuilder.shape.ShapeBuilder
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.ui.button.DrawableCenterButton

class GoldButton : DrawableCenterButton {

    /**
     *  设置的按钮的类型（默认按钮、圆形按钮）
     * */
    var buttonActionType: Int = 0

    /**
     * 按钮的类型（默认按钮、圆形按钮）
     * 1 圆形按钮
     * 2 自定义圆角按钮
     */
    var buttonType: Int = 0

    /**
     * 按钮的填充类型
     * 1 沙丽色
     * 2 渐变色
     */
    var buttonColorType: Int = 1

    /**
     * 沙丽色
     * */
    var buttonColor: Int = Color.parseColor("#3c87f6")

    /**
     * 渐变色开始色
     */
    var buttonStartColor: Int = Color.parseColor("#FF6FBCFB")

    /**
     * 渐变色中间色
     */
    var buttonCenterColor: Int = Color.parseColor("#FF54A0F8")

    /**
     * 渐变色结束色
     */
    var buttonEndColor: Int = Color.parseColor("#FF3C87F6")

    /**
     * 圆角大小
     */
    var buttonRadius: Int = BaseDensityUtils.dip2px(5f)

    constructor(context: Context):super(context){
        initSetting(context)
        initView(context)
        enable2CircleBtn(isEnabled)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        initAttr(context,attrs)
        initSetting(context)
        initView(context)
        enable2CircleBtn(isEnabled)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        initAttr(context,attrs)
        initSetting(context)
        initView(context)
        enable2CircleBtn(isEnabled)
    }

    /**
     * 初始化属性类
     */
    private fun initAttr(context: Context, attrs: AttributeSet?){
        // Only attributes actually set in XML appear among the indexCount entries, so each field
        // keeps its initializer when its attribute is absent, and that current value also serves
        // as the fallback.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoldButtonAttrs)
        val count = typedArray.indexCount
        for(i in 0 until count){
            val attr = typedArray.getIndex(i)
            // The branch numbers are positions in the GoldButtonAttrs styleable array matched as
            // raw values, so adding or removing attributes in that styleable can shift them; the
            // comment above each branch names the attribute it reads.
            when(attr){
                // actionType
                0 -> {
                    buttonActionType = typedArray.getInt(attr,buttonActionType)
                }
                // buttonType
                7 -> {
                    buttonType = typedArray.getInt(attr,buttonType)
                }
                // buttonColorTypes
                3 -> {
                    buttonColorType = typedArray.getInt(attr,buttonColorType)
                }
                // buttonColor
                2 -> {
                    buttonColor = typedArray.getColor(attr,buttonColor)
                }
                // buttonStartColor
                6 -> {
                    buttonStartColor = typedArray.getColor(attr,buttonStartColor)
                }
                // buttonCenterColor
                1 -> {
                    buttonCenterColor = typedArray.getColor(attr,buttonCenterColor)
                }
                // buttonEndColor
                4 -> {
                    buttonEndColor = typedArray.getColor(attr,buttonEndColor)
                }
                // buttonRadius
                5 -> {
                    buttonRadius = typedArray.getDimensionPixelSize(attr,buttonRadius)
                }
            }
        }
        typedArray.recycle()
    }


    /**
     * 预先设置
     */
    private fun initSetting(context: Context) {
        // Any other action type, including the default 0, leaves buttonType and buttonColorType as
        // read from XML or initialized.
        when(buttonActionType){
            1 -> {
                // 主要按钮
                buttonType = 1
                buttonColorType = 2
            }
            2 -> {
                // 次要按钮
                buttonType = 2
                buttonColorType = 1
            }
        }
    }

    /**
     * 初始化
     */
    private fun initView(context: Context) {
        val builder = ShapeBuilder.create().apply {
            // A buttonType other than 1 or 2, such as the default 0, skips the Radius call
            // entirely.
            when(buttonType){
                1 -> {
                    Radius(BaseDensityUtils.dip2px(50f) * 1f)
                }
                2 -> {
                    Radius(buttonRadius * 1f)
                }
            }
            // Likewise, a buttonColorType outside 1 and 2 adds no fill.
            when(buttonColorType){
                1 -> {
                    Soild(buttonColor)
                }
                2 -> {
                    Gradient(buttonStartColor, buttonCenterColor, buttonEndColor)
                }
            }
        }
        // The shape is built only here, and initView runs only from the constructors, so assigning
        // the public color, radius or type fields afterwards does not repaint the button.
        builder.build(this)
    }

    override fun setEnabled(enabled: Boolean) {
        // super runs first so isEnabled reflects the new state before the alpha is updated.
        super.setEnabled(enabled)
        enable2CircleBtn(enabled)
    }

    /**
     * 判断是否可点击
     */
    fun enable2CircleBtn(flag: Boolean) {
        if (flag) {
            alpha = 1f
        } else {
            alpha = 0.5f
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 初始化按键的动画
        if (isEnabled) {
            // Scaling is skipped while disabled; super is still called below, so normal click
            // handling is unchanged.
            initAnim(event)
        }

        return super.onTouchEvent(event)
    }

    /**
     * 设置按键点击后的效果
     */
    fun initAnim(event: MotionEvent) {
        // event.action is compared whole, so moves and any unlisted action leave the current scale
        // untouched.
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_BUTTON_PRESS -> {
                scaleX = 0.9f
                scaleY = 0.9f
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                scaleX = 1f
                scaleY = 1f
            }
            else -> {}
        }
    }
}
