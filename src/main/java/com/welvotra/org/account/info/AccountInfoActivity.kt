/*
 * Shows the signed-in user's profile (avatar, name, sex, birthday, region) and lets each item be
 * changed. Taps go to pickers or other screens, and each change is sent through OpenAccountApi
 * behind a loading dialog. On success the local userInfo is patched and posted on the
 * "KEY_FOR_USERINFO" bus. This activity observes that same key, saves the user locally and redraws
 * the rows, so every edit ends in one refresh path.
 */
package com.welvotra.org.account.info

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenAccountApi
import com.welvotra.org.base.model.AreaModel
import com.welvotra.org.base.util.getBirthDay
import com.welvotra.org.base.util.getSex
import com.welvotra.org.setting.area.AreaChooseActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.xx.base.org.model.UserInfo
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.page.ProBaseActivity
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.account_info_activity.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import top.zibin.luban.Luban

class AccountInfoActivity : ProBaseActivity() {

    /**
     * Parallel to sexsCode: the picker's row index picks the code, so choosing index 1 sends code
     * 1.
     */
    internal var sexs = arrayListOf("保密", "男", "女")
    internal var sexsCode = arrayListOf(0, 1, 2)
    internal var gender = 0//性别（1=男；2=女；0=保密）

    internal lateinit var sexPicker: OptionsPickerView<String>

    /**
     * Seeds the date dialog's starting date and is overwritten with each chosen date.
     */
    internal var calendar = Calendar.getInstance(Locale.CHINA) //用来装日期的

    lateinit var datePickerDialog: DatePickerDialog

    /**
     * Dispatches by comparing the tapped view with each row. Any other view does nothing. The sex
     * and birth rows need initView to have built their pickers first.
     */
    fun onItemClick(view: View) {
        if (view == layout_head) {
            showImgePicker()
        } else if (view == layout_name) {
            startActivity<AccountInfoEditActivity>()
        } else if (view == layout_sex) {//性别
            sexPicker.show()
        } else if (view == layout_birth) {
            datePickerDialog.show()
        } else if (view == layout_place) {//地区
            startActivity<AreaChooseActivity>()
        }
    }

    override fun initDefaultData(intent: Intent?) {

    }

    override fun setRootView() {
        setContentView(R.layout.account_info_activity)
    }

    fun initSexPicker() {
        // Only the first column is used: options1 indexes sexsCode directly.
        sexPicker = OptionsPickerBuilder(baseContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                gender = sexsCode[options1]
                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                // The success callback patches the cached user and posts it, which makes the
                // observer save and redraw.
                OpenAccountApi.editUserSex(httpDialog, gender, {
                    userInfo?.sex = gender
                    LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(userInfo)
                })
            }
        })
            .build()
        sexPicker.setPicker(sexs)
    }

    private fun initBirthPicker() {
        //日期选择器
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

                // DatePicker months are 0-based like Calendar.MONTH, so month is stored as given.
                // Time-of-day fields keep whatever the calendar already held.
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateTimeShow(calendar)
            }
        }
        // Built once, so it opens on the date the calendar had at init time.
        datePickerDialog = DatePickerDialog(
            baseContext, dateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    private fun initHead() {
        userHead.setOnClickListener {
            // The viewer opens only when there is a non-empty avatar URL.
            if (userInfo != null && userInfo?.avatar != null) {
                val headPic = userInfo?.avatar ?: ""
                if (BaseStringUtils.isNotEmpty(headPic))
                    XPopup.Builder(userHead.context)
                        .asImageViewer(null, headPic, ImageLoader())
                        .show()
            }
        }
    }

    /**
     * Builds both pickers that onItemClick shows.
     */
    override fun initView() {
        initHead()

        initBirthPicker()

        initSexPicker()
    }

    /**
     * Needs getLocalUser to return a user. A null fails the non-null assertion before any row is
     * filled.
     */
    override fun getData() {
        userInfo = OpenAccountApi.getLocalUser()
        initByUserInfo(userInfo!!)
    }

    fun updateTimeShow(calendar: Calendar) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenAccountApi.editUserBirth(httpDialog, calendar.timeInMillis, {
            // Stores the value handed back by the API callback rather than the local calendar.
            userInfo?.birthday = it
            LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(userInfo)
        })

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        var userinfoObserver = LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO")
        // A null post means the user could not be loaded: toast and close. Otherwise the user is
        // persisted and the rows redrawn. This includes the updates this screen posts itself.
        userinfoObserver.observe(this, Observer {
            if (it == null) {
                ProBaseToastUtils.toast("用户信息获取失败，请检查您的网络或重新登录")
                finish()
            } else {
                userInfo = it
                OpenAccountApi.saveLocalUser(userInfo!!)
                initByUserInfo(userInfo!!)
            }
        })

        var areaObserver = LiveEventBus.get<Any>("KEY_FOR_CHOOSE_AREA")
        areaObserver.observe(this, Observer {
            it?.let {
                // Expects province, city and area AreaModels at indexes 0 to 2 and the address
                // String at index 3. Any other shape throws on cast or index.
                val area = it as List<Any>
                updateArea(
                    (area[0] as AreaModel).code,
                    (area[1] as AreaModel).code,
                    (area[2] as AreaModel).code,
                    area[3] as String
                )
            }
        })
    }

    fun updateArea(province: Int, city: Int, area: Int, address: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The API takes area, city, province: the reverse of this method's parameter order.
        OpenAccountApi.editUserAddress(httpDialog, area, city, province, {
            userInfo?.city = city.toString()
            userInfo?.province = province.toString()
            userInfo?.area = area.toString()
            userInfo?.region = address
            LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(userInfo)
        })
    }


    var userInfo: UserInfo? = null
    private fun showImgePicker() {
        //头像
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .isCrop(true)
            .setMinWidth(0)
            .setMinHeight(0)
            .setAspectRatio(1f, 1f)
            .start(getPhotoResult)
    }

    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(
            photos: ArrayList<Photo>?,
            paths: ArrayList<String>?,
            isOriginal: Boolean
        ) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Takes the cropped path of the first photo, or an empty string when no photo is
            // returned.
            val path = photos?.get(0)?.cropPath ?: ""
            // The first lambda is doAsync's error handler, which dismisses the loading dialog if
            // compression fails. Luban compresses the crop off the UI thread, and the first
            // resulting file is uploaded back on the UI thread.
            doAsync({ runOnUiThread { httpDialog?.dismiss() } }) {
                val newPath = Luban.with(baseContext).load(path).get()[0]
                runOnUiThread {
                    upload(path, newPath)
                }
            }

        }
    }


    fun upload(path: String, newPath: File) {
        // Reuses the dialog opened in getPhotoResult. The callback's value becomes the new avatar.
        OpenAccountApi.upload(httpDialog, newPath, {
            userInfo?.avatar = it
            LiveEventBus.get<UserInfo>("KEY_FOR_USERINFO").post(userInfo)
        })
    }

    private fun initByUserInfo(userInfo: UserInfo) {
        // Falls back to a default display name when trueName is null.
        userHead.setName(userInfo.avatar ?: "", userInfo.trueName ?: "金蚁新用户")
        layout_name.setRightText(userInfo.trueName)
        layout_sex.setRightText(getSex(userInfo.sex))
        layout_birth.setRightText(getBirthDay(userInfo.birthday))
        layout_place.setRightText(userInfo.region)
    }
}
