package com.welvotra.org.base.activity

import android.content.Intent
import com.amap.api.maps.MapView
import com.welvotra.org.AppRun
import com.welvotra.org.ddshare.DDShareActivity
import com.welvotra.org.wxapi.WXEntryActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

/** The screens that the map and the sign-in/share SDKs open: each opens with the app started. */
class SdkScreensTest : AppRun() {

    @Test
    fun mapAndSdkCallbackScreensOpen() {
        login()
        val map = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        assertNotNull(map.findViewById<MapView>(com.welvotra.org.R.id.mapView))
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup()
        Robolectric.buildActivity(DDShareActivity::class.java, Intent()).setup()
    }
}
