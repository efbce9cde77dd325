/*
 * Runs a two-step form that adds a worker to the current organization. In step one the user picks
 * an ID card photo cropped to 4:3. The photo is compressed off the main thread, uploaded and sent
 * for recognition, and the recognized fields fill the read-only views. Step two inflates a view
 * stub, loads the worker-type and relation dictionaries into pickers, and collects phones and
 * wages. currentStep decides which text watcher may toggle the shared button and what back does.
 * Submitting validates the inputs, posts the request as JSON, broadcasts a worker-list refresh and
 * leaves the page.
 */
package com.welvotra.org.work.worker

import android.graphics.Color
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.afterTextChangeds
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.worker.comm.WorkerConfig
import com.welvotra.org.work.worker.model.ContactModel
import com.welvotra.org.work.worker.model.IDCardRecognitionModel
import com.welvotra.org.work.worker.model.WorkerTypeModel
import com.welvotra.org.work.worker.model.request.AddWorkerRequestModel
import com.google.gson.Gson
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import kotlinx.android.synthetic.main.work_worker_add_fragment.*

import org.jetbrains.anko.doAsync

import java.io.File
import java.math.BigDecimal

import top.zibin.luban.Luban

class WorkerAddFragment : BaseFragment() {

    /**
     * Holds STEP_FIRST or STEP_SECOND; both text watchers stay registered, so this value keeps the
     * hidden step's watcher from changing the shared button.
     */
    private var currentStep = STEP_FIRST

    //紧急联系人关系选择器 联系人列表
    private val contactList = ArrayList<ContactModel>()
    /**
     * Built by initEmergencyContactPicker and handed the contactList instance, which the
     * dictionary callback refills in place rather than replacing.
     */
    private var emergencyContactPicker: OptionsPickerView<ContactModel>? = null
    private var workerTypeList = ArrayList<WorkerTypeModel>()
    private var workerTypePicker: OptionsPickerView<WorkerTypeModel>? = null

    /**
     * Index into workerTypeList, or NO_SELECT (-1); each dictionary reload resets it and clears
     * the label, and checkoutSecondStep rejects NO_SELECT before submit indexes the list.
     */
    private var currentWorkerTypePos: Int = NO_SELECT
    private var currentContactRelationPos: Int = NO_SELECT

    /**
     * Set only once recognition succeeds, not when the upload alone finishes, so an image that
     * cannot be recognized never counts as uploaded.
     */
    var idCardImgUrl = ""
    /**
     * The request's identity fields come from this model, not from the text views that show it.
     */
    var recognitionModel: IDCardRecognitionModel? = null

    override fun firstInitViews(contentView: View?) {
        setOnNoDoublecClick(titleLayout.getView_layout_title_left()) { onBackPress() }

        setOnNoDoublecClick(ivIdCard) { openAlbum() }

        setOnNoDoublecClick(tvReUpload) { openAlbum() }

        setOnNoDoublecClick(btnText) { setNextButtonClick() }

        setCurrentStep(STEP_FIRST)

        // Starts disabled; the watcher below enables it only when all five views and the image URL
        // are non-blank.
        btnText.isEnabled = false
        arrayListOf<View>(
                tvName,
                tvIdCard,
                tvBirth,
                tvNation,
                tvSex,
        ).afterTextChangeds {
            if (currentStep == STEP_FIRST) {
                btnText.isEnabled =
                        !tvName.text.isNullOrBlank() &&
                        !tvIdCard.text.isNullOrBlank() &&
                        !tvBirth.text.isNullOrBlank() &&
                        !tvNation.text.isNullOrBlank() &&
                        !tvSex.text.isNullOrBlank() &&
                        !idCardImgUrl.isNullOrBlank()
            }
        }
    }

    override fun initEventCallBack() {
        // The payload is ignored; any KEY_WORKER_EXISTS post while this fragment's lifecycle is
        // active shows the duplicate-worker dialog.
        LiveEventBus.get("KEY_WORKER_EXISTS", String::class.java)
                .observe(this, {
                    ProBaseDialogUtils.showMyNormalSingleDialog(baseContext, "该工人已加入本组织", "检测到该工人信息已存在本组织工人列表中，请核验")
                })
    }

    //调用第三方选择图片库
    private fun openAlbum() {
        // Cropping is on with a fixed 4:3 ratio, the minimum width and height are zero, and the
        // result goes to getPhotoResult.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setMinWidth(0)
                .setMinHeight(0)
                .isCrop(true)
                .setAspectRatio(4f, 3f)
                .start(getPhotoResult)
    }

