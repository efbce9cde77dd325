/*
 * A FrameLayout that shows either a single circular user head or, through setDefault, two stacked
 * images with the second centered horizontally over the first. onMeasure stores the width and
 * height only when the parent gives exact sizes, and setUserHead sizes its head from that height.
 * setUserHead clears all children and adds one, so setDefault acts only while two or more children
 * exist, such as ones declared in XML.
 */
package com.welvotra.org.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.google.android.material.shape.ShapeAppearanceModel
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseViewUtils

class GoldCoverLayout : FrameLayout {

    companion object{
        /**
         * 设置图片样式
         */
        const val MODE_TYPE_IMAGE = 0

        /**
         * 通过用户设置
         */
        const val MODE_TYPE_USER = 1
    }

    lateinit var mContext:Context
    private val maxNums = 2
    private var imageView :ImageView ?= null

    // 默认显示的模式
    var defaultMode = 0

    // 展示的时候,宽高
    private var mWidth = 0f
    private var mHeight = 0f


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }


    /**
     * 加载布局主体
     */
    private fun initView(context: Context) {
        mContext = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)

        val height = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST and UNSPECIFIED specs leave the stored size unchanged, which stays 0 until an
        // exact spec arrives.
        if(widthMode == View.MeasureSpec.EXACTLY){
            mWidth = width
        }
        if(heightMode == View.MeasureSpec.EXACTLY){
            mHeight = height
        }
    }

    /**
     * 设置圆形头像
     */
    fun setUserHead(userInfo: UserInfo){
        // Falls back to the measured height when no exact height was recorded; before any measure
        // pass both are 0 and the head gets zero size.
        mHeight = if(mHeight == 0f){ measuredHeight.toFloat() }else {mHeight}

        removeAllViews()
        val imageShared = ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()
        // The head is a square whose side is the height, pinned to the end edge by the gravity set
        // below.
        val layoutParams = LayoutParams(mHeight.toInt(), mHeight.toInt())

        val headImg = GoldPersonHeadImageView(mContext).also {
            it.setShapeAppearanceModel(imageShared)
            layoutParams.rightMargin = 0
            layoutParams.gravity = Gravity.END
            addView(it,layoutParams)
            // A null avatar becomes an empty string and a null name becomes a fixed default name
            // before setName.
            val headNoneImg = userInfo.avatar ?: ""
            val name = userInfo.trueName ?: "金蚁新用户"
            it.setName(headNoneImg,name)
        }
    }


    /**
     * 设置图片（头像外圈、中心背景）
     */
    @SuppressLint("ResourceType")
    fun setDefault(@DrawableRes resId: Int,@DrawableRes resCoverId:Int){
        if(childCount < 2){
            return
        }

        val bg1View = getChildAt(0)
        val bg2View = getChildAt(1)

        // ImageViews take the resource as image content; other views take it as background.
        if(bg1View is ImageView){
            bg1View.setImageResource(resId)
        }else{
            bg1View.setBackgroundResource(resId)
        }

        if(bg2View is ImageView){
            bg2View.setImageResource(resCoverId)
        }else{
            bg2View.setBackgroundResource(resCoverId)
        }

        // 重新设置中心的间距
        BaseViewUtils.measureView(bg1View)
        BaseViewUtils.measureView(bg2View)

        // Children of a FrameLayout carry FrameLayout.LayoutParams, a MarginLayoutParams subclass,
        // so this cast holds for its children.
        val layoutParams = bg2View.layoutParams as MarginLayoutParams
        // Widths of 40 and 20 give a left margin of 10. Reassigning layoutParams requests a new
        // layout.
        layoutParams.leftMargin = (bg1View.measuredWidth - bg2View.measuredWidth) / 2
        bg2View.layoutParams = layoutParams
    }


}
