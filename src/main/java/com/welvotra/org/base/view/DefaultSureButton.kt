/*
 * An AppCompatButton that, from any of its three constructors, paints itself through ShapeBuilder
 * with a three-color gradient taken from app color resources and a 50dp corner radius. It then
 * sets its opacity from the enabled state. Overriding setEnabled keeps that opacity in step: fully
 * opaque when enabled, half opacity when disabled.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.welvotra.org.R
import com.study.xuan.shapebuilder.shape.ShapeBuilder
import com.xx.base.org.util.BaseDensityUtils

class DefaultSureButton : AppCompatButton {

    constructor(context: Context) : super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        initView(context)
    }

    /**
     * 初始化
     */
    private fun initView(context: Context) {
        ShapeBuilder.create()
            .Gradient(resources.getColor(R.color.btn_click_start), resources.getColor(R.color.btn_click_center), resources.getColor(R.color.btn_click_end))
            .Radius(BaseDensityUtils.dip2px(50f) * 1f)
            .build(this)
        // Starts with opacity matching the current enabled state.
        enable2CircleBtn(isEnabled)
    }

    override fun setEnabled(enabled: Boolean) {
        // super runs first so isEnabled already holds the new value; enable2CircleBtn only changes
        // alpha, not whether the button reacts to clicks.
        super.setEnabled(enabled)
        enable2CircleBtn(enabled)
    }

    /**
     * 根据是否可点击设置透明度
     */
    fun enable2CircleBtn(flag: Boolean) {
        if (flag) {
            alpha = 1f
        } else {
            alpha = 0.5f
        }
    }

}
