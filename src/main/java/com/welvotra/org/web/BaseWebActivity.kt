/*
 * An activity that shows a web page under a title bar. initDefaultData reads the title and URL
 * from the intent extras and falls back to the overridable webTitle and webUrl when they are
 * empty. initView then sets the title and has AgentWeb load the URL into the web_layout container.
 * The pause, resume and destroy callbacks forward to AgentWeb's lifecycle, so initView must run
 * before them. The inner clients, initWebCline and initWebSetting act on a WebView with id webView
 * in the layout: they show progress, ask about location and toast on load errors.
 */
package com.welvotra.org.web

import android.content.Intent
import android.net.http.SslError
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.welvotra.org.R
import com.welvotra.org.base.view.GoldTitleLayout
import com.just.agentweb.AgentWeb
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.project.page.ProBaseActivity

open class BaseWebActivity : ProBaseActivity() {
    /**
     * These are intent extra keys; initDefaultData reads WEB_TITLE and WEB_URL.
     */
    companion object {
        val WEB_TITLE = "title"
        val WEB_URL = "url"
        val SHARE_URL = "share_url"
    }


    /**
     * Assigned only in initView. The lifecycle overrides read it, so reaching them before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mAgentWeb: AgentWeb

    protected var title: String = ""
    protected var url: String = ""

    protected var webChromeClient: WebChromeClient =  BaseWebChromeClient()

    protected var webClient: WebViewClient = BaseWewViewClient()


    /**
     * Subclasses override these getters to supply a title and address for when the intent carries
     * none. The base versions return empty strings.
     */
    open protected val webTitle:String
        get() = ""

    open protected val webUrl:String
    get() = ""

    override fun initDefaultData(intent: Intent) {
        intent.extras?.apply {
            title = getString(WEB_TITLE) ?: ""
            url = getString(WEB_URL) ?: ""
        }

        // A missing bundle or extra leaves the field as "" through the elvis operator, so the
        // empty check also covers that case and applies the fallback.
        if(BaseStringUtils.isEmpty(title)){
            title = webTitle
        }

        if(BaseStringUtils.isEmpty(url)){
            url = webUrl
        }

    }

    override fun setRootView() {
        setContentView(R.layout.web_default_activity)
    }

    override fun initView() {
        findViewById<GoldTitleLayout>(R.id.titleLayout).setStatuBarView().setDefault(title)

        // AgentWeb builds its own view inside web_layout with a default progress indicator and
        // starts loading url at once. An empty url is passed on unchanged.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.web_layout), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun getData() {
        
    }

    /**
     * Binds both clients to the layout's webView. Calling this before setContentView makes
     * findViewById return null, and the assignment then throws.
     */
    protected fun initWebCline(){
        findViewById<WebView>(R.id.webView).webViewClient = webClient
        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
    }

    protected fun initWebSetting(){
        val settings = findViewById<WebView>(R.id.webView).settings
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
        // Pages loaded from file URLs may not read other files or content from any origin, while
        // allowFileAccess still lets the view open file URLs itself.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        //开启 DOM Storage 功能
        settings.domStorageEnabled = true
        // getCacheModes always returns LOAD_NO_CACHE, so every load goes to the network.
        settings.cacheMode = getCacheModes()
    }

    fun getCacheModes(): Int{
        return WebSettings.LOAD_NO_CACHE
    }


    override fun onPause() {
        // In all three lifecycle callbacks, AgentWeb is told before the superclass runs.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


    protected inner class BaseWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            findViewById<ProgressBar>(R.id.progress).progress = newProgress
            // At 100 the bar is hidden, and nothing here makes it visible again. A later page load
            // in this activity therefore shows no progress in this bar.
            if(newProgress == 100){
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // 询问用户是否允许定位，不保留授权
            askForLocation(this@BaseWebActivity, origin, callback)
            // The answer reaches the callback from the dialog with retain set to false, so the
            // same origin is asked again next time.
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    protected inner class BaseWewViewClient : WebViewClient(){
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Each error callback shows the same toast after the default handling. This overload
            // also fires for subresource failures, not only the main page.
            super.onReceivedError(view, request, error)
            BaseToastUtils.toast("网页加载失败,请稍后重试")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // HTTP error statuses, such as 404 or 500, arrive here for any resource and produce
            // the same toast.
            super.onReceivedHttpError(view, request, errorResponse)
            BaseToastUtils.toast("网页加载失败,请稍后重试")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // super keeps the platform default for SSL errors, which cancels the load; the toast
            // is then shown on top of that.
            super.onReceivedSslError(view, handler, error)
            BaseToastUtils.toast("网页加载失败,请稍后重试")
        }

        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // The older, deprecated overload is called on earlier platform levels, so failures
            // there also show the toast.
            super.onReceivedError(view, errorCode, description, failingUrl)
            BaseToastUtils.toast("网页加载失败,请稍后重试")
        }
    }



}
