/*
 * Shows a refreshable list with two fixed entries, the privacy agreement and the user service
 * agreement. getHelper returns a RefreshViewHelper whose overrides supply everything: openTest
 * returns true, getTestData holds the two titles, getUrl is empty and getParam carries no
 * parameters. The adapter binds each title into a plain platform list row. Tapping a row opens
 * BaseWebActivity with the matching agreement URL from URLUtils.
 */
package com.welvotra.org.find

import android.graphics.Color
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.web.BaseWebActivity
import com.welvotra.org.web.BaseWebActivity.Companion.WEB_TITLE
import com.welvotra.org.web.BaseWebActivity.Companion.WEB_URL
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import org.jetbrains.anko.startActivity

class FindFragment : BaseRefreshFragment<String>() {

    override fun getHelper(): RefreshViewHelper<String> {
        return object : RefreshViewHelper<String>(baseContext) {
            /**
             * Paired with getTestData, which holds the only data this fragment defines, since
             * getUrl returns an empty string.
             */
            override fun openTest(): Boolean {
                return true
            }

            override fun getParam(): Array<out Any> {
                return arrayOf<Any>()
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

            override fun getUrl(): String {
                return ""
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun initOtherView() {
                // Gives the title bar status-bar padding and a single static heading.
                titleLayout.setStatuBarPadding()
                    .setTitleOnly("发现")
            }

            override fun getTestData(): MutableList<String> {
                // Order matters because the click handler maps position 0 to the privacy URL and
                // every other position to the service URL. Reordering or adding titles here must
                // be matched there.
                val list = arrayListOf<String>("隐私协议", "用户服务协议")
                return list
            }

            override fun getListAdapter(): BaseSuperAdapter<String> {
                return object : BaseSuperAdapter<String>(
                    baseContext,mData,android.R.layout.simple_list_item_1){
                    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: String) {
                        holder.setBackgroundColor(android.R.id.text1, Color.WHITE)
                        holder.setText(android.R.id.text1, item)
                        holder.itemView.setOnNoDoublecClick {
                            // The row position, not the item text, chooses the URL, and WEB_TITLE
                            // is an empty string for both targets.
                            if (layoutPosition == 0) {
                                context.startActivity<BaseWebActivity>(WEB_URL to URLUtils.WEB_PROVACY_Agreement(),WEB_TITLE to "")
                            }else{
                                context.startActivity<BaseWebActivity>(WEB_URL to URLUtils.WEB_Service_Agreement(),WEB_TITLE to "")
                            }
                        }
                    }
                }
            }
        }
    }
}
