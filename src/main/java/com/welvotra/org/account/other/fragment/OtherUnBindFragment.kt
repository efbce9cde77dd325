/*
 * Links a third-party account to the signed-in user once their phone is verified. When the screen
 * is first shown, it sends a code to the stored phone number and keeps the confirm button off
 * until the form state is valid. Tapping confirm submits the code for checking. A bus event for a
 * successful check calls bind(), which starts either a WeChat login through UMShareAPI or a
 * DingTalk auth request, depending on otherType. The returned uid or auth payload goes to
 * OpenAccountApi.thirdBind with type 1 or 2. A bus event for a successful bind sets a flag on the
 * activity-scoped OtherViewModel and navigates back.
 */
package com.welvotra.org.account.other.fragment

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.welvotra.org.R
import com.welvotra.org.account.other.OtherViewModel
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.GoldVerCodeTextView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.viewmodel.BaseValidViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseLogUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class OtherUnBindFragment : BaseFragment() {
    /**
     * Assigned in loginForDing and dereferenced with !! in sendAuthDind, so sendAuthDind must only
     * run after that assignment.
     */
    private var iddShareApi: IDDShareApi? = null
    /**
     * Shared with the hosting activity's other fragments and assigned in onFirstUserVisible; a bus
     * callback or bind() that runs earlier throws UninitializedPropertyAccessException.
     */
    lateinit var otherViewModel: OtherViewModel
    lateinit var viewModel: BaseValidViewModel
    var userPhone: String = "";

    /**
     * Read once, when the fragment is constructed. It is empty if there is no local user or the
     * user has no phone number, and later changes to the local user are not seen.
     */
    init {
        userPhone = OpenAccountApi.getLocalUser()?.phoneNumber ?: ""
    }

    /**
     * In onComplete a missing "uid" becomes an empty string, which is still sent to thirdBind as
     * type 1, the WeChat path chosen in bind().
     */
    var authListener: UMAuthListener? = object : UMAuthListener {
        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
            val uid = p2?.get("uid")
            BaseLogUtils.E(
                "onComplete", "成功了, uid=" + uid + " , name=" + p2?.get("name") + ""
                        + " ,gender=" + p2?.get("gender") + "," + "iconurl=" + p2?.get("iconurl")
            )
            // The current httpDialog is passed in and the result is stored back, so one dialog
            // field is reused across requests.
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenAccountApi.thirdBind(httpDialog, uid ?: "", 1)

        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable) {
            Toast.makeText(baseContext, "失败：" + p2.message, Toast.LENGTH_LONG).show()
        }

        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            Toast.makeText(baseContext, "取消了", Toast.LENGTH_LONG).show()
        }

        override fun onStart(p0: SHARE_MEDIA?) {
        }

    }


    override fun initEventCallBack() {
        super.initEventCallBack()

        // Starts the 60-second countdown only after the server confirms the code was sent;
        // DetoryViewAndThing stops it.
        LiveEventBus.get<Any>("KEY_FOR_REGIST_SEND_CODE_SUCCESS").observe(this) {
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode)
                .startTimer(60);
        }

        // Fired after the request made by checkPhone succeeds, so binding only starts once the
        // phone has been verified.
        LiveEventBus.get<Any>("KEY_FOR_UNBIND_CHECK_CODE_SUCCESS").observe(this) {
            bind()
        }

        LiveEventBus.get<Any>("KEY_FOR_LOGIN_DING_AUTH_SUCCESS").observe(this) {
            // Creates its own dialog instead of reusing httpDialog, and passes the event payload's
            // toString() as the third-party id with type 2.
            val dialog = ProBaseDialogUtils.showLoadDialog(baseContext, null)
            OpenAccountApi.thirdBind(dialog, it.toString(), 2)
        }

        LiveEventBus.get<Any>("KEY_FOR_BIND_THIRD_AUTH_SUCCESS").observe(this) {
            ProBaseToastUtils.toast("${otherViewModel.otherModel.otherTypeName}账号绑定成功")
            // An otherType of 1 sets isAboutWx; any other value sets isAboutDing.
            if (otherViewModel.otherModel.otherType == 1){
                otherViewModel.isAboutWx.value = true
            }else{
                otherViewModel.isAboutDing.value = true
            }
            goBack(this,R.id.otherMainFragment)
        }

    }

    /**
     * The view models are fetched first because the button text below reads otherViewModel. The
     * button stays disabled until loginFormState reports valid data.
     */
    override fun onFirstUserVisible() {
        // Throws if the fragment is not attached to an activity.
        otherViewModel =
            activity?.let { ViewModelProvider(it).get(OtherViewModel::class.java) }
                ?: throw NullPointerException()
        viewModel =
            ViewModelProvider(this).get(BaseValidViewModel::class.java)
        requireView().findViewById<FrameLayout>(R.id.login_input_user_vefcode_layout)
            .layout2CircleBackWithColor()
        requireView().findViewById<TextView>(R.id.account_first_info_title1).text =
            "已向${userPhone}发送验证码"
        requireView().findViewById<TextView>(R.id.account_first_info_title2).text =
            "请填写验证码以验证账号"
        requireView().findViewById<GoldButton>(R.id.login_btn_sure).text =
            "确认关联${otherViewModel.otherModel.otherTypeName}"
        requireView().findViewById<GoldButton>(R.id.login_btn_sure).isEnabled = false

        viewModel.loginFormState.observe(this, Observer { loginFormState ->
            requireView().findViewById<GoldButton>(R.id.login_btn_sure).isEnabled =
                loginFormState.isDataValid
        })

        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnClickListener {
            activity?.onBackPressed()
        }

//设置获取验证码点击事件
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode)
            .checkCanSend(userPhone)
        // The click is debounced, and checkSendClick decides whether sendVerCode actually runs,
        // for example while the countdown is still active.
        setOnNoDoublecClick(
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode)
        ) {
            requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode)
                .checkSendClick {
                    sendVerCode()
                }
        }

        //输入验证码时校验表单，点击按钮校验验证码
        requireView().findViewById<EditText>(R.id.login_user_code).afterTextChanged {
            // Each edit revalidates the phone number and code together, which drives
            // loginFormState and the button's enabled state.
            viewModel.loginPhoneDataChanged(
                userPhone,
                it
            )
        }
        setOnNoDoublecClick(requireView().findViewById<GoldButton>(R.id.login_btn_sure)) {
            checkPhone()
        }
        // Sends a code as soon as the screen first appears, matching the title that says a code
        // has been sent.
        sendVerCode()

    }

    fun sendVerCode() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenAccountApi.sendRegistVerfiCode(httpDialog, userPhone)
    }

    override fun DetoryViewAndThing() {
        // requireView() throws if the view has already been destroyed when this runs.
        requireView().findViewById<GoldVerCodeTextView>(R.id.login_get_user_vercode).endTimer()
    }

    fun checkPhone() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The code is read when the button is tapped, not cached from the text watcher.
        val verificationCode = requireView().findViewById<EditText>(R.id.login_user_code);
        OpenAccountApi.checkVerificationCode(
            httpDialog, userPhone, verificationCode.text.toString(),
            "手机号校验成功"
        )
    }

    fun bind() {
        // A value other than 1 or 2 starts no login.
        when(otherViewModel.otherModel.otherType){
            1 -> loginForWX()
            2 -> loginForDing()
        }
    }

    private fun loginForDing() {
        try {
            iddShareApi =
                DDShareApiFactory.createDDShareApi(baseContext, "YOUR_DINGTALK_APP_ID", true)
            val req: SendAuth.Req = SendAuth.Req()
            var result = false
            if (iddShareApi == null) {
                throw NullPointerException()
            }
            // If the app is installed, result is true. Otherwise result is true only when
            // req.supportVersion is at most getDDSupportAPI(), with null treated as 0; for
            // example, supportVersion 2 against 1 gives false and shows the toast.
            if (!iddShareApi!!.isDDAppInstalled()) {
                if (req.supportVersion > iddShareApi?.getDDSupportAPI() ?: 0) {
                    result = false
                } else {
                    result = true
                }
            } else {
                result = true
            }
            if (result) {
                sendAuthDind()
            } else {
                ProBaseToastUtils.toast("不支持钉钉登录,请确定您的手机上已下载钉钉")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds a new request with scope and state set, then checks the supported API version again
     * before sending.
     */
    private fun sendAuthDind() {
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "sns_login"
        req.state = "test"
        if (req.supportVersion > iddShareApi!!.getDDSupportAPI()) {
            ProBaseToastUtils.toast("钉钉版本过低，不支持登录授权")
        } else {
            iddShareApi!!.sendReq(req)
        }
    }

    fun loginForWX() {
        val umShareAPI = UMShareAPI.get(activity)
        val shareConfig = UMShareConfig()
        // Makes getPlatformInfo go through authorization. The result arrives asynchronously in
        // authListener rather than being returned here.
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig)
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener)
        } else {
            ProBaseToastUtils.toast("请先去下载微信客户端")
        }
    }


    /**
     * Empty because all view setup happens in onFirstUserVisible.
     */
    override fun firstInitViews(view: View) {
    }

    override fun getFragmentViewRes(): Int {
        // Supplies the layout that holds every view id looked up through requireView() in this
        // class.
        return R.layout.account_other_unbind_fragment
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

}
