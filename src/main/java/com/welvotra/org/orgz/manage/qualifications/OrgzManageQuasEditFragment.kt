/*
 * Edits an existing enterprise's qualification record. The record arrives in the bundle, fills the
 * text inputs, and each edit is written back into enterpriseModel, after which checkResult decides
 * whether confirm is enabled. A picked, cropped license photo is compressed off the main thread
 * and uploaded. The upload's URL goes to a recognition call whose returned model replaces
 * enterpriseModel, keeping the original id and the uploaded url. Confirm sends the model through
 * one of two edit calls chosen by isSelf, and a KEY_FOR_ORG_QUAL_ENTER_EDIT event toasts and goes
 * back. enterpriseModel is lateinit and only set in hasBundle, so without a bundle the first read
 * in onFirstUserVisible throws.
 */
package com.welvotra.org.orgz.manage.qualifications

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.orgz.manage.OrgzManageViewModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.orgz_manage_quas_add_fragment.*
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban

class OrgzManageQuasEditFragment : BaseFragment() {

    var isSelf = false
    var titleText = ""
    var layoutPosition = -1
    /**
     * Kept apart from enterpriseModel because a recognition result replaces the whole model;
     * analysis re-stamps the new model with this id so the edit still targets the same record.
     */
    var enterpriseModelId = 0L
    lateinit var enterpriseModel: EnterpriseModel

