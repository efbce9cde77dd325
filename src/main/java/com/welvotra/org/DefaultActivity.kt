/*
 * Web screen that opens the default web address and loads no extra data.
 */
package com.welvotra.org

import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.web.BaseWebActivity

class DefaultActivity : BaseWebActivity() {
    override val webUrl: String
        get() = URLUtils.WEB_DETAULT()

    override fun getData() {
    }
}
