/*
 * A FrameLayout that inflates a bottom bar holding a select-all icon and label, a text line whose
 * count is colored, and a GoldButton. Tapping the icon or the label flips isAll, swaps the icon
 * and reports the new value to the listener stored by setOnSelectListener. The setters return the
 * view so calls can be chained. Constructors that take attributes also read an empty-state image
 * and texts.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.welvotra.org.R
import com.xx.base.org.listener.OnNoDoubleClickListener

/**
 *
 * 可以选择包括底部按钮的布局
 */
class GoldChooseBottomView: FrameLayout {

    var choose_img : ImageView? = null
    var choose_all_text : TextView? = null
    var choose_text : TextView? = null
    var choose_btn_sure : GoldButton? = null

    @DrawableRes
    var emptyImageResouce :Int = 0
    var emptyText:String? = ""
    var emptyButtonText:String? = ""

    var numColor = Color.parseColor("#3C87F6")

    var isAll:Boolean = false
    var onSelectLisenter:((Boolean) ->Unit) ?= null

    constructor(cxt: Context):super(cxt){
        initView()
        initByValue()
    }

    constructor(cxt: Context,attr:AttributeSet?):super(cxt,attr){
        initAttrs(attr)
        initView()
        initByValue()
    }

    constructor(cxt: Context,attr:AttributeSet?,def:Int):super(cxt,attr,def){
        initAttrs(attr)
        initView()
        initByValue()
    }


    /**
     * 加载属性
     */
    private fun initAttrs(attr: AttributeSet?) {
        val typeArr = context.obtainStyledAttributes(attr, R.styleable.GoldEmptyButtonView)
        // Indices 1, 2 and 0 are positions in the GoldEmptyButtonView styleable; getString returns
        // null for an absent attribute, so the texts can become null here, while the context-only
        // constructor leaves them empty.
        emptyImageResouce = typeArr.getResourceId(1,0)
        emptyText = typeArr.getString(2)
        emptyButtonText = typeArr.getString(0)
        typeArr.recycle()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Inflating with this as root attaches the layout to this view; it must run before
        // initByValue, and the layout must contain all four ids, since later calls dereference
        // them with !! and throw if one is missing.
        val rootView = LayoutInflater.from(context).inflate(R.layout.default_choose_bottom,this)
        choose_img = rootView.findViewById(R.id.choose_all)
        choose_all_text = rootView.findViewById(R.id.choose_all_text)
        choose_text = rootView.findViewById(R.id.choose_text)
        choose_btn_sure = rootView.findViewById(R.id.choose_btn_sure)
    }

    /**
     * 读取值
     */
    private fun initByValue() {
        // 点击的效果
        choose_img!!.setOnClickListener(object : OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                isAll = !isAll
                select(isAll)
            }
        })
        // The label shares the icon's toggle, so tapping either has the same effect.
        choose_all_text!!.setOnClickListener(object : OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                isAll = !isAll
                select(isAll)
            }
        })
    }

    /**
     * 全部选择按钮的逻辑实现
     */
    fun select(isAll:Boolean){
        // Updates the icon and isAll before notifying the listener, so the next tap toggles from
        // this value.
        changeSelect(isAll)
        if(onSelectLisenter !=null){
            onSelectLisenter!!.invoke(isAll)
        }
    }

    /**
     * 全部选择按钮的效果实现
     */
    fun changeSelect(isAll:Boolean){
        // Sets the state and icon without calling the listener, which suits syncing the view from
        // code; select adds the notification.
        this.isAll = isAll
        if(isAll){
            choose_img!!.setImageResource(R.mipmap.icon_select_yes)
        }else{
            choose_img!!.setImageResource(R.mipmap.icon_select_no)
        }
    }

    /**
     * 给底部按钮设置点击效果
     */
    fun setOnButtonClick(onNoDoubleClickListener:(View) ->Unit):GoldChooseBottomView{
        // Each call replaces any earlier click listener on the button.
        choose_btn_sure!!.setOnClickListener(object : OnNoDoubleClickListener(){
            override fun onclick(v: View) {
                onNoDoubleClickListener.invoke(v)
            }
        })
        return this
    }

    /**
     * 绑定选择事件
     */
    fun setOnSelectListener(onSelectLisenter:((Boolean) ->Unit)):GoldChooseBottomView{
        this.onSelectLisenter = onSelectLisenter

        return this
    }


    /**
     * 设置选择文字，并高亮其中的数量
     */
    fun setChooseList(count:Int,text:String):GoldChooseBottomView{
        val span = SpannableString(text)
        // Only the first occurrence of the count's digits is colored, even inside a longer number;
        // for count 3 and text "Selected 3 items", the digit is at index 9 and the span covers 9
        // to 10. If the digits are absent, the text shows uncolored, and numColor is read at call
        // time.
        val indexStart = span.toString().indexOf("" + count.toString(),0,false)
        if(indexStart > -1){
            span.setSpan(
                ForegroundColorSpan(numColor),
                indexStart,
                indexStart + ("" + count.toString()).length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        choose_text?.setText(span)
        return this
    }
}
