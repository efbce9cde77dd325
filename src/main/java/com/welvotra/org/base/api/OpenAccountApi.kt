/*
 * Wraps the account features of the app: login and registration over several channels, SMS codes,
 * phone and third-party binding, profile edits, and logout. Each request method builds a
 * BaseHttpUtils call against URLUtils.getBaseUrl(), and an optional Dialog is passed straight to
 * BaseHttpUtils.create. Results are reported by posting on LiveEventBus keys or through optional
 * Kotlin callbacks. Failures usually show a toast with the error text. Session state lives only in
 * BaseLocalDbUtils and Paper under the keys token, lastLoginTime, userId and userInfo. A
 * successful login writes the token and timestamp that checkIsNeedLogin later reads, and exitUser
 * erases them again.
 */
package com.welvotra.org.base.api

import android.app.Dialog
import android.content.Context
import android.content.Intent

import com.welvotra.org.account.bind.BindActivity
import com.welvotra.org.account.info.AccountFirstInfoActivity
import com.welvotra.org.account.login.LoginMainActivity
import com.welvotra.org.account.model.LoginModel
import com.welvotra.org.account.model.ThirdAccountModel
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.model.FileModel
import com.welvotra.org.base.util.getTestResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.velmenia.lib.BaseHttpUtils
import com.velmenia.lib.BaseResult
import com.velmenia.lib.callback.HttpResultCallBack
import com.velmenia.lib.interfaces.data.IDataListener
import com.velmenia.lib.interfaces.data.IDataListenerFilter
import com.velmenia.lib.model.BaseErrorInfo
import com.velmenia.lib.model.BaseResultData
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.org.util.BaseLocalDbUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.http.WelvoTraDataListener
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

import io.paperdb.Paper

import java.io.File

import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * Stateless singleton with no fields of its own, so every method may be called from anywhere;
 * whatever persists between calls is in local storage.
 */
object OpenAccountApi {
    /**
     * 检测是否需要重新登录
     */
    fun checkIsNeedLogin(): Boolean {
        //token为空肯定需要重新登录
        return if (BaseStringUtils.isEmpty(getUserToken())) {
            // An absent token comes back from getUserToken as "", so a user who never logged in,
            // or whose storage was cleared, always lands here.
            true//需要重新登录
        } else {
            //token不为空如果7天内登录肯定是有效的
            var data = System.currentTimeMillis()
            // If no login time was ever written, the default 0L makes the difference below roughly
            // the current epoch in milliseconds, which is far past seven days, so a token without
            // a timestamp still forces a new login.
            var loginData = BaseLocalDbUtils.readDefaultWithDefault("lastLoginTime", 0L)!!

            // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms. Example: a login stored at time T still
            // counts as valid at T + 604,800,000 and needs a new login from T + 604,800,001 on.
            // The product fits in an Int, so there is no overflow before it is compared with the
            // Long difference.
            return if ((data - loginData) > 1000 * 60 * 60 * 24 * 7) {//大于7天的情况下，才需要重新登录
                true
            } else {//小于7天的情况下，不需要重新登录
                false;
            }
        }
    }

    /**
     * 验证是否是否已经登录，没有登录就跳转到登录页面
     */
    fun checkAndToLogin(context: Context, intent: Intent) {
        // The decision is purely local: only the stored token and timestamp matter, and the server
        // is never asked whether the token is still accepted.
        if (checkIsNeedLogin()) {
            // Only LoginMainActivity is started, with no extras. The requested intent is neither
            // started nor passed along.
            AnkoInternals.internalStartActivity(context, LoginMainActivity::class.java, arrayOf())

        } else {
            // The caller's intent is started unchanged with the given context, so any flags it
            // needs (for example, for a non-Activity context) must already be set on it.
            context.startActivity(intent)

        }
    }

    //----------------------------Token----------------------------

