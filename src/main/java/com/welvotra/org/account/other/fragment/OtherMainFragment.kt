/*
 * Lists two third-party account links, each shown as bound or unbound, and lets the user either
 * unlink a bound one or open the linking page for an unbound one. On first visibility the fragment
 * takes the activity-scoped OtherViewModel, observes its click and state LiveData, then loads both
 * states from the server. Item clicks arrive through clickView and branch on the current state. An
 * unlink is confirmed in a dialog and requested from the server, and the result comes back through
 * the event bus handler, which clears the matching state.
 */
package com.welvotra.org.account.other.fragment

import android.graphics.Color
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.welvotra.org.R
import com.welvotra.org.account.other.OtherViewModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.goNav
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.viewgroup.BaseItemLayout

/**
 * 第三方目录页
 */
class OtherMainFragment: BaseFragment(){

    /**
     * Assigned only in onFirstUserVisible, so every use, including the event bus handler, needs
     * that method to have run first.
     */
    lateinit var viewModel : OtherViewModel

    override fun getFragmentViewRes(): Int = R.layout.account_other_main_fragment


    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("KEY_FOR_UNBIND_THIRD_AUTH_SUCCESS").observe(this) {
            // The payload is expected to be a Pair whose first value is the type code (1 or 2) and
            // whose second is the display name; any other code only shows the toast.
            val data  = it as Pair<Int,String>
            ProBaseToastUtils.toast("已成功解除${data.second}关联")
            when(data.first){
                1 -> viewModel.isAboutWx.value = false
                2 -> viewModel.isAboutDing.value = false
            }
        }
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        // Scoping to the activity shares this instance, and the model values set before
        // navigation, with the other fragments of the same activity.
        viewModel = ViewModelProvider(activity!!)[OtherViewModel::class.java]
        viewModel.clickView.observe(this@OtherMainFragment) {
            // Each emitted view is matched against the two items in onItemClick; a null value
            // would throw here.
            onItemClick(it!!)
        }
        viewModel.isAboutWx.observe(this@OtherMainFragment){
            // A null value leaves the item as it is until the state is known.
            if (it ?: return@observe){
                // Each observer looks the item up again, so it acts on the current view; true sets
                // the linked text and colour, false the unlinked ones.
                requireView().findViewById<BaseItemLayout>(R.id.layout_wx).itemLayout_text2.setTextColor(Color.parseColor("#10bc83"))
                requireView().findViewById<BaseItemLayout>(R.id.layout_wx).setRightText("已关联")
            }
            else {
                requireView().findViewById<BaseItemLayout>(R.id.layout_wx).itemLayout_text2.setTextColor(Color.parseColor("#D4D4D4"))
                requireView().findViewById<BaseItemLayout>(R.id.layout_wx).setRightText("未关联")
            }
        }

        viewModel.isAboutDing.observe(this@OtherMainFragment){
            if (it ?: return@observe){
                requireView().findViewById<BaseItemLayout>(R.id.layout_ding).itemLayout_text2.setTextColor(Color.parseColor("#10bc83"))
                requireView().findViewById<BaseItemLayout>(R.id.layout_ding).setRightText("已关联")
            }
            else {
                requireView().findViewById<BaseItemLayout>(R.id.layout_ding).itemLayout_text2.setTextColor(Color.parseColor("#D4D4D4"))
                requireView().findViewById<BaseItemLayout>(R.id.layout_ding).setRightText("未关联")
            }
        }
        // Called after the observers are registered so that the loaded values are rendered at
        // once.
        checkAccountState()
    }

    fun onItemClick(view: View){
        // Compares view identity, so clicks from any other view fall through and do nothing.
        if (view == requireView().findViewById<BaseItemLayout>(R.id.layout_wx)){
            // The state must be loaded before a click. A click before checkAccountState returns
            // is ignored while the value is null.
            if (viewModel.isAboutWx.value ?: return) {
                // The model is filled before the dialog opens, and the type code 1 is passed on to
                // the unlink request.
                viewModel.setOtherModel(1,"微信昵称","https://dss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1261883866,1011039846&fm=111&gp=0.jpg")
                showUnbindDialog(1,"微信")
            } else {
                // Only the type code is stored before navigating; type 2 below follows the same
                // path.
                viewModel.setOtherModel2(1)
                goNav(this@OtherMainFragment,R.id.otherUnBindFragment)
            }
        }
        else if (view == requireView().findViewById<BaseItemLayout>(R.id.layout_ding)) {
            if (viewModel.isAboutDing.value ?: return) {
                viewModel.setOtherModel(2,"钉钉昵称","https://dss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1261883866,1011039846&fm=111&gp=0.jpg")
                showUnbindDialog(2,"钉钉")
            } else {
                viewModel.setOtherModel2(2)
                goNav(this@OtherMainFragment,R.id.otherUnBindFragment)
            }
        }
    }

    /**
     * 获取第三方账号的绑定状态
     */
    fun checkAccountState() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The callback sets both LiveData values together, which triggers both observers.
        OpenAccountApi.getThirdBind(httpDialog) { data ->
            viewModel.isAboutWx.value = data.bindWx
            viewModel.isAboutDing.value = data.bindDing
        }
    }

    /**
     * The first listener belongs to the cancel button and does nothing; only the confirm button
     * calls unbind.
     */
    fun showUnbindDialog(type : Int , name : String) {
        ProBaseDialogUtils.showMyWarnDialog(baseContext, "解除${name}关联",
            "解除${name}关联后将无法使用${name}登入示例平台，确认解除？",
            "取消",
            "确定",
            object : OnButtonListener {
                override fun onClick() {
                }
            },
            object : OnButtonListener {
                override fun onClick() {
                    unbind(type,name)
                }
            })
    }

    fun unbind(type: Int,name: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // No callback is passed, so this screen learns of success only through the
        // KEY_FOR_UNBIND_THIRD_AUTH_SUCCESS handler.
        OpenAccountApi.thirdUnBind(httpDialog, type,name)
    }


    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {

    }

}
