/*
 * Draws a vertical column of letters, A to Z by default, and turns touches on it into letter
 * picks. While pressed or dragged, it finds the row under the finger, shows that letter in a
 * floating header view found in the parent, and passes the index and letter to the listener; on
 * release or cancel it hides the header and clears the background again. Row height is set in
 * onDraw and read when mapping touches, so touch mapping relies on a draw having run first.
 * setNewLetter swaps the letter list and redraws.
 */
package com.welvotra.org.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView

import com.welvotra.org.R
import com.study.xuan.shapebuilder.shape.ShapeBuilder
import com.xx.base.org.util.BaseDensityUtils

class GoldEaseSidebar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private lateinit var paint: Paint
    private var header: TextView? = null
    private var onSelectListener: OnSelectListener? = null
    private var sections:ArrayList<String> = arrayListOf();
    private var sectionIndexter: SectionIndexer? = null
    /**
     * Row height in pixels, which is also the gap between baselines. It stays 0 until the first
     * onDraw.
     */
    private var sectionHeight = 0f

    init {
        init()
    }

    private fun init() {
        // Default list of 26 letters; setNewLetter replaces it.
        sections.let {
            it.add("A")
            it.add("B")
            it.add("C")
            it.add("D")
            it.add("E")
            it.add("F")
            it.add("G")
            it.add("H")
            it.add("I")
            it.add("J")
            it.add("K")
            it.add("L")
            it.add("M")
            it.add("N")
            it.add("O")
            it.add("P")
            it.add("Q")
            it.add("R")
            it.add("S")
            it.add("T")
            it.add("U")
            it.add("V")
            it.add("W")
            it.add("X")
            it.add("Y")
            it.add("Z")
        }
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.parseColor("#8C8C8C")
        paint.textAlign = Paint.Align.CENTER
        // Paint.textSize is in pixels, so the size of 12 is converted with sp2px.
        paint. textSize = BaseDensityUtils.sp2px(context,12f).toFloat()
        setBackgroundColor(Color. TRANSPARENT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With CENTER alignment, x is the middle of each glyph, so letters are centred across the
        // view's width.
        val x = width.toFloat() / 2
        sectionHeight = BaseDensityUtils.dip2px(20f).toFloat();
        for (i in sections.indices) {
            // y is the text baseline, so row i ends at (i + 1) rows. With 40px rows, "C" (i = 2)
            // is drawn at y = 120.
            canvas.drawText(sections[i], x, sectionHeight * (i + 1), paint)
        }
    }

    /**
     * If a row is 40px, y = 95 gives 2. Touches above the first row map to 0, and touches below
     * the last row map to the last row. An empty list returns -1, which callers must skip.
     */
    private fun sectionForPoint(y: Float): Int {
        var index = (y / sectionHeight).toInt()
        if (index < 0) {
            index = 0
        }
        if (index > sections.size - 1) {
            index = sections.size - 1
        }
        return index
    }

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (header == null) {
                    // The header is looked up once, on the first press, as a sibling in the
                    // parent. The parent must be a View that holds R.id.floating_header. It is
                    // styled once with rounded corners and a translucent fill.
                    header = (parent as View).findViewById(R.id.floating_header)
                    ShapeBuilder.create().Radius(20f)
                        .Soild(Color.parseColor("#60000000"))
                        .build(header!!)
                }
                setHeaderTextAndscroll(event)
                header!!.visibility = VISIBLE
                setBackgroundColor(Color.parseColor("#50000000"))
                // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP
                // events reach this view.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                setHeaderTextAndscroll(event)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                header!!.visibility = INVISIBLE
                setBackgroundColor(Color.TRANSPARENT)
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    private fun setHeaderTextAndscroll(event: MotionEvent) {
        val key = sectionForPoint(event.y)
        if (key < 0) return
        val pair = sections[key]
        header!!.text = pair
        // Fires on every down and move event, so the same letter can be reported many times during
        // one drag.
        onSelectListener?.onSelect(key,pair)
    }

    interface OnSelectListener {
        fun onSelect(position: Int, key: String?)
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    fun setNewLetter(letterList: List<String>) {
        sections.clear()
        sections.addAll(letterList)
        // invalidate() triggers a redraw, so the new letters show on the next onDraw.
        invalidate()
    }
}
