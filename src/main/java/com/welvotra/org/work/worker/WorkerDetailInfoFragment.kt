/*
 * Shows one worker's profile and lets the user edit parts of it in place: worker type, home
 * address, phone and emergency contacts, and a qualification photo. On first visibility the
 * fragment wires its click handlers and list adapters and builds the type picker. It then loads
 * the worker record, then the labor-type dictionary (after the record, so the stored type can be
 * matched), and the relation dictionary. The loaded WorkerModel is the shared state. Type and
 * photo edits go through updateWorkerInfo and reach the model and views only after the server
 * accepts them. Address edits arrive over LiveEventBus.
 */
package com.welvotra.org.work.worker

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.worker.model.ContactModel
import com.welvotra.org.work.worker.model.WorkerContact
import com.welvotra.org.work.worker.model.WorkerEmContact
import com.welvotra.org.work.worker.model.WorkerItemModel
import com.welvotra.org.work.worker.model.WorkerModel
import com.welvotra.org.work.worker.model.WorkerTypeModel
import com.welvotra.org.work.worker.model.request.EditWorkerRequestModel
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.image.GlideEngine
import com.xx.base.project.util.image.ImageLoader
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import kotlinx.android.synthetic.main.work_woker_detail_info_fragment.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

/**
 * All wiring and loading happens in onFirstUserVisible, so handlers and adapters exist only after
 * the page first becomes visible; the later visibility callbacks are empty and nothing is
 * reloaded.
 */
class WorkerDetailInfoFragment : BaseFragment() {
    lateinit var phoneListAdapter: PhoneListAdapter
    lateinit var phoneListAdapter2: PhoneListAdapter2
    /**
     * Only the id is kept from the incoming WorkerItemModel; it is sent with every load and edit
     * request.
     */
    var workerId: Long? = null
    /**
     * Null until getWorkerInfo succeeds; handlers that read it earlier fall back to 0, empty
     * strings or null in what they send.
     */
    var workerModel: WorkerModel? = null
    private var workerTypePicker: OptionsPickerView<WorkerTypeModel>? = null
    var layoutPosition = -1
    /**
     * Relation dictionary entries as value/label pairs, filled by getRelationTypeList; stays empty
     * if that request fails.
     */
    val relationTypeList = ArrayList<ContactModel>()

    override fun hasBundle(data: Bundle?) {
        super.hasBundle(data)
        workerId = data?.getParcelable<WorkerItemModel>("workerItemModel")?.id

        // A missing key yields NO_SELECT, but a null bundle throws instead of defaulting, so the
        // page must be opened with arguments.
        layoutPosition = data?.getInt("layoutPosition", NO_SELECT) ?: throw NullPointerException()
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.work_woker_detail_info_fragment
    }

    override fun firstInitViews(view: View) {
    }


    override fun onFirstUserVisible() {
        titleLayout.view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        titleLayout.view_layout_right_text.visibility = View.VISIBLE
        titleLayout.view_layout_right_text.setTextColor(Color.parseColor("#606266"))

        userLayout.layoutRoundBackWithBack(color = Color.WHITE)
        workerTypeLayout.layoutRoundBackWithBack(color = Color.WHITE)
        addressLayout.layoutRoundBackWithBack(color = Color.WHITE)
        phoneLayout.layoutRoundBackWithBack(color = Color.WHITE)
        phoneLayout2.layoutRoundBackWithBack(color = Color.WHITE)
        codeLayout.layoutRoundBackWithBack(color = Color.WHITE)
        qualificationLayout.layoutRoundBackWithBack(color = Color.WHITE)

        // The first tap fetches the type list and opens the picker when it arrives; later taps
        // reuse the list and preselect the stored position.
        workerTypeLayout.setOnNoDoublecClick {
            if (workerTypeList.isEmpty()) {
                getWorkerTypeList(true)
            } else {
                workerTypePicker?.setSelectOptions(currentWorkerTypePos)
                workerTypePicker?.show()
            }
        }

        addressLayout.setOnNoDoublecClick {
            // Passes the current address so the edit screen starts from it; unloaded fields become
            // 0 or empty strings. initEventCallBack listens on KEY_EDIT_HOME_ADDRESS for an edited
            // address.
            myBundle?.let {
                it.putLong("id", workerModel?.id ?: 0)
                it.putString("detailAddress", workerModel?.homeAddress)
                it.putInt("provinceCode", workerModel?.province ?: 0)
                it.putInt("cityCode", workerModel?.city ?: 0)
                it.putInt("countyCode", workerModel?.county ?: 0)
                it.putString("provinceName", workerModel?.provinceName ?: "")
                it.putString("cityName", workerModel?.cityName ?: "")
                it.putString("countyName", workerModel?.areaName ?: "")
            }
            goNav(
                this,
                R.id.action_workerDetailInfoFragment_to_workerAddressEditFragment,
                myBundle
            )
        }

        phoneAdd.setOnNoDoublecClick(OnFirstUserVisibleClickCallback(this))
        phoneAdd2.setOnNoDoublecClick(ShowAddEmContactDialog(this))

        ivIdCardIcon.setOnNoDoublecClick {
            // Opens the front ID-card photo in XPopup's full-screen viewer; a tap does nothing
            // while no URL is loaded.
            val url = workerModel?.idCardPhotoFront
            if (BaseStringUtils.isNotEmpty(url)) {
                XPopup.Builder(ivIdCardIcon.context).asImageViewer(
                    null,
                    url,
                    ImageLoader()
                ).show()
            }

        }
        ivQualification.setOnNoDoublecClick(QualificationPhotoClick(this))

        tvDelete.setOnNoDoublecClick(DeleteWorkerClick(this))
        phoneList.layoutManager = LinearLayoutManager(baseContext)
        phoneListAdapter = PhoneListAdapter(contactList)
        phoneList.adapter = phoneListAdapter


        phoneList2.layoutManager = LinearLayoutManager(baseContext)
        phoneListAdapter2 = PhoneListAdapter2(emContactList)
        phoneList2.adapter = phoneListAdapter2


        // Order matters: the picker must exist before the type-list callback calls setPicker on
        // it, and both adapters must be assigned before getWorkerInfo's callback notifies them, or
        // the lateinit access throws.
        initWorkerType()
        getWorkerInfo()
        getRelationTypeList()
    }

