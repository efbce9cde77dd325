// Stand-in for Anko (org.jetbrains.anko): the textColor, backgroundColor and singleLine properties and find<T>(id).
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(value) = setSingleLine(value)

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id) as T
