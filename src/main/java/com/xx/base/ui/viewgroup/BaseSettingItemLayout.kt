/*
 * A settings row that inflates its own layout with two text views and a switch image, fills them
 * from XML attributes, and flips the switch when tapped. The init order matters: attributes are
 * read first, then the views are looked up, and only then are the values applied, since
 * changeByValue dereferences the views with !!. item_setting_select holds the switch state.
 * changeSwitch updates it and the image, while a tap also reports the new state to
 * onswithchListener.
 */
package com.xx.base.ui.viewgroup

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xx.base.ui.R

class BaseSettingItemLayout @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : FrameLayout(mContext,attrs,defStyleAttr) {

    private val mContext:Context = mContext
    private var item_text: String? = ""
    private var item_textColor = Color.BLACK
    private var item_text2: String? = ""
    private var item_setting_select = true
    private var item_text2Visible = false
    var itemLayout_text:TextView? = null
    var itemLayout_text2:TextView? = null
    var itemLayout_switch:ImageView? = null

    var onswithchListener:((Boolean)->Unit)? = null

    init {
        initAttrs(attrs)
        initView()
        changeByValue()
    }

    private fun initAttrs(attrs: AttributeSet?){
        // Missing attributes leave the texts null, the color black and the switch on, keeping its
        // initial value of true.
        val typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.BaseSettingItemLayout)
        item_text = typedArray.getString(R.styleable.BaseSettingItemLayout_item_setting_text)
        item_textColor = typedArray.getColor(R.styleable.BaseSettingItemLayout_item_setting_textColor,Color.BLACK)
        item_text2 = typedArray.getString(R.styleable.BaseSettingItemLayout_item_setting_text2)
        item_setting_select = typedArray.getBoolean(R.styleable.BaseSettingItemLayout_item_setting_select,item_setting_select)
        typedArray.recycle()
    }

    private fun initView(){
        // Inflated with this as root, so the views become children of this layout.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_item_settinglayout,this)
        itemLayout_text = view.findViewById(R.id.itemLayout_text)
        itemLayout_text2 = view.findViewById(R.id.itemLayout_text2)
        itemLayout_switch = view.findViewById(R.id.itemLayout_switch)
    }

    private fun changeByValue(){
        itemLayout_text!!.text = item_text
        itemLayout_text!!.setTextColor(item_textColor)
        itemLayout_text2!!.text = item_text2
        changeSwitch(item_setting_select)
        // Toggles the stored state first, then passes the new value to the listener.
        itemLayout_switch!!.setOnClickListener{
            changeSwitch(!item_setting_select)
            onswithchListener?.invoke(item_setting_select)
        }
    }

    fun setItem_text(mItem_text:String?){
        item_text = mItem_text
        itemLayout_text!!.text = item_text
    }

    fun setItem_text2(mItem_text2:String?){
        item_text2 = mItem_text2
        itemLayout_text2!!.text = item_text2
    }

    /**
     * Does not call the listener, so code can set the state without triggering the callback.
     */
    fun changeSwitch(select:Boolean){
        item_setting_select = select
        itemLayout_switch!!.setImageResource(if(item_setting_select) R.mipmap.switch_on else R.mipmap.switch_off)
    }

    fun setOnSwithchListener(listener:((Boolean)->Unit)?){
        onswithchListener = listener
    }

}