    override fun initEventCallBack() {

        // Expects all seven keys with exactly these types; a missing key or another type makes the
        // cast throw inside the observer.
        LiveEventBus.get(
            "KEY_EDIT_HOME_ADDRESS", HashMap::class.java
        ).observe(this, Observer {
            it?.let {
                val detailAddress = it["detailAddress"] as String
                val provinceCode = it["provinceCode"] as Int
                val cityCode = it["cityCode"] as Int
                val countyCode = it["countyCode"] as Int
                val provinceName = it["provinceName"] as String
                val cityName = it["cityName"] as String
                val countyName = it["countyName"] as String

                // Only the local model and label change here; no edit request is sent from this
                // observer. If the record has not loaded yet, only the label updates.
                workerModel?.homeAddress = detailAddress
                workerModel?.province = provinceCode
                workerModel?.city = cityCode
                workerModel?.county = countyCode
                workerModel?.provinceName = provinceName
                workerModel?.cityName = cityName
                workerModel?.areaName = countyName

                //回显位置
                userAddress.text = "${provinceName}${cityName}${countyName}${detailAddress}"
            }
        })

        // Shows a fixed one-button notice that the worker already belongs to this organization;
        // the event's string payload is ignored.
        LiveEventBus.get(
            "KEY_WORKER_EXISTS", String::class.java
        ).observe(this, Observer {
            ProBaseDialogUtils.showMyNormalSingleDialog(
                baseContext, "该工人已加入本组织",
                "检测到该工人信息已存在本组织工人列表中，请核验"
            )
        })
    }

