package com.welvotra.org

import com.welvotra.org.base.commom.URLUtils
import com.xx.base.org.util.BaseLocalDbUtils
import io.paperdb.Paper

/**
 * The app as AppRun starts it: before GoldApplication reads its server setting, the setting is written as a user
 * writes it (URL_MYSELF with the address of the server replacement that the test class started). Each test is a
 * first run: Paper keeps its books in a static map across the tests of a class, so they are dropped here. (Not
 * named "Test" + the app's class, which Robolectric would take as the application of every test.)
 */
class AppRunApplication : GoldApplication() {
    override fun onCreate() {
        Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        Paper.init(this)
        BaseLocalDbUtils.writeDefault("urlType", URLUtils.URL_MYSELF)
        BaseLocalDbUtils.writeDefault("myselfUrl", "http://127.0.0.1:" + AppRun.server.port())
        super.onCreate()
        // the organisation and project chosen are held in memory for the app's lifetime: a new process starts
        // with none, while the tests of one run share the class that holds them
        com.xx.base.project.commom.MyProjectConfig.changeOrgId(0L)
    }
}
