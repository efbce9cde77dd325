// Stand-in for DslTabLayout's ViewPager1Delegate (com.angcyo.tablayout.delegate), which no registry here serves:
// keeps a DslTabLayout and an androidx ViewPager on the same index, whichever of them changes.
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout

object ViewPager1Delegate {
    fun install(viewPager: ViewPager, tabLayout: DslTabLayout) {
        tabLayout.setCurrentItem(viewPager.currentItem, false)
        tabLayout.onTabSelected = { viewPager.setCurrentItem(it, false) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabLayout.setCurrentItem(position, false)
            }
        })
    }
}
