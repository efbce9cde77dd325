/*
 * Shows a refreshable list with two fixed settings rows, reset password and cancel account, and
 * opens the matching screen when a row is tapped. getHelper returns a RefreshViewHelper set up
 * with an empty URL, no parameters, a visible title and openTest returning true, and getTestData
 * supplies the two row labels. The inner MoreAdapter is bound to the helper's mData list. The
 * row's position, not its text, decides which activity a tap starts, so the label order must match
 * the when branches in onBind.
 */
package com.welvotra.org.setting.more

import android.content.Intent
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.account.forget.ForgetActivity
import com.welvotra.org.base.refresh.BaseRefreshActivity
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import org.jetbrains.anko.startActivity

class MoreActivity : BaseRefreshActivity<String>() {

    override fun getHelper(): RefreshViewHelper<String> {
        return object : RefreshViewHelper<String>(baseContext) {

            override fun initOtherView() {
                // Sets the status bar view and the title "更多".
                titleLayout.setStatuBarView().setDefault("更多")
            }

            override fun getUrl(): String {
                return ""
            }

            override fun getTestData(): MutableList<String> {
                // Position 0 opens ForgetActivity and position 1 opens CancellationActivity.
                // Reordering these labels changes which screen each one opens.
                return arrayListOf("重置密码", "注销账户")
            }

            override fun getParam(): Array<out Any?> {
                return arrayOf()
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun getListAdapter(): BaseSuperAdapter<String> {
                return MoreAdapter()
            }

            override fun openTest(): Boolean {
                return true
            }


        }


    }

    override fun initDefaultData(intent: Intent) {

    }

    /**
     * An inner class so it can read the activity's refreshViewHelper.mData as its data list and
     * call the activity's startActivity.
     */
    inner class MoreAdapter() : BaseSuperAdapter<String>(baseContext, refreshViewHelper.mData, R.layout.default_item_text) {

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: String?) {
            // default_text_top shows only on the first row. For example, position 0 gets VISIBLE
            // and position 1 gets GONE.
            helper.setViewVisible(R.id.default_text_top, if (layoutPosition == 0) View.VISIBLE else View.GONE)
            helper.setViewVisible(R.id.default_text_img, View.VISIBLE)
            // A null item is shown as empty text.
            helper.setText(R.id.default_text, item ?: "")
            // Any position other than 0 or 1 matches no branch, so tapping such a row does
            // nothing.
            helper.itemView.setOnNoDoublecClick {
                when (layoutPosition) {
                    0 -> {
                        // Passes the isLogin extra set to false.
                        startActivity<ForgetActivity>("isLogin" to false)
                    }
                    1 -> startActivity<CancellationActivity>()
                }
            }
        }
    }

}
