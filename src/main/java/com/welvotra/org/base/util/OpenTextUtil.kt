/*
 * Builds SpannableStrings with styled phrases, plus a helper for EditText filters. Clickable
 * phrases are blue and not underlined; a tap opens BaseWebActivity with a "url" and "title" extra.
 * Colored phrases get a ForegroundColorSpan. The Context extension only forwards to the
 * clickable-text function.
 */
package com.welvotra.org.base.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import com.welvotra.org.web.BaseWebActivity
import kotlin.Pair

/**
 * html带有链接的字符串
 * */
fun getClickHtmlText(
    context: Context,
    str: String,
    htmlTitle: Array<String>,
    vararg params: Pair<String, String>
): SpannableString {
    val spannableString = SpannableString(str)
    var start = 0
    var end = 0
    params.forEachIndexed { index, pair ->
        val blueColorString = pair.first
        val blueUrl = pair.second
        // The search resumes at the previous match's start, so phrases are matched in order. A
        // phrase that is not found is skipped and leaves start unchanged.
        val found = str.indexOf(blueColorString, start)
        if (found < 0) return@forEachIndexed
        start = found
        end = start + blueColorString.length
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#3c87f6")
                ds.isUnderlineText = false
            }

            // htmlTitle[index] is read only when the span is tapped, so titles pair with params by
            // position.
            override fun onClick(widget: View) {
                context.startActivity(
                    Intent(context, BaseWebActivity::class.java)
                        .putExtra("url", blueUrl)
                        .putExtra("title", htmlTitle[index])
                )
            }
        }
        spannableString.setSpan(
            clickableSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

//打印颜色的字体
fun getColorText(
    context: Context,
    str: String,
    colorString: Array<String>,
    color: Array<Int>
): SpannableString {
    val spannableString = SpannableString(str)
    colorString.forEachIndexed { index, blueColorString ->
        val start = str.indexOf(blueColorString)
        if (start > -1) {
            val end = start + blueColorString.length
            spannableString.setSpan(
                ForegroundColorSpan(
                    if (color.size < index + 1) {
                        color[0]
                    } else {
                        color[index]
                    }
                ), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableString
}

fun ArrayList<EditText>.addInputFilter(inputFilter: InputFilter?) {
    if (this.isNotEmpty()) {
        this.forEach {
            it?.run {
                // keep the existing filters and append the new one
                val filters = it.filters.copyOf(it.filters.size + 1)
                filters[filters.lastIndex] = inputFilter
                it.filters = filters
            }
        }
    }
}

/** The same, called on the context. */
@JvmName("getClickHtmlTextOn")
fun Context.getClickHtmlText(str: String, htmlTitle: Array<String>, vararg params: Pair<String, String>) =
    getClickHtmlText(this, str, htmlTitle, *params)
