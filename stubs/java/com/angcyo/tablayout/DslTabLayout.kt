// Stand-in for DslTabLayout (com.angcyo.tablayout), which no registry here serves: a row of tabs (the layout's
// child views, sharing the width), with the selected tab coloured and underlined, and a count badge per tab.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Index of the selected tab, -1 while there is none. */
    var currentItemIndex = -1
        private set

    /** Whether the badges set by [updateTabBadge] are drawn. */
    var drawBadge = false
        set(value) {
            field = value
            invalidate()
        }

    /** Told of a tab the user picked, by index. */
    var onTabSelected: ((Int) -> Unit)? = null

    private val badges = HashMap<Int, TabBadgeConfig>()
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child.layoutParams as LayoutParams).apply {
            width = 0
            weight = 1f
        }
        child.setOnClickListener { setCurrentItem(indexOfChild(it)) }
        if (currentItemIndex < 0) setCurrentItem(0, false) else paintTabs()
    }

    /** Selects the tab at [index]; [notify] tells [onTabSelected]. */
    fun setCurrentItem(index: Int, notify: Boolean = true) {
        if (index == currentItemIndex || index !in 0 until childCount) return
        currentItemIndex = index
        paintTabs()
        if (notify) onTabSelected?.invoke(index)
    }

    /** Changes the badge of the tab at [index]; a null badgeText removes it. */
    fun updateTabBadge(index: Int, config: TabBadgeConfig.() -> Unit) {
        badges.getOrPut(index) { TabBadgeConfig() }.config()
        invalidate()
    }

    private fun paintTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.isSelected = i == currentItemIndex
            (tab as? TextView)?.setTextColor(if (tab.isSelected) SELECTED_COLOR else NORMAL_COLOR)
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        getChildAt(currentItemIndex)?.let { tab ->
            paint.color = SELECTED_COLOR
            val half = 10 * density
            val center = (tab.left + tab.right) / 2f
            canvas.drawRect(center - half, height - 3 * density, center + half, height.toFloat(), paint)
        }
        if (!drawBadge) return
        for ((index, badge) in badges) {
            val tab = getChildAt(index) ?: continue
            val text = badge.badgeText ?: continue
            textPaint.textSize = if (badge.badgeTextSize > 0) badge.badgeTextSize.toFloat() else 12 * density
            val h = (textPaint.textSize * 1.4f).toInt()
            val w = maxOf(h, textPaint.measureText(text).toInt() + badge.badgePaddingLeft + badge.badgePaddingRight)
            val out = Rect()
            Gravity.apply(badge.badgeGravity, w, h, Rect(tab.left, tab.top, tab.right, tab.bottom),
                badge.badgeOffsetX, badge.badgeOffsetY, out)
            paint.color = badge.badgeSolidColor
            canvas.drawRoundRect(RectF(out), h / 2f, h / 2f, paint)
            val baseline = out.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, out.exactCenterX(), baseline, textPaint)
        }
    }

    private companion object {
        val SELECTED_COLOR = Color.parseColor("#3C87F6")
        val NORMAL_COLOR = Color.parseColor("#909399")
    }
}

/** The look of one tab's badge, in pixels; placed within the tab by [badgeGravity], then moved by the offsets. */
class TabBadgeConfig {
    var badgeText: String? = null
    var badgeSolidColor = Color.RED
    var badgeGravity = Gravity.CENTER
    var badgePaddingLeft = 0
    var badgePaddingRight = 0
    var badgeOffsetX = 0
    var badgeOffsetY = 0
    var badgeTextSize = 0
}
