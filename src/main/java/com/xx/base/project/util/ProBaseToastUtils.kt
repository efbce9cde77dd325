/*
 * Converts any CharSequence message to a String, with null staying null, and hands it to
 * BaseToastUtils.
 */
package com.xx.base.project.util

import com.xx.base.org.util.BaseToastUtils

/**
 * 项目内的提示：交给 BaseToastUtils 在主线程显示一个短提示。
 */
object ProBaseToastUtils {

    @JvmStatic
    fun toast(msg: CharSequence?) {
        BaseToastUtils.toast(msg?.toString())
    }
}
