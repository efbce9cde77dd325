/*
 * FrameLayout that shows up to maxNums (two) user avatars in one of two layouts. setData places
 * square avatars along the right edge, spaced by their size plus a gap. setDataForApproval fills a
 * horizontal row of inflated items, each with an avatar and a name label. The avatar size comes
 * from mHeight. onMeasure records it when the height is exact; otherwise the measured height is
 * read when data is set. Each call first removes all children, so calls replace what is shown
 * instead of adding to it.
 */
package com.welvotra.org.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvotra.org.R
import com.google.android.material.shape.ShapeAppearanceModel
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseDensityUtils

class GoldUserHeadViews : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Avatar side length in pixels, used for both width and height in setData.
     */
    private var mHeight = 0f
    private var mWidth = 0f
    private val maxNums = 2
    private lateinit var mContext: Context

    private fun initView(context: Context) {
        this.mContext = context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Only EXACTLY specs are stored. Under wrap_content the sizes stay 0 and setData falls
        // back to getMeasuredHeight().
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize
        }
    }

    fun setData(userInfoList: List<UserInfo?>) {
        if (mHeight == 0f) {
            // Before any measure pass this is 0, which gives zero-size avatars.
            mHeight = getMeasuredHeight().toFloat()
        }
        //有数据更新之前先应该移除所有的原有数据显示，否则的话，会有重复的数据显示
        removeAllViews()
        var imageCount = 0
        //限制有多少个人，意味着多少个头像
        imageCount = if (userInfoList.size > maxNums) maxNums else userInfoList.size

        // Takes the first imageCount entries. For example, five users give a sublist of the first
        // two.
        val urls = userInfoList.subList(0, imageCount)
        var shapeAppearanceModel: ShapeAppearanceModel =
            ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build()

        //初始化视图，进行头像的添加
        val initImageViews = urls.size
        val count = urls.size - 1
        for (i in 0..count) {
            // Reversed index: i = 0 takes the last shown user and puts it rightmost, so the first
            // user in the list ends up on the left.
            val info: UserInfo? = urls[initImageViews - 1 - i]
            var layoutParams = FrameLayout.LayoutParams(mHeight.toInt(), mHeight.toInt())
            var imageView = GoldPersonHeadImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.shapeAppearanceModel = shapeAppearanceModel;
            //第i张的右外边距为：前面头像宽度与间距之和，即 i*mHeight+(i+1)*10dp
            layoutParams.rightMargin = (i * mHeight + (i + 1) * BaseDensityUtils.dip2px(10f)).toInt()
            layoutParams.gravity = Gravity.END
            addView(imageView, layoutParams)
            val avatar = info?.avatar
            val name = info?.trueName
            // A null user, avatar or name falls back to an empty URL and the default name.
            imageView.setName(avatar ?: "", name ?: "金蚁新用户")
        }
    }

    /**
     * 审批的头像显示
     */
    fun setDataForApproval(userInfoList: List<UserInfo?>) {
        if (mHeight == 0f) {
            mHeight = getMeasuredHeight().toFloat()
        }
        //有数据更新之前先应该移除所有的原有数据显示，否则的话，会有重复的数据显示
        removeAllViews()
        var imageCount = 0
        //限制有多少个人，意味着多少个头像
        imageCount = if (userInfoList.size > maxNums) maxNums else userInfoList.size

        val urls = userInfoList.subList(0, imageCount)
        //初始化视图，进行头像的添加
        val linarl = LinearLayout(mContext)
        linarl.orientation = LinearLayout.HORIZONTAL
        addView(linarl)
        urls.forEach {
            val rootView =
                LayoutInflater.from(mContext).inflate(R.layout.view_default_image_del, null)
            val headImageView: GoldPersonHeadImageView =
                rootView.findViewById(R.id.detail_head_imageView)
            val textView: TextView = rootView.findViewById(R.id.detail_name_textView)
            //设置文本的宽度限制
            textView.width = BaseDensityUtils.dip2px(45f).toInt()
            val del = rootView.findViewById<View>(R.id.imageView_del)
            // The item layout includes a delete icon, which this display hides.
            del.visibility = View.GONE
            val avatar = it?.avatar
            val name = it?.trueName
            headImageView.setName(avatar ?: "", name ?: "金蚁新用户")
            // The label uses the same default name as the avatar when trueName is null.
            textView.text = it?.trueName ?: "金蚁新用户"
            linarl.addView(rootView)
        }
    }
}