    private fun getWorkerInfo() {
        httpDialog =
            ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        // On success both contact lists are replaced wholesale, with a null list from the server
        // treated as empty. The ID-card block and address are then redrawn. No failure handler is
        // given.
        OpenWorkerApi.getWorkerHomeInfo(httpDialog, workerId, {

            workerModel = it

            // Called only after workerModel is set, so indexOfFirst can match the stored
            // workerType; its callback also rewrites tvWorkerType.
            getWorkerTypeList()

            contactList.clear()
            contactList.addAll(it.tenantWorkerContactList ?: listOf())
            phoneListAdapter.notifyDataSetChanged()

            emContactList.clear()
            emContactList.addAll(it.tenantWorkerEmergencyContactList ?: listOf())
            phoneListAdapter2.notifyDataSetChanged()

            workerModel?.apply {
                setIdCardDate()
                // Null parts print as empty, and the four pieces are joined without separators.
                userAddress.text = "${provinceName ?: ""}${cityName ?: ""}${areaName ?: ""}${
                    homeAddress ?: ""
                }"
                tvWorkerType.text = workerName ?: ""
            }


        })
    }

    private fun getRelationTypeList() {
        // Runs without a loading dialog; the failure callback is empty, so on error the previous
        // list is kept.
        OtherApi.getSystemData(
            null,
            "tenant_worker_relation",
            onGetResultSuccess = {
                relationTypeList.clear()

                relationTypeList.addAll(it.map {
                    ContactModel(it.dictValue, it.dictLabel)
                })

            }, { }
        )
    }

    /**
     * Empty means the dictionary has not been fetched yet, which the type row's click handler
     * checks.
     */
    val workerTypeList = ArrayList<WorkerTypeModel>()
    /**
     * Index into workerTypeList of the worker's current type, or NO_SELECT when nothing matches.
     */
    var currentWorkerTypePos = NO_SELECT
    private fun initWorkerType() {
        workerTypePicker = OptionsPickerBuilder(
            baseContext,
            OnOptionsSelectListener { options1, _, _, _ ->
                // save the chosen worker type, then show it
                val selected = workerTypeList[options1]
                // The type is saved first, with a non-numeric dictValue sent as null and the
                // current qualification photo sent along. Position, model and label change only in
                // the success callback, so a failed save leaves the old type showing.
                updateWorkerInfo(
                    EditWorkerRequestModel(
                        workerId = workerId,
                        orgId = MyProjectConfig.getOrgId(),
                        workerType = selected.dictValue?.toIntOrNull(),
                        qualificationPhoto = workerModel?.qualificationPhoto
                    )
                ) {
                    currentWorkerTypePos = options1
                    workerModel?.workerType = selected.dictValue
                    tvWorkerType.text = selected.dictLabel
                }
            }
        ).build<WorkerTypeModel>()
    }

    private fun getWorkerTypeList(needShow: Boolean = false) {
        OpenWorkApi.getBaseInfoList(
            httpDialog,
            "tenant_worker_labor",
            MyProjectConfig.getOrgId()
        ) {
            // Reset before refilling so a stale index or label never points into the new list.
            workerTypeList.clear()
            currentWorkerTypePos = NO_SELECT
            tvWorkerType.text = ""

            // dataValue is turned into a string to compare with workerModel.workerType; for
            // example dataValue 3 becomes "3" and matches a stored workerType "3".
            workerTypeList.addAll(it.map { dm ->
                WorkerTypeModel("${dm.dataValue}", dm.dataLabel)
            })

            // Stays NO_SELECT (-1) when workerModel is null or no entry's value equals its
            // workerType.
            currentWorkerTypePos = workerTypeList.indexOfFirst { item ->
                item.dictValue == workerModel?.workerType
            }

            workerTypePicker?.setPicker(workerTypeList)
            // needShow is true only for the first tap on the type row, so the picker opens as soon
            // as data arrives. Otherwise only the label is filled, and only for a valid index.
            if (needShow) {
                workerTypePicker?.show()
            } else {//已获取配置现对数据赋值
                if (currentWorkerTypePos in 0 until workerTypeList.size) {
                    tvWorkerType.text = workerTypeList[currentWorkerTypePos].dictLabel
                }

            }
        }

    }

    val contactList = ArrayList<WorkerContact>()
    val emContactList = ArrayList<WorkerEmContact>()
    inner class PhoneListAdapter(list: ArrayList<WorkerContact>) :
        BaseSuperAdapter<WorkerContact>(
            baseContext,
            list,
            R.layout.default_item_text
        ) {
        // Exposes the enclosing fragment through the adapter; the listener objects built in onBind
        // are given the adapter rather than the fragment.
        val fragment get() = this@WorkerDetailInfoFragment

        // Each row shows the mobile number with a green phone icon. The long-press listener is
        // given the row's position and contact.
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: WorkerContact) {
            helper.setText(R.id.default_text, item.mobile)
            helper.setImageResource(R.id.default_text_img,R.mipmap.icon_phone_green)


            helper.itemView.setOnLongClickListener(PhoneListAdapterLongClickListener(this, layoutPosition, item))

            // A tap calls the number.
            helper.itemView.setOnClickListener(PhoneListAdapterCallClickListener(this, item))
        }


    }

    inner class PhoneListAdapter2(list: ArrayList<WorkerEmContact>) : BaseSuperAdapter<WorkerEmContact>(
        baseContext,
        list,
        R.layout.default_item_text
    ) {
        val fragment get() = this@WorkerDetailInfoFragment

        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: WorkerEmContact) {

            // Emergency rows append the relation name after a space.
            helper.setText(R.id.default_text, "${item.mobile} ${item.relationName}")
            helper.setImageResource(R.id.default_text_img,R.mipmap.icon_phone_green)

            helper.itemView.setOnLongClickListener(PhoneListAdapter2LongClickListener(this, layoutPosition, item))

            helper.itemView.setOnClickListener(PhoneListAdapter2CallClickListener(this, item))
        }

    }

    /**
     * Only asks for confirmation. The deletion is left to DelPhoneConfirmListener, built per call
     * with this fragment and the contact id; the dismiss listener is one shared object.
     */
    fun delPhone(pos: Int, contactId: Long?) {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除联系方式",
            "确认删除该联系方式？",
            DelPhoneDismissListener,
            DelPhoneConfirmListener(this, contactId)
        )
    }

    /**
     * Same confirmation flow for emergency contacts, routed to the DelPhone2 listener pair.
     */
    fun delPhone2(pos: Int, contactId: Long?) {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除联系方式",
            "确认删除该联系方式？",
            DelPhone2DismissListener,
            DelPhone2ConfirmListener(this, contactId)
        )
    }


    /**
     * Only the first photo's cropped path is used; a null list gives an empty path, while an empty
     * list makes get(0) throw.
     */
    private fun prepareUpload(photos: ArrayList<Photo>?) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        val cropPath = photos?.get(0)?.cropPath ?: ""
        // The File is created on a background thread via Anko, and upload is started back on the
        // UI thread.
        doAsync {
            val newPath = File(cropPath)
            uiThread {
                upload(cropPath, newPath)
            }
        }
    }

    /**
     * Hands the returned remote URL to processImageUrl; nothing is saved to the worker until that
     * edit request succeeds.
     */
    fun upload(path: String, newPath: File) {
        OtherApi.uploadImg(
            httpDialog,
            newPath,
            1,
            "",
            false,
            onFileUploadCallBack = { netImgPath ->
                processImageUrl(netImgPath)
            }
        )
    }

    /**
     * Keeps the current worker type (null if not numeric) and sets the new photo URL; workerModel
     * takes the URL only after the server accepts it.
     */
    private fun processImageUrl(netImgPath: String) {
        // 封装上传工人
        val reqworkerId = workerId
        val reqorgId = MyProjectConfig.getOrgId()
        val reqworkerType = workerModel?.workerType?.toIntOrNull()
        updateWorkerInfo(
            EditWorkerRequestModel(
                workerId = reqworkerId,
                orgId = reqorgId,
                workerType = reqworkerType,
                qualificationPhoto = netImgPath
            ),
            {
                workerModel?.qualificationPhoto = netImgPath
            }
        )
    }
    /**
     * Opens the gallery with cropping forced to a 4:3 ratio and no minimum size filter; the result
     * goes to prepareUpload, which reads the crop path.
     */
    fun openAlbum() {

        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
            .setMinWidth(0)
            .setMinHeight(0)
            .isCrop(true)
            .setAspectRatio(4f, 3f)
            .start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, paths: ArrayList<String>?, isOriginalImage: Boolean) {
                    prepareUpload(photos)
                }

            })
    }
    /**
     * Shared by the type picker and the photo upload. onSuccess runs only when editWorker reports
     * success, so callers put their local updates there. No failure callback is passed.
     */
    fun updateWorkerInfo (requestModel: EditWorkerRequestModel, onSuccess: () -> Unit) {
        OpenWorkerApi.editWorker(
            httpDialog,
            requestModel,
            {
                onSuccess()
            }
        )
    }

    companion object {
        /**
         * Marks "no position" for both layoutPosition and currentWorkerTypePos; the range check in
         * getWorkerTypeList rejects it.
         */
        const val NO_SELECT = -1
    }


    /**
     * Fills the ID-card block from workerModel; null fields show as empty text.
     */
    private fun setIdCardDate() {
        workerModel?.apply {
            tvName.text = name ?: ""

            // Sex 1 shows a blue 男 (male) tag and 2 a red 女 (female) tag; any other value, null
            // included, hides the tag. Each background is the text color with a 1A alpha prefix in
            // ARGB.
            when (sex) {
                1 -> {
                    tvSex.visibility = View.VISIBLE
                    tvSex.layoutRoundBackWithBack(
                        color = Color.parseColor("#1A3C87F6"),
                        roundCorners = 9f
                    )
                    tvSex.setTextColor(Color.parseColor("#3C87F6"))
                    tvSex.text = "男"
                }
                2 -> {
                    tvSex.visibility = View.VISIBLE
                    tvSex.layoutRoundBackWithBack(
                        color = Color.parseColor("#1AF15542"),
                        roundCorners = 9f
                    )
                    tvSex.setTextColor(Color.parseColor("#F15542"))
                    tvSex.text = "女"
                }
                else -> {
                    tvSex.visibility = View.GONE
                }
            }

            // A null or blank nation hides the tag; otherwise 族 is appended, so a nation of 汉
            // shows 汉族.
            if (nation.isNullOrBlank()) {
                tvNation.visibility = View.GONE
            } else {
                tvNation.visibility = View.VISIBLE
                tvNation.layoutRoundBackWithBack(
                    color = Color.parseColor("#1AFFAA02"),
                    roundCorners = 9f
                )
                tvNation.text = "${nation}族"
            }
            tvIdCard.text = idCard ?: ""
            tvBirth.text = birth ?: ""
            tvAddress.text = idCardAddress ?: ""
        }
    }

    /**
     * Left empty, so returning to the page does not reload the worker; changes arrive only through
     * the event bus and the edit callbacks.
     */
    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }
    override fun DetoryViewAndThing() {
    }

}