    fun getUserToken(): String {
        // Returns "" rather than null when nothing is stored, so callers can test emptiness
        // without a null check.
        return BaseLocalDbUtils.readDefault("token") ?: ""
    }

    /**
     * This is the only writer of lastLoginTime in this object. Every stored token therefore
     * restarts the seven-day window checked in checkIsNeedLogin.
     */
    fun setLocalToken(token: String) {
        BaseLocalDbUtils.writeDefault("token", token)
        BaseLocalDbUtils.writeDefault("lastLoginTime", System.currentTimeMillis())
    }

    /**
     * Reads the userId that saveLocalUser writes, and editUserAddress sends this value to the
     * server.
     */
    fun getUserId(): Long {
        return BaseLocalDbUtils.readDefault<Long>("userId")
    }

    //----------------------------用户信息----------------------------
    fun getLocalUser(): UserInfo? {
        // A stored user that can no longer be read, for example after its class shape changed, is
        // deleted so later calls do not fail again. Callers then get null and have to treat the
        // user as unknown.
        return try {
            BaseLocalDbUtils.read<UserInfo>("userInfo")
        } catch (e: Exception) {
            BaseLocalDbUtils.remove("userInfo")
            null
        }
    }

    /**
     * userId is written first, so a failure while writing the full UserInfo can leave userId
     * updated and userInfo stale. Any exception is only printed and is not rethrown.
     */
    fun saveLocalUser(userInfo: UserInfo) {
        try {
            BaseLocalDbUtils.writeDefault("userId", userInfo!!.userId)
            BaseLocalDbUtils.write("userInfo", userInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //======================================验证码接口=======================================================
    /**
     * 发送登录验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendLoginVerfiCode(dialog: Dialog?, userTelephone: String) {
        // The five wrappers differ only in the numeric type sent to the server and in the
        // LiveEventBus key they post on. A screen therefore hears only about codes sent for its
        // own flow.
        sendVerfiCode(dialog, userTelephone, 1, "KEY_FOR_LOGIN_SEND_CODE_SUCCESS")
    }

    /**
     * 发送注册验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendRegistVerfiCode(dialog: Dialog?, userTelephone: String) {
        sendVerfiCode(dialog, userTelephone, 2, "KEY_FOR_REGIST_SEND_CODE_SUCCESS")
    }

    /**
     * 发送旧手机解绑验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendUnbindVerfiCode(dialog: Dialog?, userTelephone: String) {
        sendVerfiCode(dialog, userTelephone, 3, "KEY_FOR_UNBIND_SEND_CODE_SUCCESS")
    }

    /**
     * 发送新手机绑定验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendRebindVerfiCode(dialog: Dialog?, userTelephone: String) {
        sendVerfiCode(dialog, userTelephone, 4, "KEY_FOR_REBIND_SEND_CODE_SUCCESS")
    }

    /**
     * 发送密码重置验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendForgetVerfiCode(dialog: Dialog?, userTelephone: String) {
        sendVerfiCode(dialog, userTelephone, 5, "KEY_FOR_FORGET_SEND_CODE_SUCCESS")
    }

    /**
     * 发送短信验证码
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun sendVerfiCode(dialog: Dialog?, userTelephone: String, type: Int, liveEventBusKey: String) {
        // The same builder chain is used by almost every request below: create with the optional
        // dialog, set the URL and parameters, attach the callback, then post.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/system/verificationCode/sendCode")
            .initParams("phoneNo", userTelephone, "type", type)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                // Success posts true on the key chosen by the caller, so the listening screen can
                // react, for example by starting a countdown. No payload from the response is
                // used.
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("验证码已发送,请注意及时填写");
                    LiveEventBus.get<Boolean>(liveEventBusKey).post(true)
                }

                // The failure toast shows errorInfo's string form as it is, and nothing is posted
                // on the event bus.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            })
            .post()
    }

    /**
     * 验证验证码是否正确，1、旧手机解绑验证
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param userTelephone 用户手机号
     * @param verificationCode 校验短信验证码
     */
    fun checkVerificationCode(
        dialog: Dialog?,
        userTelephone: String,
        verificationCode: String,
        toastSuccess: String = "手机号校验成功"
    ) {
        // Its parameter names are userTelephone and verificationCode, while bindPhoneNumber sends
        // the same kind of data as phoneNo and code; each endpoint expects its own names.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/system/verificationCode/checkVerificationCode")
            .initParams("userTelephone", userTelephone, "verificationCode", verificationCode)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                // toastSuccess changes only the message. The event key is always
                // KEY_FOR_UNBIND_CHECK_CODE_SUCCESS, whatever flow called this method.
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast(toastSuccess);
                    LiveEventBus.get<Boolean>("KEY_FOR_UNBIND_CHECK_CODE_SUCCESS").post(true)
                }

                // Any failure, including network errors, shows the same fixed wrong-code message
                // instead of the server's error text.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("短信验证码错误");
                }
            })
            .post()
    }

    /**
     * 手机换绑绑定，2、新手机绑定
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param userTelephone 用户手机号
     * @param verificationCode 校验短信验证码
     */
    fun bindPhoneNumber(dialog: Dialog?, userTelephone: String, verificationCode: String) {
        // This completes the rebind flow whose code was requested through sendRebindVerfiCode.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/bindPhoneNumber")
            .initParams("phoneNo", userTelephone, "code", verificationCode)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                // It only posts KEY_FOR_REBIND_SUCCESS. The locally stored UserInfo is not updated
                // here, so any screen that shows the phone number needs fresh data from
                // getUserInfo.
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("新手机号绑定成功");
                    LiveEventBus.get<Boolean>("KEY_FOR_REBIND_SUCCESS").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    //===================================删除用户信息，本地存储，退出登录=============================

    /**
     * 用户退出登录，所有关于用户的所有信息，都需要清楚，
     * 包括localTOken,LocalUserInfo，LocalOrgz，LocalWork，
     */
    fun exitUser() {
        // The user is cleared first, then organisation and work data through their own APIs; the
        // call is made on OpenWorkApi exactly as written.
        cleanLocalUser()
        OpenOrgzApi.cleanLocalOrgz()
        OpenWorkApi.cleanLocalOrgz()
    }

    /**
     * 删除保存在本地的用户信息，保留当前的服务器地址设置
     * 1、删除Token
     * 2、删除用户基本信息
     */
    fun cleanLocalUser() {
        // The server type and its URL are read before the default Paper book is destroyed, so they
        // can be written back afterwards. This keeps the chosen server across a logout.
        var type = BaseLocalDbUtils.readDefaultWithDefault("urlType", URLUtils.url_type)
        var url = URLUtils.getBaseUrl(type)
        // Destroying the whole default book removes every entry in it, token and lastLoginTime
        // included, not just user data.
        Paper.book("default").destroy()
        // userInfo is removed separately in addition to the book being destroyed.
        BaseLocalDbUtils.remove("userInfo")
        // These three writes run after the destroy, so they are the only default entries left once
        // this method returns.
        BaseLocalDbUtils.writeDefault("isFrist", 1)
        BaseLocalDbUtils.writeDefault("myselfUrl", url)
        BaseLocalDbUtils.writeDefault("urlType", type)

    }

    //==============================登录接口==============================================

    /**
     * 用户密码登录
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param account 手机号
     * @param password 用户密码，
     */
    fun loginByAccount(dialog: Dialog?, account: String, password: String) {
        // Each wrapper fixes the channel number and fills only the named arguments it needs.
        // Everything else keeps its empty-string or 0 default.
        login(dialog, 4, phone = account, password = password)
    }

    /**
     * 手机号加验证码登录
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param userPhone 用户手机号
     * @param verCode 短信验证码
     */
    fun loginByPhoneCode(dialog: Dialog?, userPhone: String, verCode: String) {
        login(dialog, 5, phone = userPhone, code = verCode)
    }

    /**
     * 一键登录
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param token
     */
    fun loginByOneKey(dialog: Dialog?, token: String) {
        // Channel 6 is sent with the same parameter pair as channels 1 and 2, but under its own
        // branch in login.
        login(dialog, 6, token = token)
    }

    /**
     * fun 用户微信登录
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param token 微信授权后的openid
     */
    fun loginByWx(dialog: Dialog, token: String, name: String, sex: Int, userHead: String) {
        // This is the only wrapper that supplies name, sex and userHead. The Ding and one-key
        // paths leave them at their defaults, and onSuccess still copies those empty values into
        // the model.
        login(dialog, 1, token = token, name = name, sex = sex, userHead = userHead)
    }

    /**
     * fun 用户钉钉登录
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param token 钉钉授权后的openid
     */
    fun loginByDing(dialog: Dialog, token: String) {
        login(dialog, 2, token = token)
    }

    /**
     * OpenApi统一登录接口，包含所有形式的登录
     * 1:微信,2:钉钉,4:账号密码登陆,5:短信登陆
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param channel 用户登录方式
     *                  1:微信,2:钉钉,4:账号密码登陆,5:短信登陆,6:免密登录
     * @param phone 用户手机号，当channel=4，5的情况下需要传入
     * @param token 微信授权的token.当channel=1，2的情况下必须 传入
     * @param password 用户密码，当channel=4的情况下必须传入
     */
    fun login(
        dialog: Dialog?,
        channel: Int,
        phone: String = "",
        token: String = "",
        password: String = "",
        code: String = "",
        name: String = "",
        sex: Int = 0,
        userHead: String = ""
    ) {
        // The response is parsed into LoginModel through postObject, and onSuccess reads it back
        // with getResult_object.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/login")
            .initTest(false)
            .initTestResult("{\"code\":200,\"data\":{\"token\":\"TEST_TOKEN_PLACEHOLDER\",\"register\":true}}")
            .initHttpResultCallBack(object : HttpResultCallBack() {
                // Example: loginByWx with name "A" yields a LoginModel whose channel is 1, whose
                // nickname is "A" and whose thirdToken is the openid. For channel 4 or 5 only
                // channel is set, and nickname, sex, userHead and thirdToken keep whatever the
                // server returned.
                override fun onSuccess(baseResult: BaseResult) {
                    var loginModel = baseResult.result.getResult_object<LoginModel>()
                    loginModel.channel = channel
                    // The third-party profile data is attached here so that whoever receives
                    // KEY_FOR_LOGIN_SUCCESS can later pass it to register if the account is still
                    // unregistered.
                    if (channel == 1 || channel == 2 || channel == 6) {
                        loginModel.nickname = name
                        loginModel.sex = sex
                        loginModel.userHead = userHead
                        loginModel.thirdToken = token
                    }
                    loginSuccess(loginModel)
                }

                // A failed login only shows a toast. Nothing is posted, so screens waiting on
                // KEY_FOR_LOGIN_SUCCESS get no signal.
                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}")
                }
            })
            .apply {
                // The parameters depend on the channel. Example: loginByPhoneCode leads to channel
                // 5 and sends channel, code and phone, with no password. A channel outside 1, 2,
                // 4, 5 and 6 gets no parameters at all.
                if (channel == 1 || channel == 2) {
                    this.initParams(
                        "channel", channel,
                        "token", token
                    )
                } else if (channel == 4) {
                    this.initParams(
                        "channel", channel,
                        "password", password,
                        "phone", phone
                    )
                } else if (channel == 5) {
                    this.initParams(
                        "channel", channel,
                        "code", code,
                        "phone", phone
                    )
                } else if (channel == 6) {
                    this.initParams(
                        "channel", channel,
                        "token", token
                    )
                }
            }
            .postObject(LoginModel::class.java)
    }

    /**
     * 登录成功的情况下调用
     */
    fun loginSuccess(loginModel: LoginModel) {
        // A token is stored only when register is true. Otherwise no token is saved, so
        // checkIsNeedLogin keeps returning true until a later call succeeds with register true.
        if (loginModel.register) {
            ProBaseToastUtils.toast("登录成功")
            var token = loginModel.token
            setLocalToken(token)
        } else {
            ProBaseToastUtils.toast("登录成功,请绑定您的手机号")
        }
        // The event is posted in both branches, carrying the register flag, so the listener
        // decides whether to move on or to ask for a phone binding.
        LiveEventBus.get<LoginModel>("KEY_FOR_LOGIN_SUCCESS").post(loginModel)
    }


    /**
     * 第三方登录注册接口
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param channel 用户登录方式，仅在channel=1，2，6的情况下传入参数
     * @param phoneNumber 用户手机号
     * @param code 短信验证码
     */
    fun register(
        dialog: Dialog?,
        channel: Int,
        phoneNumber: String = "",
        unionId: String = "",
        code: String = "",
        nickName: String = "",
        sex: Int = 0,
        avatar: String = ""
    ) {
        // Both results of register go through loginSuccess as well, so a completed registration
        // stores its token and posts KEY_FOR_LOGIN_SUCCESS just like a login.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/login/register")
            .apply {
                // Parameters are set only for channels 1, 2 and 6. With any other channel the
                // request is posted with no parameters.
                if (channel == 1 || channel == 2 || channel == 6) {
                    this.initParams(
                        "channel", channel,
                        "phoneNumber", phoneNumber,
                        "code", code,
                        "unionId", unionId,
                        "nickName", nickName,
                        "sex", sex,
                        "avatar", avatar
                    )
                }
            }
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Unlike login, no third-party fields are copied onto the model here, and
                    // channel keeps the value from the response.
                    var loginModel = baseResult.result.getResult_object<LoginModel>()
                    loginSuccess(loginModel)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}")
                }
            }).postObject(LoginModel::class.java)
    }

    /**
     * 用户密码重置
     */
    fun resetPwd(dialog: Dialog?, userPhone: String, password: String) {
        // The body is built as a JSON string by hand. JSONObject.quote adds the surrounding quotes
        // and escapes characters such as " and \, so a password that contains them still produces
        // valid JSON.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/resetPwd")
            .initJsonParams("{" +
                    "  \"phoneNo\": ${JSONObject.quote(userPhone)}," +
                    "  \"password\": ${JSONObject.quote(password)}" +
                    "}")
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Success only posts an event, with no toast. Showing feedback is left to the
                    // listener.
                    LiveEventBus.get<Boolean>("KEY_FOR_RESET_PWD_SUCCESS").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}")
                }
            }).post()
    }

    /**
     * 用户退出登录
     */
    fun loginOut(dialog: Dialog?, onLoginOutCallBack: ((Boolean) -> Unit)?) {
        // Local data is cleared only after the server confirms the logout. On failure the token
        // and user stay stored and the callback receives false.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/login/logout")
            .initTest(false)
            .initTestResult(getTestResult("defaultResult"))
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("已经成功退出当前账号")
                    // 退出当前用户
                    OpenAccountApi.exitUser()
                    onLoginOutCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}")
                    onLoginOutCallBack?.invoke(false)
                }
            }).post()
    }

    /**
     * 查詢ThirdBind
     */
    fun getThirdBind(
        dialog: Dialog?,
        onGetSusscssListener: ((ThirdAccountModel) -> Unit)?
    ) {
        // The result is read through getObject into ThirdAccountModel, and onSuccess casts
        // getResult_object() to that type before handing it to the listener.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/getBind")
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // Fetching the bind state also posts true on KEY_FOR_BIND_THIRD_AUTH_SUCCESS,
                    // the same key thirdBind uses, so its listeners run after this query as well.
                    LiveEventBus.get<Boolean>("KEY_FOR_BIND_THIRD_AUTH_SUCCESS").post(true)
                    onGetSusscssListener?.invoke(
                        baseResult.result.getResult_object() as ThirdAccountModel
                    )
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            })
            .getObject(ThirdAccountModel::class.java)
    }

    /**
     * 用户第三方绑定的解绑定
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param channel 绑定方式
     * @param name 解绑成功后随事件一起发送
     */
    fun thirdUnBind(
        dialog: Dialog?,
        channel: Int,
        name: String
    ) {

        // Only channel goes to the server. name never leaves the device and is used only in the
        // event below.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/untie")
            .initParams(
                "channel", channel
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    // The Pair lets a listener tell which binding was removed (first is the
                    // channel) and what label to show (second is the name).
                    LiveEventBus.get<Pair<Int, String>>("KEY_FOR_UNBIND_THIRD_AUTH_SUCCESS")
                        .post(Pair(channel, name))
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 用户第三方账号绑定
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     * @param token 授权的token
     * @param channel 绑定方式
     */
    fun thirdBind(
        dialog: Dialog?,
        token: String,
        channel: Int
    ) {
        // The authorisation token is sent under the parameter name unionId.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/bind")
            .initParams(
                "channel", channel,
                "unionId", token
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    LiveEventBus.get<Boolean>("KEY_FOR_BIND_THIRD_AUTH_SUCCESS").post(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(dialog: Dialog?, onGetResultSuccessCallBack: ((UserInfo) -> Unit)? = null) {
        // initClass sets UserInfo as the response type for postObject, which is called here
        // without a class argument.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/getUser")
            .initClass(UserInfo::class.java)
            .initTest(false)
            .initTestResult(getTestResult("userInfo"))
            .initHttpResultCallBack(object : GlodAntsHttpResultCallBack() {
                // The checks run in a fixed order and stop at the first match: an abnormal status,
                // then an unbound phone, then an incomplete profile. Example: status 0, bindPhone
                // true, complete false opens AccountFirstInfoActivity, and the user is neither
                // saved nor passed to the callback.
                override fun onSuccess(baseResult: BaseResult) {
                    var userInfo = baseResult.result.getResult_object<UserInfo>()
                    //当用户的status状态为空或者不为0的情况下，需要进行退出账号重新登录操作
                    if (userInfo.status == null || userInfo.status != 0) {
                        var currentActivity =
                            BaseActivityStack.create().topActivity()
                        // The dialog is attached to whatever activity is on top of
                        // BaseActivityStack when the response arrives, not to the caller.
                        ProBaseDialogUtils.showMyNormalDialog(currentActivity,
                            "提示",
                            "您的账号异常，请重新登录",
                            "确定",
                            object : OnButtonListener {
                                // The top activity is looked up again at click time, because the
                                // stack may have changed while the dialog was open.
                                override fun onClick() {
                                    //需要重新登录
                                    OpenAccountApi.exitUser()
                                    var currentActivity =
                                        BaseActivityStack.create().topActivity()
                                    AnkoInternals.internalStartActivity(
                                        currentActivity,
                                        LoginMainActivity::class.java,
                                        arrayOf()
                                    )
                                }
                            })

                    } else if (userInfo!!.bindPhone == false) {//当用户手机号未绑定的情况下，跳转到手机号绑定页面
                        // Navigation for the remaining cases also uses the current top activity
                        // and passes no extras.
                        var currentActivity =
                            BaseActivityStack.create().topActivity()
                        AnkoInternals.internalStartActivity(
                            currentActivity,
                            BindActivity::class.java,
                            arrayOf()
                        )

                    } else if (userInfo!!.complete == false) {//当用户信息未完善的情况下，跳转到首次信息完善页面
                        var currentActivity =
                            BaseActivityStack.create().topActivity()
                        AnkoInternals.internalStartActivity(
                            currentActivity,
                            AccountFirstInfoActivity::class.java,
                            arrayOf()
                        )

                    } else {
                        //用户状态正常，保存用户信息在本地
                        saveLocalUser(userInfo!!)
                        //回调用户信息
                        onGetResultSuccessCallBack?.invoke(userInfo!!)
                    }

                }

                // Failures are ignored completely: no toast, no event, no callback.
                override fun onFail(errorInfo: BaseErrorInfo) {
                }
            })
            .postObject()
    }

    /**
     * 用户姓名修改
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun editUserName(dialog: Dialog?, name: String, onLoginOutCallBack: ((String) -> Unit)?) {
        // Each edit method sends only the changed field, and on success passes the value it sent
        // back to the callback. No server data is used, and the stored UserInfo is not updated.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/updateName")
            .initParams(
                "trueName", name
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("姓名修改成功")
                    onLoginOutCallBack?.invoke(name)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 用户性别修改
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun editUserSex(dialog: Dialog?, sex: Int, onLoginOutCallBack: ((Int) -> Unit)?) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/updateSex")
            .initParams(
                "sex", sex
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("性别修改成功")
                    onLoginOutCallBack?.invoke(sex)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 用户生日修改
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun editUserBirth(dialog: Dialog?, birth: Long, onLoginOutCallBack: ((Long) -> Unit)?) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/updateBirth")
            .initParams(
                "birthday", birth
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("生日修改成功")
                    onLoginOutCallBack?.invoke(birth)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 用户地区修改
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun editUserAddress(
        dialog: Dialog?,
        area: Int,
        city: Int,
        province: Int,
        onLoginOutCallBack: ((Boolean) -> Unit)?
    ) {
        // This is the only edit that also sends userId, taken from local storage, so it depends on
        // saveLocalUser having run at some point.
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/updateAddress")
            .initParams(
                "area", area,
                "city", city,
                "province", province,
                "userId", getUserId()
            )
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("地区修改成功")
                    onLoginOutCallBack?.invoke(true)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 用户头像修改
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun editUserAvatar(dialog: Dialog?, userHead: FileModel, onLoginOutCallBack: ((String) -> Unit)?) {
        BaseHttpUtils.create(dialog)
            .initUrl(URLUtils.getBaseUrl() + "/auth/user/updateAvatar")
            .initIDataListenerFilter(object : IDataListenerFilter {
                // The filter makes the request's data listener use "imgUrl" as its result code.
                override fun filterIDataListener(listener: IDataListener<BaseResultData>?): IDataListener<BaseResultData> {
                    // The cast assumes the listener is a WelvoTraDataListener. A null or different
                    // listener throws here.
                    return (listener as WelvoTraDataListener).setResultCode("imgUrl")
                }
            })
            .initParams("avatar", userHead.fileUrl)
            .initHttpResultCallBack(object : HttpResultCallBack() {
                override fun onSuccess(baseResult: BaseResult) {
                    ProBaseToastUtils.toast("头像修改成功")
                    // The callback receives the fileUrl that was sent, not a value read from the
                    // response.
                    onLoginOutCallBack?.invoke(userHead.fileUrl)
                }

                override fun onFail(errorInfo: BaseErrorInfo) {
                    ProBaseToastUtils.toast("${errorInfo.toString()}");
                }
            }).post()
    }

    /**
     * 文件上传
     * @param dialog 不为空 Api开启dialog显示，dialog为空不显示dialog
     */
    fun upload(dialog: Dialog?, path: File, onFileUploadCallBack: ((String) -> Unit)?) {
        // The upload and the avatar update are chained: the lambda runs only when OtherApi.upload
        // reports a FileModel, and editUserAvatar then reuses the same dialog.
        OtherApi.upload(dialog, 0, arrayListOf(path)
                ,arrayListOf("file"),false) {
            ProBaseToastUtils.toast("头像上传成功，正在修改...");
            // onFileUploadCallBack is passed on as the avatar callback, so the caller hears back
            // only once both the upload and the profile update have succeeded.
            editUserAvatar(dialog, it, onFileUploadCallBack)
        }
    }

}