    /**
     * fragment item所在的xml id
     */
    override fun getFragmentViewRes(): Int {
        return R.layout.work_worker_add_fragment
    }

    /**
     * 反初始化
     */
    override fun DetoryViewAndThing() {
    }

    override fun onUserVisible() {
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    /**
     * Always reports the press as handled. From step two it restores step one and re-enables the
     * button without rechecking, because step one had to pass to be left; values typed in step two
     * stay in their views.
     */
    override fun onBackPress(): Boolean {
        if (currentStep == STEP_FIRST) {
            goBack(this)
        } else {
            secondStepLayout.visibility = View.GONE
            firstStepLayout.visibility = View.VISIBLE
            btnText.text = "下一步"
            setCurrentStep(STEP_FIRST)
            btnText.isEnabled = true
        }
        return true
    }

    private fun initSecondStepLayout() {
        workerTypeLayout.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))
        etPhone.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))
        etEmergencyPhone.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))
        emergencyRelationLayout.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))
        standardSalaryLayout.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))
        overtimeSalaryLayout.layoutRoundBack(10f, Color.parseColor("#EEEEEE"))

        // An empty list means the earlier load brought nothing, so the picker is rebuilt and
        // refetched; otherwise the wheel is moved back to the last chosen index.
        setOnNoDoublecClick(workerTypeLayout) {
            if (workerTypeList.isEmpty()) {
                initWorkerTypePicker()
            } else {
                if (currentWorkerTypePos != NO_SELECT) {
                    workerTypePicker?.setSelectOptions(currentWorkerTypePos)
                }
            }
            workerTypePicker?.show()
        }

        setOnNoDoublecClick(emergencyRelationLayout) {
            if (contactList.isEmpty()) {
                initEmergencyContactPicker()
            } else {
                if (currentContactRelationPos != NO_SELECT) {
                    emergencyContactPicker?.setSelectOptions(currentContactRelationPos)
                }
            }
            emergencyContactPicker?.show()
        }

        // Each pass from step one calls this method again, adding another watcher and rebuilding
        // both pickers, whose reload callbacks clear any earlier selection.
        arrayListOf<View>(
                tvWorkerType,
                etPhone,
                etEmergencyPhone,
                tvEmergencyRelation,
                etStandardSalary,
                etOvertimeSalary
        ).afterTextChangeds {
            if (currentStep == STEP_SECOND) {
                btnText.isEnabled =
                        !tvWorkerType.text.isNullOrBlank() &&
                        !etPhone.text.isNullOrBlank() &&
                        !etEmergencyPhone.text.isNullOrBlank() &&
                        !tvEmergencyRelation.text.isNullOrBlank() &&
                        !etStandardSalary.text.isNullOrBlank() &&
                        !etOvertimeSalary.text.isNullOrBlank()
            }
        }
        // Both pickers are built at once, so the two dictionaries start loading as soon as step
        // two first appears.
        initEmergencyContactPicker()
        initWorkerTypePicker()
    }

    //初始化 紧急联系人
    private fun initEmergencyContactPicker(needShow: Boolean = false) {
        // The bounds check ignores a selection made while contactList is empty or being refilled,
        // which keeps currentContactRelationPos a valid index or NO_SELECT.
        emergencyContactPicker = OptionsPickerBuilder(baseContext) { options1, _, _, _ ->
            if (options1 >= 0 && options1 < contactList.size) {
                currentContactRelationPos = options1
                tvEmergencyRelation.text = contactList[currentContactRelationPos].dictLabel
            }
        }.build()

        // On success the list is cleared and refilled as ContactModel(dictValue, dictLabel); the
        // failure callback is empty, so a failed load leaves the list and selection as they were.
        OtherApi.getSystemData(httpDialog, "tenant_worker_relation", { it ->
            contactList.clear()
            currentContactRelationPos = NO_SELECT
            tvEmergencyRelation.text = ""
            val list = it.map {
                ContactModel(it.dictValue, it.dictLabel)
            }
            contactList.addAll(list)
        }, {
        })

        emergencyContactPicker?.setPicker(contactList)

        if (needShow) {
            emergencyContactPicker?.show()
        }
    }

    /**
     * Mirrors initEmergencyContactPicker for worker types; dataValue is turned into a String to
     * fill the dictValue side of WorkerTypeModel.
     */
    private fun initWorkerTypePicker(needShow: Boolean = false) {
        workerTypePicker = OptionsPickerBuilder(baseContext) { options1, _, _, _ ->
            if (options1 >= 0 && options1 < workerTypeList.size) {
                currentWorkerTypePos = options1
                tvWorkerType.text = workerTypeList[currentWorkerTypePos].dictLabel
            }
        }.build()

        OpenWorkApi.getBaseInfoList(httpDialog, "tenant_worker_labor", MyProjectConfig.getOrgId()) {
            workerTypeList.clear()
            currentWorkerTypePos = NO_SELECT
            tvWorkerType.text = ""
            it.forEach {
                workerTypeList.add(WorkerTypeModel(it.dataValue.toString(), it.dataLabel))
            }

            // The picker is shown after the list is filled only when needShow is passed; the
            // callers here use the default false.
            if (needShow) {
                workerTypePicker?.show()
            }
        }

        workerTypePicker?.setPicker(workerTypeList)
    }

    //相册回调
    private val getPhotoResult = object : SelectCallback() {
        // Only the first photo's crop path is used, falling back to an empty path. Luban
        // compresses on a background thread, and file[0] (the compressed file) is uploaded on the
        // UI thread. Any exception dismisses the loading dialog and asks the user to upload again.
        override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean) {
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            val oldPath = photos?.get(0)?.cropPath ?: ""
            doAsync { //压缩
                try {
                    val file = Luban.with(baseContext).load(oldPath).get()
                    requireActivity().runOnUiThread {
                        upload(oldPath, file[0])
                    }
                } catch (e: Exception) {
                    activity?.runOnUiThread {
                        httpDialog?.dismiss()
                        BaseToastUtils.toast("图片处理失败，请重新上传")
                    }
                }
            }
        }

    }

    //上传图片
    internal fun upload(path: String, newPath: File) {
        // The compressed file is uploaded and its URL is passed to recognition. The URL is stored
        // before the text views are filled, so the step-one watcher sees a non-blank idCardImgUrl
        // when those text changes arrive.
        OtherApi.uploadImg(httpDialog, newPath, 1, "", false) { imgUrl ->
            tvReUpload.visibility = View.VISIBLE
            layoutRoundBackWithBack(tvReUpload, 5f, Color.parseColor("#80000000"))

            OpenWorkerApi.analysisWorkerIDCard(
                imgUrl,
                0,
                null,
                {
                    this.idCardImgUrl = imgUrl
                    BaseImageUtils.create().loadRoundImageByDp(context, ivIdCard, idCardImgUrl, 10)
                    this.recognitionModel = it
                    tvName.text = it.name
                    tvNation.text = it.nation
                    tvIdCard.text = it.idCard
                    tvCardAddress.text = it.idCardAddress
                    tvBirth.text = it.birth
                    // Any sex value other than WorkerConfig.SEX_MALE, including null, shows 女.
                    tvSex.text = if (it?.sex == WorkerConfig.SEX_MALE) "男" else "女"
                }, httpDialog
            )
        }
    }

    /**
     * The literals 1 and 2 match STEP_FIRST and STEP_SECOND; the second step darkens the fill-info
     * icon while the success icon stays light.
     */
    private fun setCurrentStep(step: Int = STEP_FIRST) {
        currentStep = step
        if (step == 1) {
            ivVerifyInfo.setImageResource(R.mipmap.worker_verify)
            ivFillInfo.setImageResource(R.mipmap.worker_fill_info_light)
            ivAddSuccess.setImageResource(R.mipmap.worker_add_success_light)
        } else if (step == 2) {
            ivVerifyInfo.setImageResource(R.mipmap.worker_verify)
            ivFillInfo.setImageResource(R.mipmap.worker_fill_info)
            ivAddSuccess.setImageResource(R.mipmap.worker_add_success_light)
        }
    }

    private fun setNextButtonClick() {
        when (currentStep) {
            STEP_FIRST -> {
                if (checkoutFirstStep()) {
                    // A ViewStub has a parent only until it is inflated, so this inflates it on
                    // the first pass and skips it after going back and forward again.
                    if (viewStubSecond?.parent != null) viewStubSecond?.inflate()
                    firstStepLayout.visibility = View.GONE
                    secondStepLayout.visibility = View.VISIBLE

                    // The inflated layout gets full width and wrap-content height and is pinned
                    // below workFlowLayout.
                    val layoutParams: ConstraintLayout.LayoutParams =
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                    layoutParams.topToBottom = R.id.workFlowLayout
                    secondStepLayout.layoutParams = layoutParams

                    btnText.text = "保存并提交工人信息"
                    setCurrentStep(STEP_SECOND)

                    initSecondStepLayout()
                } else {
                    BaseToastUtils.toast("部分内容识别不了，请重新上传并识别")
                }
            }
            STEP_SECOND -> {
                if (checkoutSecondStep()) {
                    // checkoutSecondStep has already required that both wages parse with
                    // toBigDecimalOrNull and that both picker indexes differ from NO_SELECT, so
                    // the BigDecimal constructors and list lookups below rely on those checks.
                    val model = AddWorkerRequestModel()
                    model.birth = recognitionModel?.birth
                    model.dailyWage = BigDecimal(etStandardSalary.text.toString().trim())
                    model.overtimePay = BigDecimal(etOvertimeSalary.text.toString().trim())
                    model.emergencyPhone = etEmergencyPhone.text.toString().trim()
                    model.idCardAddress = recognitionModel?.idCardAddress
                    model.idCard = recognitionModel?.idCard
                    model.idCardPhotoFront = idCardImgUrl
                    model.name = recognitionModel?.name
                    model.nation = recognitionModel?.nation
                    model.phone = etPhone.text.toString().trim()
                    model.relation = contactList[currentContactRelationPos].dictValue
                    model.sex = recognitionModel?.sex
                    model.workerType = workerTypeList[currentWorkerTypePos].dictValue
                    model.orgId = MyProjectConfig.getOrgId()

                    // On success the page shows a toast and posts KEY_REFRESH_WORKER_LIST with a
                    // null payload so any list observer reloads, then navigates back.
                    OpenWorkerApi.addWorker(httpDialog, Gson().toJson(model)) {
                        BaseToastUtils.toast("新建成功")
                        LiveEventBus.get<String>("KEY_REFRESH_WORKER_LIST").post(null)

                        goBack(this)
                    }
                }
            }
        }
    }

    /**
     * Requires the uploaded URL plus non-blank birth, name, nation and address and a non-null sex
     * from recognition; the ID number is checked only through the tvIdCard text in the button
     * watcher.
     */
    private fun checkoutFirstStep(): Boolean {
        if (idCardImgUrl.isNullOrBlank()) return false
        if (recognitionModel?.birth.isNullOrBlank()) return false
        if (recognitionModel?.name.isNullOrBlank()) return false
        if (recognitionModel?.nation.isNullOrBlank()) return false
        if (recognitionModel?.sex == null) return false
        if (recognitionModel?.idCardAddress.isNullOrBlank()) return false
        return true
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own toast: worker type,
     * phone, emergency phone, relation, then the two wages.
     */
    private fun checkoutSecondStep(): Boolean {
        if (currentWorkerTypePos == NO_SELECT) {
            BaseToastUtils.toast("请选择工人工种")
            return false
        }

        // 手机号需为 11 位
        val phone = etPhone.text.toString().trim()
        // Length is counted after trimming, so "13800000000" passes while "138 0000 0000" has 13
        // characters and fails.
        if (phone.length != 11 || phone.isBlank()) {
            BaseToastUtils.toast("联系人手机号输入不正确")
            return false
        }

        val emergencyPhone = etEmergencyPhone.text.toString().trim()
        if (emergencyPhone.length != 11 || emergencyPhone.isBlank()) {
            BaseToastUtils.toast("紧急联系人手机号输入不正确")
            return false
        }

        if (currentContactRelationPos == NO_SELECT) {
            BaseToastUtils.toast("请选择紧急联系人与本人关系")
            return false
        }

        // toBigDecimalOrNull accepts "150" or "150.5" but returns null for "" or "12a", which
        // blocks the BigDecimal constructor in submit from throwing.
        if (etStandardSalary.text.toString().trim().toBigDecimalOrNull() == null) {
            BaseToastUtils.toast("请输入标准薪资")
            return false
        }

        if (etOvertimeSalary.text.toString().trim().toBigDecimalOrNull() == null) {
            BaseToastUtils.toast("请输入加班薪资")
            return false
        }

        return true
    }

    /**
     * NO_SELECT (-1) is a position no picker callback can produce, since those callbacks accept
     * only indexes from zero up to the list size.
     */
    companion object {
        const val STEP_FIRST = 1
        const val STEP_SECOND = 2

        const val NO_SELECT = -1
    }
}
