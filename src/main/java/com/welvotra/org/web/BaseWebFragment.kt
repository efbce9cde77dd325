/*
 * A fragment that shows a web page in the same layout as BaseWebActivity, but drives the plain
 * webView directly. The first time it becomes visible, it reads the title and URL from the
 * activity-scoped AboutViewModel and falls back to webTitle and webUrl. It then sets the title
 * bar, shows the progress bar, attaches the clients and settings, and loads the URL.
 * askForLocation, defined at the end, holds the location dialog that both this fragment and
 * BaseWebActivity use.
 */
package com.welvotra.org.web

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.setting.about.AboutViewModel
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseToastUtils

open class BaseWebFragment : BaseFragment() {
    override fun getFragmentViewRes(): Int {
        return R.layout.web_default_activity
    }

    /**
     * These keys match BaseWebActivity's, but this class takes its title and URL from the view
     * model instead of an intent.
     */
    companion object {
        val WEB_TITLE = "title"
        val WEB_URL = "url"
        val SHARE_URL = "share_url"
    }


    protected var title: String = ""
    protected var url: String = ""


    protected var webChromeClient: WebChromeClient =  BaseWebChromeClient()

    protected var webClient: WebViewClient = BaseWewViewClient()



    /**
     * These getters are not open and return an empty string, so the fallback in onFirstUserVisible
     * leaves an empty model value empty.
     */
    protected val webTitle:String
        get() = ""

    protected val webUrl:String
        get() = ""



    protected inner class BaseWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Progress can arrive after the fragment's view is gone. Returning here avoids calling
            // findViewById on a null view.
            val root = this@BaseWebFragment.view ?: return
            root.findViewById<ProgressBar>(R.id.progress).progress = newProgress
            if(newProgress == 100){
                root.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }



        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // 询问用户是否允许定位，不保留授权
            val ctx = this@BaseWebFragment.context
            // Without a context no dialog can be built, so the request is denied at once with
            // retain set to false.
            if (ctx == null) {
                callback.invoke(origin, false, false)
                return
            }
            askForLocation(ctx, origin, callback)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    protected inner class BaseWewViewClient : WebViewClient(){
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            BaseToastUtils.toast("网页加载失败,请稍后重试")
        }
    }

    /**
     * Both helpers use requireView, which throws if they are called while the fragment has no
     * view.
     */
    protected fun initWebCline(){
        requireView().findViewById<WebView>(R.id.webView).webViewClient = webClient
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
    }

    protected fun initWebSetting(){
        val settings = requireView().findViewById<WebView>(R.id.webView).settings
        settings.javaScriptEnabled = true
        //支持缩放，默认为true。
        settings.setSupportZoom(true)
        //setBuildInZoomControls(true)显示放大缩小 controler
        settings.setBuiltInZoomControls(true)
        //设置是否使用 WebView 推荐使用的窗口
        settings.useWideViewPort = true
        //隐藏放大缩小的按钮
        settings.setDisplayZoomControls(false)
        //设定支持file协议
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        //开启 DOM Storage 功能
        settings.domStorageEnabled = true
        settings.cacheMode = getCacheModes()
    }

    fun getCacheModes(): Int{
        return WebSettings.LOAD_NO_CACHE
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun firstInitViews(view: View?) {
    }

    override fun onFirstUserVisible() {
        // The view model is scoped to the host activity, so the title and URL the activity stored
        // there are what load here. activity!! throws if the fragment is detached.
        val model = ViewModelProvider(activity!!).get(AboutViewModel::class.java)
        title = model.title
        url = model.url
        if(BaseStringUtils.isEmpty(title)){
            title = webTitle
        }

        if(BaseStringUtils.isEmpty(url)){
            url = webUrl
        }
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setStatuBarView().setDefault(title)
        // The bar is shown again here because the chrome client hides it once progress reaches
        // 100.
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

        // Clients and settings are applied before loadUrl so that the first load already uses
        // them.
        initWebCline()
        initWebSetting()
        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    override fun DetoryViewAndThing() {
    }


}

/** Asks the user whether [origin] may have the location; the answer is not kept. */
internal fun askForLocation(context: Context, origin: String, callback: GeolocationPermissions.Callback) {
    // Each exit path calls the callback once: allow grants, and refuse or cancel denies. Retain is
    // false in all three cases.
    AlertDialog.Builder(context)
        .setMessage("$origin 请求获取您的位置，是否允许？")
        .setPositiveButton("允许") { _, _ -> callback.invoke(origin, true, false) }
        .setNegativeButton("拒绝") { _, _ -> callback.invoke(origin, false, false) }
        .setOnCancelListener { callback.invoke(origin, false, false) }
        .show()
}
