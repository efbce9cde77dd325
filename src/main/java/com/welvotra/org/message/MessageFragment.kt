/*
 * Message list page built on BaseRefreshFragment. getHelper returns a RefreshViewHelper that names
 * the request URL, builds a custom header with the user's avatar, sets up the title bar and
 * pull-to-refresh, and supplies a MessageMainAdapter over its data list. The avatar view created
 * in initTop is kept in userHeadImg, which both initTop and the user-info event from LiveEventBus
 * update. onUserVisible reloads page one each time the page becomes visible.
 */
package com.welvotra.org.message

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.message.adapter.MessageMainAdapter
import com.welvotra.org.message.model.MessageModel
import com.welvotra.org.setting.SettingActivity
import com.google.android.material.shape.ShapeAppearanceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.model.UserInfo
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.ui.util.BaseStatusBarUtils
import org.jetbrains.anko.support.v4.startActivity

/**
 *    desc   :   消息页面
 */
class MessageFragment  : BaseRefreshFragment<MessageModel>() {

    /**
     * Stays null until the helper's initTop creates the header, so user-info events that arrive
     * earlier change nothing.
     */
    var userHeadImg: GoldPersonHeadImageView?=null

    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is bound to this fragment's lifecycle. Each posted UserInfo refreshes the
        // avatar, using an empty avatar and the default name when those fields are null.
        LiveEventBus.get("KEY_FOR_USERINFO",  UserInfo::class.java).observe(this,  object : Observer<UserInfo?> {
            override fun onChanged(t: UserInfo?) {
                val info = t as UserInfo
                userHeadImg?.setName(info.avatar?:"",info.trueName?:"金蚁新用户")
            }
        })
    }

    /**
     * 手动触发刷新 pager 1
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // Passes false here, while pull-to-refresh passes true, for the same page 1 request.
        refreshViewHelper?.getData(1, false)
    }

    /**
     * 刷新逻辑
     */
    override fun getHelper(): RefreshViewHelper<MessageModel> {
        return object : RefreshViewHelper<MessageModel>(baseContext) {

            override fun getUrl(): String {
                // The request URL is the base URL plus /business/message/homePage, and it is sent
                // with an empty parameter array.
                return URLUtils.getBaseUrl() + "/business/message/homePage"
            }

            override fun getParam(): Array<Any> {
                return arrayOf()
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun initTop(view: View) {
                super.initTop(view)
                // The default header is cleared and rebuilt as a full-width, 46dp white row (-1 is
                // MATCH_PARENT). It holds a 27dp square avatar, centered vertically and aligned
                // left with a 10dp margin.
                default_top.removeAllViews()
                default_top.setBackgroundColor(Color.WHITE)
                var fl =FrameLayout.LayoutParams(-1,BaseDensityUtils.dip2px(46f))
                var with =BaseDensityUtils.dip2px(27f)
                var rel  =RelativeLayout( baseContext)
                rel.setBackgroundColor(Color.WHITE)
                var rllp =RelativeLayout.LayoutParams(with,with)
                 userHeadImg= GoldPersonHeadImageView(baseContext)
                 userHeadImg?.scaleType = ImageView.ScaleType.CENTER_CROP
                 // Corner family 0 is CornerFamily.ROUNDED, so every corner gets a 10f radius.
                 userHeadImg?.shapeAppearanceModel = (ShapeAppearanceModel.builder().setAllCorners(0, 10f)).build()
                rllp.addRule(RelativeLayout.CENTER_VERTICAL)
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                rllp.leftMargin= BaseDensityUtils.dip2px(10f)
                rel.addView(userHeadImg,rllp)
                default_top.addView(rel,fl)
                BaseStatusBarUtils.setPaddingSmart(baseContext,default_top)

                // The header first shows the locally stored user, falling back to an empty avatar
                // and the default name when there is no user or a field is missing.
                val userInfo = OpenAccountApi.getLocalUser()
                userHeadImg?.setName(userInfo?.avatar?:"",userInfo?.trueName?:"金蚁新用户")
                userHeadImg?.let {
                    it.setOnNoDoublecClick {startActivity<SettingActivity>() }
                }
            }

            override fun initOtherView() {
                titleLayout.setStatuBarPadding().setTitleOnly("消息列表")
                titleLayout.setRightText("设置", View.OnClickListener {
                    startActivity<SettingActivity>()
                })
                setListViewStart(OnRefreshListener {
                    //下拉刷新监听也设置成刷新页面
                    getData(1, true)
                })
            }

            /**
             * 返回请求类型
             * @return
             */
            override fun getRequstType() = 1

            /**
             * 获取列表的适配器
             * @return
             */
            override fun getListAdapter(): BaseSuperAdapter<MessageModel> {
                return MessageMainAdapter(baseContext, mData)
            }

            override fun getShowTitle() = false

        }
    }
    override fun firstInitViews(view: View?) {
    }
}