    lateinit var orgzManageViewModel: OrgzManageViewModel

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_add_fragment
    }

    override fun initViewModel() {
        super.initViewModel()
        // Scoped to the activity, so currOrgzModel is the one shared with other fragments of that
        // activity; the !! throws if the fragment is not attached.
        orgzManageViewModel = activity?.run {
            ViewModelProvider(this).get(OrgzManageViewModel::class.java)
        }!!
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Observed with the fragment as lifecycle owner, so the toast and back navigation only run
        // while the fragment is active.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_EDIT")
            .observe(this, Observer<Any> {
                ProBaseToastUtils.toast("修改成功")
                goBack(this)
            })
    }

    override fun hasBundle(bundle: Bundle?) {
        super.hasBundle(bundle)
        if (bundle != null) {
            isSelf = bundle.getBoolean("isSelf")
            titleText = if (isSelf) "编辑企业信息" else "编辑资质方企业基本信息"
            layoutPosition = bundle.getInt("layoutPosition", -1)
            enterpriseModel =
                bundle.getParcelable<EnterpriseModel>("enterpriseModel") ?: EnterpriseModel("")
            enterpriseModelId = enterpriseModel.id ?: 0L
        }
    }

    override fun firstInitViews(view: View) {
    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }

    override fun onFirstUserVisible() {
        // 返回监听
        titleLayout.setDefault(titleText).getView_layout_title_left()
            .setOnNoDoublecClick {
                goBack(this)
            }
        btnSure.setText("确认修改")
        choose_img_bg.setOnNoDoublecClick {
            // While the current url is a picture, tapping the image previews it full screen
            // instead of reopening the picker; choosing another image goes through reUpload.
            if (BaseStringUtils.checkIsPicture(enterpriseModel.url)) {
                // 显示大图
                val url = enterpriseModel.url
                if (BaseStringUtils.isNotEmpty(url)) {
                    XPopup.Builder(choose_img_bg.context)
                        .asImageViewer(null, url, ImageLoader())
                        .show()
                }
            } else {
                // Crop is forced to 4:3, and min width and height of 0 keep the album from
                // filtering out any image by size.
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setMinWidth(0)
                    .setMinHeight(0)
                    .isCrop(true)
                    .setAspectRatio(4f, 3f)
                    .start(getPhotoResult)
            }
        }
        // Semi-transparent black background so the re-upload control reads as an overlay on the
        // image.
        reUpload.layoutRoundBackWithBack(Color.parseColor("#60000000"))
        reUpload.setOnNoDoublecClick {
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setMinWidth(0)
                .setMinHeight(0)
                .isCrop(true)
                .setAspectRatio(4f, 3f)
                .start(getPhotoResult)
        }

        initDatePicker()
        // 企业相关信息
        enter_name.afterTextChanged { enterpriseModel.name = it.trim(); checkResult() }
        enter_xy.afterTextChanged { enterpriseModel.creditCode = it.trim(); checkResult() }
        enter_type.afterTextChanged { enterpriseModel.type = it.trim(); checkResult() }
        enter_ceo.afterTextChanged { enterpriseModel.legalPerson = it.trim(); checkResult() }
        enter_money.afterTextChanged { enterpriseModel.registeredCapital = it.trim(); checkResult() }
        enter_date.afterTextChanged { enterpriseModel.recordDate = it.trim(); checkResult() }
        enter_choose_date.setOnNoDoublecClick {
            datePickerDialog.show()
        }

        initInfoByValue()

        // With no current org the orgId falls back to 0L rather than blocking the call.
        btnSure.setOnNoDoublecClick {
            // 保存操作
            if (isSelf) OpenQualApi.editNewEnter(
                httpDialog,
                layoutPosition,
                enterpriseModelId,
                orgzManageViewModel.currOrgzModel?.orgId
                    ?: 0L,
                enterpriseModel
            )
            else OpenQualApi.editOtherNewEnter(
                httpDialog,
                layoutPosition,
                enterpriseModelId,
                orgzManageViewModel.currOrgzModel?.orgId
                    ?: 0L,
                enterpriseModel
            )
        }
    }

    /***********************************************************************************************
     *****************************************日期选择模块********************************************
     */
    lateinit var datePickerDialog: DatePickerDialog  //时间选择器
    /**
     * The dialog is built once, opening on the calendar's date (today at first). A pick writes
     * year, month and day into calendar and shows the date in enter_date in the Chinese
     * year-month-day format; enter_date's text listener then copies it into recordDate.
     */
    fun initDatePicker() {
        val dateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendar!!.set(Calendar.YEAR, year)
                calendar!!.set(Calendar.MONTH, monthOfYear)
                calendar!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                enter_date.setText(
                    BaseDateUtils.getStringByFormat(
                        calendar!!.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
                )
            }
        datePickerDialog = DatePickerDialog(
            baseContext, dateListener, calendar!![Calendar.YEAR],
            calendar!![Calendar.MONTH], calendar!![Calendar.DAY_OF_MONTH]
        )
    }

    /**
     * Although declared below initDatePicker, this initializer runs when the fragment is
     * constructed, so calendar is already set when initDatePicker reads it.
     */
    internal var calendar: Calendar? = Calendar.getInstance(Locale.CHINA)
    /***********************************************************************************************
     *****************************************通用返回值处理********************************************
     */

    var getPhotoResult: SelectCallback = object :
        SelectCallback() {
        override fun onResult(photos: java.util.ArrayList<Photo>?, paths: java.util.ArrayList<String>?, isOriginal: Boolean) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Only the first photo's crop path is used; with no photos the path becomes an empty
            // string.
            val path = photos?.get(0)?.cropPath ?: ""
            // 压缩后在主线程上传
            doAsync({ activity?.runOnUiThread { httpDialog?.dismiss() } }) {
                val newPath = Luban.with(baseContext).load(path).get()[0]
                requireActivity().runOnUiThread {
                    upload(path, newPath)
                }
            }
        }
    }

    /**
     * Uploads the compressed file; the URL returned in the callback, together with the original
     * crop path, is handed to analysis.
     */
    fun upload(path: String, newPath: File) {
        OtherApi.uploadImg(httpDialog, newPath, 1, "", false) {
            analysis(path, it)
        }
    }

    /**
     * The recognized model replaces whatever the user had typed. Its id is reset to
     * enterpriseModelId, and since it and enterpriseModel are the same object, setting it.url
     * stores the uploaded URL on the current model before initInfoByValue refreshes the fields.
     */
    fun analysis(path: String, url: String) {
        if (isSelf) OpenQualApi.analysis(httpDialog, url) {
            ProBaseToastUtils.toast("营业执照识别成功")
            enterpriseModel = it
            enterpriseModel.id = enterpriseModelId
            it.url = url
            initInfoByValue()
        } else OpenQualApi.analysisOther(httpDialog, url) {
            ProBaseToastUtils.toast("营业执照识别成功")
            enterpriseModel = it
            enterpriseModel.id = enterpriseModelId
            it.url = url
            initInfoByValue()
        }
    }

    /**
     * Confirm is enabled only when all six text fields are non-blank after trimming and the model
     * has a non-empty url; for example a filled form with no uploaded license stays disabled.
     */
    fun checkResult() {
        val isEnable = BaseStringUtils.isNotEmpty(enter_name.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enter_xy.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enter_type.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enter_ceo.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enter_money.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enter_date.text.toString().trim())
                && BaseStringUtils.isNotEmpty(enterpriseModel.url ?: "")
        btnSure.isEnabled = isEnable
    }

    fun initInfoByValue() {
        BaseImageUtils.create().load_http_image(choose_img_bg, enterpriseModel.url)
        enter_name.setText(enterpriseModel.name)
        enter_xy.setText(enterpriseModel.creditCode)
        enter_type.setText(enterpriseModel.type)
        enter_ceo.setText(enterpriseModel.legalPerson)
        enter_money.setText(enterpriseModel.registeredCapital)
        enter_date.setText(enterpriseModel.recordDate)
        // Once a picture url exists the upload prompt is hidden and the re-upload overlay shown;
        // nothing here switches them back.
        if (BaseStringUtils.checkIsPicture(enterpriseModel.url)) {
            upload.visibility = View.GONE
            reUpload.visibility = View.VISIBLE
        }
        // Called at the end so the button state matches the freshly filled fields and url even
        // when no text listener has run.
        checkResult()
    }
}
