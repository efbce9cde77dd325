/*
 * Builds an enterprise qualification record from an uploaded image and submits it for the current
 * organisation. A picked image is cropped to 4:3, compressed off the main thread and uploaded, and
 * the returned URL is sent for recognition. The recognised EnterpriseModel replaces the current
 * one, and its values are written into the six EditTexts. Each EditText change copies its trimmed
 * text back into enterpriseModel and reruns checkResult, which enables the submit button only when
 * every field and the image URL are filled. isSelf, read from the arguments, picks the title and
 * which OpenQualApi calls are used for recognition and submission.
 */
package com.welvotra.org.orgz.manage.qualifications

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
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
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban
import java.io.File
import java.util.Calendar
import java.util.Locale

class OrgzManageQuasAddFragment : BaseFragment() {
    /**
     * Built once in initDatePicker during onFirstUserVisible and shown by the date row's click, so
     * initDatePicker must run before that listener can fire.
     */
    lateinit var datePickerDialog: DatePickerDialog
    /**
     * Starts at the current date. The dialog opens on it, and the date listener overwrites its
     * year, month and day with the pick before formatting.
     */
    internal var calendar: Calendar? = Calendar.getInstance(Locale.CHINA)
    /**
     * Chooses the title, the recognition call and the submit call.
     */
    var isSelf: Boolean = false
    /**
     * Starts empty in hasBundle, is replaced whole by each recognition result, and is updated
     * field by field from the EditTexts.
     */
    lateinit var enterpriseModel: EnterpriseModel
    /**
     * Stays empty when no arguments were given.
     */
    var titleText: String = ""
    /**
     * Comes from the activity's ViewModelProvider, so the current organisation is shared with the
     * activity's other screens. Its orgId goes into submissions.
     */
    lateinit var orgzManageViewModel: OrgzManageViewModel

