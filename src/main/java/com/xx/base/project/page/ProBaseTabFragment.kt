/*
 * Base page that shows subclass-supplied fragments in a CanNoScrollViewPager, linked to a
 * TabLayout. On first visibility it runs initTab, then initViewPager, then initTabStyle. That
 * order lets the subclass fill tabs and tabFragmentList before the adapter reads them. The adapter
 * pages through tabFragmentList and takes titles from tabs. A tab listener then recolors and
 * resizes the title text of tabs that have a custom view. Index 0 of the style arrays is used when
 * a tab is deselected and index 1 when it is selected.
 */
package com.xx.base.project.page

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.R
import com.xx.base.ui.viewpager.CanNoScrollViewPager

/*
使用说明： 布局文件使用 default_tab_page.xml

使用方式： 在使用的fragment中重写以下方法：
    initTab(),此方法中用list变量 tabFragmentList 和 tabs 进行对应赋值

    tabsTextColor和tabsTextSize 这两个变量都是用来改变tab的显示样式的，统一在初始化赋值中就能改

 */
abstract class ProBaseTabFragment : BaseFragment() {

    //tab的名称数组
    protected var tabs = arrayOf("tab1", "tab2")

    //tab数组一一对应的页面
    protected var tabFragmentList: List<Fragment> = ArrayList()

    //第一个表示 未选中的样式，第二个表示选中的样式
    protected var tabsTextSize: Array<Float> = arrayOf(13f, 16f)
    /**
     * The colors are parsed once, when the fragment is constructed. Sizes in tabsTextSize are
     * applied in sp by the listener.
     */
    protected var tabsTextColor: Array<Int> =
        arrayOf(Color.parseColor("#909399"), Color.parseColor("#3c87f6"))


    override fun getFragmentViewRes(): Int {
        return R.layout.default_tab_page
    }

    override fun firstInitViews(view: View) {
    }

    /**
     *  设置tab对应的页面及其页面名称数据,赋值到tabFragmentList，tabs两个变量中
     */
    abstract fun initTab()

    /**
     * initTab must come first: initViewPager and the adapter read tabs and tabFragmentList
     * directly, so calling them earlier would show the placeholder titles and an empty pager.
     */
    override fun onFirstUserVisible() {
        initTab()
        initViewPager()
        initTabStyle()
    }

    override fun DetoryViewAndThing() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }


    /**
     * 添加tab，为ViewPager设置页面适配器并与TabLayout关联
     */
    protected fun initViewPager() {
        // Adds one tab per title in tabs, in array order.
        var length = tabs.size
        for (i in 0 until length) {
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(
                    tabs[i]
                ))
        }
        // With this behavior, only the visible page's fragment reaches RESUMED, and the other
        // pages stay at STARTED. The adapter returns the exact instances held in tabFragmentList.
        val sectionsPagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(
            childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                return tabFragmentList[position]
            }

            override fun getCount(): Int {
                return tabFragmentList.size
            }

            // Titles are indexed by page position, so tabs needs at least as many entries as
            // tabFragmentList. For example, 3 fragments with 2 titles throws at position 2.
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position]
            }
        }
        val mViewPager: CanNoScrollViewPager =
            requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager)
        mViewPager.setAdapter(sectionsPagerAdapter)
        // Passing false turns auto-refresh off, so the TabLayout is not rebuilt when the adapter's
        // data set changes later.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            requireView().findViewById<CanNoScrollViewPager>(R.id.viewPager),
            false
        )
    }


    /**
     * TabLayout的 普通tab样式的初始化操作
     */
    protected fun initTabStyle() {
        //设置Tablayout的样式 普通样式
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            /**
             * 选择此选项卡时调用
             *
             * @param tab 选中的TabLayout.Tab
             */
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are left unstyled.
                if (tab.customView == null) {
                    return
                }
                // The custom view must contain a TextView with id android.R.id.text1; otherwise
                // findViewById returns null and this cast throws.
                val tv = tab.customView!!.findViewById<View>(android.R.id.text1) as TextView
                tv.setTextColor(tabsTextColor[1])
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabsTextSize[1])
            }

            /**
             * 取消选择此选项卡时调用
             * @param tab 取消选择的TabLayout.Tab
             */
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                // The deselected tab goes back to the first entries of both arrays, the 13sp grey
                // default.
                val tv = tab.customView!!.findViewById<View>(android.R.id.text1) as TextView
                tv.setTextColor(tabsTextColor[0])
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabsTextSize[0]);
            }

            /**
             * 重新选择此选项卡时调用
             * @param tab 重新选择的TabLayout.Tab
             */
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }
}
