package com.welvotra.org

import com.velmenia.lib.BaseHttpUtils
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.MyActivityLifecycleCallbacks
import com.xx.base.org.BaseApplication
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.http.WelvoTraFileService
import com.xx.base.project.http.WelvoTraHttpService
import com.xx.base.ui.BaseUIUtils

/**
 * The app's Application: on top of BaseApplication (Paper, the activity stack, the app-wide view models) it sets up
 * the widgets' context, the HTTP library's services and the server address that the user chose ("urlType", and
 * "myselfUrl" for URL_MYSELF), which logout keeps.
 */
open class GoldApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        BaseUIUtils.init(this)
        BaseHttpUtils.init(WelvoTraHttpService(), WelvoTraFileService(), WelvoTraDataListener::class.java)
        URLUtils.init(BaseLocalDbUtils.readDefaultWithDefault("urlType", URLUtils.url_type))
        registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks())
    }

    companion object {
        @JvmStatic
        fun getInstance(): GoldApplication = BaseApplication.getInstance() as GoldApplication
    }
}