    override fun getFragmentViewRes(): Int {
        return R.layout.orgz_manage_quas_add_fragment
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun DetoryViewAndThing() {
    }


    override fun firstInitViews(view: View) {
    }

    //获取上一个界面的值，这些值是初始化界面需要的
    override fun hasBundle(arguments: Bundle?) {
        super.hasBundle(arguments)
        if (arguments != null) {
            // getBoolean returns false for a missing key, so the non-self title and APIs are the
            // default.
            isSelf = arguments.getBoolean("isSelf")
            if (isSelf) {
                titleText = "新建本组织企业资质"
            } else {
                titleText = "新建资质方"
            }
        }
        // Created even without arguments, so listeners and checkResult have a model to read before
        // any image is recognised.
        enterpriseModel = EnterpriseModel("")
    }

    override fun initViewModel() {
        super.initViewModel()
        // The !! throws if the fragment has no activity at this point.
        orgzManageViewModel = activity?.let {
            ViewModelProvider(it).get(OrgzManageViewModel::class.java)
        }!!
    }

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault(titleText).view_layout_title_left.setOnNoDoublecClick {
            goBack(this)
        }
        requireView().findViewById<ImageView>(R.id.choose_img_bg)
            .setOnNoDoublecClick {
                // Once a picture URL is stored, tapping the image opens a full-screen viewer
                // instead of the album, and replacing the image then goes through reUpload.
                if (BaseStringUtils.checkIsPicture(enterpriseModel.url)) {
                    val url = enterpriseModel.url
                    if (BaseStringUtils.isNotEmpty(url)) {
                        XPopup.Builder(requireView().findViewById<ImageView>(R.id.choose_img_bg).context)
                            .asImageViewer(null, url, ImageLoader()).show()
                    }
                } else {
                    // Opens an album with a 4:3 crop and no minimum size. The crop path of the
                    // first pick is what gets compressed.
                    EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setMinWidth(0)
                        .setMinHeight(0)
                        .isCrop(true)
                        .setAspectRatio(4f, 3f)
                        .start(getPhotoResult)
                }
            }
        requireView().findViewById<TextView>(R.id.reUpload).layoutRoundBackWithBack(Color.parseColor("#60000000"))
        requireView().findViewById<TextView>(R.id.reUpload)
            .setOnNoDoublecClick {
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                    .setMinWidth(0)
                    .setMinHeight(0)
                    .isCrop(true)
                    .setAspectRatio(4f, 3f)
                    .start(getPhotoResult)
            }
        // Must precede the date row click listener that shows the dialog.
        initDatePicker()
        // Each of the six listeners mirrors one field into enterpriseModel and reevaluates the
        // button.
        requireView().findViewById<EditText>(R.id.enter_name).afterTextChanged {
            enterpriseModel.name = it.trim()
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.enter_xy).afterTextChanged {
            enterpriseModel.creditCode = it.trim()
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.enter_type).afterTextChanged {
            enterpriseModel.type = it.trim()
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.enter_ceo).afterTextChanged {
            enterpriseModel.legalPerson = it.trim()
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.enter_money).afterTextChanged {
            enterpriseModel.registeredCapital = it.trim()
            checkResult()
        }
        requireView().findViewById<EditText>(R.id.enter_date).afterTextChanged {
            enterpriseModel.recordDate = it.trim()
            checkResult()
        }
        requireView().findViewById<ConstraintLayout>(R.id.enter_choose_date).setOnNoDoublecClick {
            datePickerDialog.show()
        }
        // Runs after the listeners are in place, filling the form from enterpriseModel and setting
        // the initial button state.
        initInfoByValue()
        requireView().findViewById<GoldButton>(R.id.btnSure).setOnNoDoublecClick {
            if (isSelf) {
                // With no current organisation, 0L is sent as the orgId. Both branches pass the
                // same arguments and differ only in the call made.
                OpenQualApi.addNewEnter(
                    this.httpDialog,
                    orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
                    enterpriseModel
                )
            } else {
                OpenQualApi.addOtherNewEnter(
                    this.httpDialog,
                    orgzManageViewModel.currOrgzModel?.orgId ?: 0L,
                    enterpriseModel
                )
            }
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Leaves the screen whenever a value is posted under this key, observed for this
        // fragment's lifecycle.
        LiveEventBus.get<Any>("KEY_FOR_ORG_QUAL_ENTER_ADD").observe(this, Observer<Any> {
            goBack(this)
        })
    }

    fun initDatePicker() {
        val myDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendar!!.set(Calendar.YEAR, year)
            calendar!!.set(Calendar.MONTH, monthOfYear)
            calendar!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // Writing the formatted date into enter_date lets that field's listener copy it into
            // recordDate and recheck the button.
            requireView().findViewById<EditText>(R.id.enter_date)
                .setText(
                    BaseDateUtils.getStringByFormat(
                        calendar!!.time,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
                )
        }
        // Opens on the date calendar holds at creation, which is the current date.
        datePickerDialog = DatePickerDialog(
            this.baseContext, myDateListener,
            calendar!!.get(Calendar.YEAR),
            calendar!!.get(Calendar.MONTH),
            calendar!!.get(Calendar.DAY_OF_MONTH)
        )
    }

    var getPhotoResult: SelectCallback = object : SelectCallback() {
        override fun onResult(
            photos: ArrayList<Photo>?,
            paths: ArrayList<String>?,
            isOriginal: Boolean
        ) {
            // The load dialog stays up through compression, upload and recognition; the failure
            // branch below dismisses it.
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            // Only the first photo's crop path is used, and a missing photo list gives an empty
            // path.
            val oldPath = photos?.get(0)?.cropPath ?: ""
            // Captured on the main thread before the background block, since the block later needs
            // the activity to get back to the UI thread.
            val act = requireActivity()
            // compress in the background, then upload on the main thread
            doAsync {
                val newPath = try {
                    // Luban's synchronous get() returns the compressed files, and the first one is
                    // taken. Any exception becomes null, so the UI branch closes the dialog.
                    Luban.with(baseContext).load(oldPath).get().getOrNull(0)
                } catch (e: Exception) {
                    null
                }
                // If compression failed or the fragment was detached meanwhile, the dialog closes.
                act.runOnUiThread {
                    if (newPath != null && isAdded) {
                        upload(oldPath, newPath)
                    } else {
                        httpDialog?.dismiss()
                    }
                }
            }
        }

    }


    /**
     * Uploads the compressed file and hands the returned URL, with the crop path, to analysis.
     */
    fun upload(path: String, newPath: File) {
        OtherApi.uploadImg(
            this.httpDialog,
            newPath,
            1,
            "",
            false
        ) { url ->
            analysis(path, url)
        }
    }

    /**
     * The recognition result replaces enterpriseModel whole, so values typed earlier are
     * overwritten by what initInfoByValue writes back. url is set afterward because the uploaded
     * URL is what checkResult and the image view read.
     */
    fun analysis(path: String, url: String) {
        if (isSelf) {
            OpenQualApi.analysis(this.httpDialog, url) {
                ProBaseToastUtils.toast("营业执照识别成功")
                enterpriseModel = it
                enterpriseModel.url = url
                initInfoByValue()
            }
        } else {
            OpenQualApi.analysisOther(this.httpDialog, url) {
                ProBaseToastUtils.toast("营业执照识别成功")
                enterpriseModel = it
                enterpriseModel.url = url
                initInfoByValue()
            }
        }
    }

    //检查结果，控制按钮是否选中
    fun checkResult() {
        // The six text fields are read from the EditTexts rather than from enterpriseModel, so the
        // state follows what is on screen; only the URL comes from the model.
        val btnSure = requireView().findViewById<GoldButton>(R.id.btnSure)
        if (BaseStringUtils.isNotEmpty(
                requireView().findViewById<EditText>(R.id.enter_name)
                    .text.toString().trim()
            )
        ) {
            if (BaseStringUtils.isNotEmpty(
                    requireView().findViewById<EditText>(R.id.enter_xy)
                        .text.toString().trim()
                )
            ) {
                if (BaseStringUtils.isNotEmpty(
                        requireView().findViewById<EditText>(R.id.enter_type)
                            .text.toString().trim()
                    )
                ) {
                    if (BaseStringUtils.isNotEmpty(
                            requireView().findViewById<EditText>(R.id.enter_ceo)
                                .text.toString().trim()
                        )
                    ) {
                        if (BaseStringUtils.isNotEmpty(
                                requireView().findViewById<EditText>(R.id.enter_money)
                                    .text.toString().trim()
                            )
                        ) {
                            if (BaseStringUtils.isNotEmpty(
                                    requireView().findViewById<EditText>(R.id.enter_date)
                                        .text.toString().trim()
                                )
                            ) {
                                // Example: all six fields filled but no image URL yet fails this
                                // test, so the code falls through and the button is disabled.
                                if (BaseStringUtils.isNotEmpty(enterpriseModel.url ?: "")) {
                                    btnSure.isEnabled = true
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any of the seven checks fails.
        btnSure.isEnabled = false
    }

    fun initInfoByValue() {
        // Shows the stored URL's image in the pick area.
        BaseImageUtils.create().load_http_image(
            requireView().findViewById<ImageView>(R.id.choose_img_bg),
            enterpriseModel.url
        )
        // Writes each model value into its field. checkResult reads the fields, so they must be
        // set before it runs at the end.
        requireView().findViewById<EditText>(R.id.enter_name).setText(enterpriseModel.name)
        requireView().findViewById<EditText>(R.id.enter_xy).setText(enterpriseModel.creditCode)
        requireView().findViewById<EditText>(R.id.enter_type).setText(enterpriseModel.type)
        requireView().findViewById<EditText>(R.id.enter_ceo).setText(enterpriseModel.legalPerson)
        requireView().findViewById<EditText>(R.id.enter_money)
            .setText(enterpriseModel.registeredCapital)
        requireView().findViewById<EditText>(R.id.enter_date).setText(enterpriseModel.recordDate)
        // Switches from the upload prompt to the reupload control once a picture URL exists; no
        // branch here shows upload again.
        if (BaseStringUtils.checkIsPicture(enterpriseModel.url)) {
            requireView().findViewById<TextView>(R.id.upload).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.reUpload).visibility = View.VISIBLE
        }
        // Needed even though the field listeners also call it, because a new URL alone can change
        // the result without any text change.
        checkResult()
    }

}
