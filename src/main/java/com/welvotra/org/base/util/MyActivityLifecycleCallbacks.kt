/*
 * Application-wide lifecycle callbacks that log each activity transition and, when a
 * LoginAuthActivity starts, restyle its page in place. Most child views are made transparent, the
 * first child's content is replaced with a custom layout, and the phone number shown on the page
 * is copied into it. The captured activity and inflated view are cleared whenever any activity is
 * created, so the next new auth page gets restyled again.
 */
package com.welvotra.org.base.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.text.SpannableString
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.mobile.auth.gatewayauth.LoginAuthActivity
import com.xx.base.org.util.BaseActivityStack
import com.xx.base.org.util.BaseDensityUtils

class MyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Most recently started auth page; replaceAuthPage and getAgreementClickText dereference it
     * with !!, so it must be set first.
     */
    private var activity: LoginAuthActivity? = null

    private var viewOnkey: View? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.e("MyActivityLifecycle", "onActivityCreated:" + activity.javaClass.name)
        this.activity = null
        this.viewOnkey = null
    }

    override fun onActivityStarted(activity: Activity) {
        Log.e("MyActivityLifecycle", "onActivityStarted:" + activity.javaClass.name)

        if (activity is LoginAuthActivity) {
            Log.e("MyActivityLifecycle", "onActivityStarted:" + activity.javaClass.name)
            this.activity = activity
            // A stop and restart of the same auth page does not call onActivityCreated, so the
            // view stays set and the page is not rebuilt twice.
            if(viewOnkey==null){
                replaceAuthPage()
            }
        }

    }

    override fun onActivityResumed(activity: Activity) {
        Log.e("MyActivityLifecycle", "onActivityResumed:" + activity.javaClass.name)
    }

    override fun onActivityPaused(activity: Activity) {
        Log.e("MyActivityLifecycle", "onActivityPaused:" + activity.javaClass.name)
    }

    override fun onActivityStopped(activity: Activity) {
        Log.e("MyActivityLifecycle", "onActivityStopped:" + activity.javaClass.name)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.e("MyActivityLifecycle", "onActivitySaveInstanceState:" + activity.javaClass.name)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.e("MyActivityLifecycle", "onActivityDestroyed:" + activity.javaClass.name)
    }


    public fun replaceAuthPage() {
        Log.e("MyActivityLifecycle", "replaceAuthPage")
        // The code depends on a fixed view tree: the content root's first child holds a layout
        // whose children 0, 3 and 4 are the container, the phone row and the agreement row; any
        // other structure makes these casts fail.
        val nowView = activity!!.window.decorView.findViewById<ViewGroup>(
            android.R.id.content
        ).getChildAt(0) as ViewGroup
        val abslayout = nowView.getChildAt(0) as ViewGroup
        val abslayoutChildcount = abslayout.childCount
        //隐藏除第 0、4、5 个以外的子布局
        for (i in 1 until abslayoutChildcount) {
            if (i != 5 && i != 4) {
                // With alpha 0 the views stay laid out and still receive touches; with six
                // children, only indexes 1, 2 and 3 are affected.
                abslayout.getChildAt(i).alpha = 0f
            }
        }
        //用自定义布局替换第一个子布局的内容
        val parant = abslayout.getChildAt(0) as ViewGroup

        parant.removeAllViews()
        // When a parent is passed, View.inflate attaches the layout and returns that parent, so
        // viewOnkey is the container itself and the later lookups search the inflated content.
        viewOnkey = View.inflate(activity, R.layout.login_onekey_youmeng, parant)

        //处理登陆手机号
        val textView = abslayout.getChildAt(3) as ViewGroup
        val mobile = textView.getChildAt(1) as TextView

        //更改协议标题
        val protocol = abslayout.getChildAt(4) as ViewGroup
        protocol.alpha = 1f
        protocol.visibility = View.VISIBLE
        val allhtml = protocol.getChildAt(0) as TextView
        allhtml.text =  "同意协议并登录"

        val pro = protocol.layoutParams as RelativeLayout.LayoutParams
        val mtop = pro.topMargin
        val mhight = pro.height
        //更改其他方式登陆按钮 margint top
        val btnother = viewOnkey?.findViewById<View>(R.id.btnOther)
        val protvl = btnother!!.layoutParams as LinearLayout.LayoutParams
        // Puts btnOther 20dp below the agreement row; for example, a top margin of 300 and a
        // height of 48, with dip2px returning 40, give 388.
        protvl?.topMargin = mtop + mhight + BaseDensityUtils.dip2px(20f);
        protvl.height = mhight
        //设置点击事件
        viewOnkey?.findViewById<View>(R.id.btnOther)?.setOnClickListener {
            // Posts a null event on the KEY_FOR_ONEKEY_LOGIN_OUT channel for whatever observes
            // that key.
            LiveEventBus.get<Any?>("KEY_FOR_ONEKEY_LOGIN_OUT").post(null)
        }
        //登陆号码
        val phoneText = viewOnkey?.findViewById<View>(R.id.login_phone) as TextView
        phoneText.text = mobile.text

    }


    /**
     * Hands the template string from the top activity's resources, the three titles and their
     * URLUtils addresses to getClickHtmlText, with the captured auth page as the first argument.
     */
    public fun getAgreementClickText(): SpannableString {
        val nowActivity = BaseActivityStack.create().topActivity()
        return getClickHtmlText(
            activity!!,
            nowActivity.resources.getString(R.string.login_agreement),
            arrayOf("用户服务协议", "隐私政策", "运营商协议"),
            "《用户服务协议》" to URLUtils.WEB_Service_Agreement(),
            "《隐私政策》" to URLUtils.WEB_PROVACY_Agreement(),
            "《运营商协议》" to URLUtils.WEB_Operators_Agreement()
        )
    }


    /**
     * Simulates a tap at (x, y) by sending a down event and then an up event 10 ms later straight
     * to onTouchEvent; both events are recycled afterwards and must not be kept.
     */
    fun clickView(view: View, x: Float, y: Float) {
        val downTime = SystemClock.uptimeMillis()
        val downevent = MotionEvent.obtain(
            downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0
        )
        val upevent = MotionEvent.obtain(
            downTime + 10,
            downTime + 10,
            MotionEvent.ACTION_UP, x, y, 0
        )
        view.onTouchEvent(downevent)
        view.onTouchEvent(upevent)
        downevent.recycle()
        upevent.recycle()
    }
}
