/*
 * Edits a construction-enterprise qualification record: a list of certificate entries, each
 * needing a type and a level, plus one shared photo grid. getBuildQual loads the entries and
 * photos into the refresh helper. Rows record their index in currPosition before opening the level
 * picker or the type-selection screen, and both result paths write into that row. checkResult runs
 * after every change and shows the confirm action only when every entry is complete. That action
 * calls addBuildCert, which submits the entries and photo paths together.
 */
package com.welvotra.org.orgz.manage.qualifications.other

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenQualApi
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.FileUri
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.orgz.model.BuildFieldModel
import com.welvotra.org.orgz.model.EnterpriseModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban

class QuasEnterpriseBuildListFragment : BaseRefreshFragment<BuildFieldModel.ConsQuaDTO>() {

    /**
     * Index of the row being edited. Row clicks set it, and the level picker callback and the
     * LiveEventBus observer both read it, so it must be set before either one fires.
     */
    var currPosition = 0
    lateinit var enterpriseModel: EnterpriseModel
    /**
     * Read from the fragment arguments, with -1 when the key is absent.
     */
    var layoutPosition = -1

    internal lateinit var levelPicker: OptionsPickerView<String> //级别

    override fun initEventCallBack() {
        super.initEventCallBack()
        LiveEventBus.get<Any>("LIVEVENT_KEY_FOR_QUALIFICATION")
            .observe(this, object : Observer<Any> {
                override fun onChanged(o: Any) {
                    // Only an array payload is used, as [type dict type, type dict code, type
                    // label]. Any other payload is ignored, and the array needs at least three
                    // elements.
                    val zzType = o as? Array<*>
                    if (zzType != null) {
                        val consQuaDTO = refreshViewHelper.adapter.getItem(currPosition)
                        consQuaDTO.typeDictType = zzType[0].toString()
                        consQuaDTO.typeDict = zzType[1].toString()
                        consQuaDTO.typeDictLabel = zzType[2].toString()
                        refreshViewHelper.adapter.notifyItemChanged(currPosition)
                        checkResult()
                    }
                }
            })
    }

    /**
     * levelList and levelCodeList are parallel: picker option i stores label levelList[i] and code
     * levelCodeList[i]. For example, option 2 gives "贰级" and code "2".
     */
    internal var levelList = arrayListOf("不分等级", "壹级", "贰级", "叁级")
    internal var levelCodeList = arrayListOf(0, 1, 2, 3)

    override fun hasBundle(args: Bundle?) {
        super.hasBundle(args)
        args?.let {
            layoutPosition = it.getInt("layoutPosition", -1)
            // When the parcelable is missing, a placeholder model is used instead, so its id may
            // be null. getBuildQual passes that id as is, and addBuildCert turns null into 0.
            enterpriseModel = it.getParcelable("enterpriseModel") ?: EnterpriseModel("")
        }
    }

    /**
     * Must run before any level row is tapped, because the row click handler calls
     * levelPicker.show(). initOtherView calls it during helper setup.
     */
    fun initLevelPicker() {
        //选项选择器
        levelPicker =
            OptionsPickerBuilder(baseContext, OnOptionsSelectListener { options1, options2, options3, v ->
                val consQuaDTO = refreshViewHelper.adapter.getItem(currPosition)
                consQuaDTO.levelDict = levelCodeList[options1].toString()
                consQuaDTO.levelDictLabel = levelList[options1]
                refreshViewHelper.adapter.notifyItemChanged(currPosition)
                checkResult()
            }).build()
        levelPicker.setPicker(levelList)
    }

    /**
     * Recomputes whether the confirm action may be shown. Call it after any edit, add, remove or
     * load.
     */
    fun checkResult() {
        var index: Int = -1//结果
        // return@forEachIndexed only skips to the next element, so index ends as the last
        // incomplete row. Only its comparison with -1 matters.
        refreshViewHelper.mData.forEachIndexed { position, x ->
            if (BaseStringUtils.isEmpty(x.levelDictLabel) || BaseStringUtils.isEmpty(x.typeDictLabel)) {
                index = position
                return@forEachIndexed
            }
        }

        // Example: rows [complete, missing level] give index 1, which hides confirm. An empty list
        // also hides it, so an empty submission cannot be made.
        if (index > -1 || refreshViewHelper.mData.isEmpty()) {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.visibility = View.GONE
        } else {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setRightText("确定", object : OnNoDoubleClickListener() {
                override fun onclick(v: View) {
                    addBuildCert()
                }
            })
        }
    }


    /**
     * There is no URL or parameters here. Every refresh, whatever its type, reloads through
     * getBuildQual with the loading dialog.
     */
    override fun getHelper(): RefreshViewHelper<BuildFieldModel.ConsQuaDTO> =
        object : RefreshViewHelper<BuildFieldModel.ConsQuaDTO>(baseContext) {
            override fun getParam(): Array<Any> = arrayOf()
            override fun isShowEmptyView(): Boolean = false
            override fun getShowTitle(): Boolean = true
            override fun initOtherView() {
                titleLayout.setDefault("建筑业企业资质证书")
                    .view_layout_title_left.setOnNoDoublecClick {
                        goBack(this@QuasEnterpriseBuildListFragment)
                    }
                initLevelPicker()
            }

            override fun getUrl(): String = ""

            override fun getListAdapter(): BaseSuperAdapter<BuildFieldModel.ConsQuaDTO> =
                QuasEnterBuildListAdapter(this@QuasEnterpriseBuildListFragment.baseContext, mData)

            override fun getData(type: Int, isShowDialog: Boolean) {
                getBuildQual(true)
            }
        }

    var listPicPath = ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>()
    var listPicPathStr = ArrayList<String>()

    fun updateImg(path: String) {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        doAsync {
            // Luban compresses the image on the background thread and the first output file is
            // used. Any exception dismisses the dialog, shows a toast and ends the task without
            // uploading.
            val file = try {
                val imgPath = FileUri.getPath(path)
                Luban.with(baseContext).load(imgPath).get()[0]
            } catch (e: Exception) {
                requireActivity().runOnUiThread {
                    httpDialog?.dismiss()
                    ProBaseToastUtils.toast("图片处理失败，请重新选择")
                }
                return@doAsync
            }
            // The upload is started on the UI thread. On success the new remote path is appended
            // to the shared photo list.
            requireActivity().runOnUiThread {
                OtherApi.uploadImg(httpDialog, file, 3, "", true) { picPath ->
                    listPicPath.add(
                        GoldImageGirdLayout.ImageGirdLayoutModel(picPath)
                    )
                    // Position mData.size is the extra trailing row the adapter adds, which holds
                    // the photo grid.
                    refreshViewHelper.adapter.notifyItemChanged(refreshViewHelper.mData.size)
                }
            }
        }
    }

    /**
     * 添加证书信息
     */
    fun addBuildCert() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // The string list is rebuilt from listPicPath on every submit, so repeated submits do not
        // collect duplicate paths.
        listPicPathStr.clear()
        listPicPath.forEach { listPicPathStr.add(it.imagePath) }
        OpenQualApi.addBuildQual(
            httpDialog,
            enterpriseModel.id ?: 0,
            listPicPathStr,
            refreshViewHelper.mData
        ) {
            ProBaseToastUtils.toast("建筑资质证书信息提交成功")
            // Tells other screens that the enterprise certificates changed, then leaves this
            // screen.
            LiveEventBus.get<Boolean>("KEY_FOR_ORG_QUAL_ENTER_CRET_EDIT").post(true)
            goBack(this)
        }
    }

    /**
     * 获取建筑资质
     */
    fun getBuildQual(isUpdate: Boolean) {
        // isUpdate only controls whether a loading dialog is shown.
        if (isUpdate) httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenQualApi.getBuildQual(httpDialog, enterpriseModel.id) {
            // A null result is treated as a failed load, so the user gets a toast and the screen
            // closes.
            if (it == null) {
                ProBaseToastUtils.toast("获取建筑资质证书信息失败，请稍后重试")
                goBack(this)
            } else {
                it.consCert?.let {
                    // Photos are replaced only when the server returns at least one certificate.
                    // Otherwise the current photo list is kept.
                    if (it.isNotEmpty()) {
                        listPicPath.clear()
                        it.forEach {
                            listPicPath.add(
                                GoldImageGirdLayout.ImageGirdLayoutModel(it.url)
                            )
                        }
                    }
                }

                // If the server list is empty, one blank entry tied to the enterprise id is added,
                // so the screen always offers at least one row to fill.
                refreshViewHelper.list = it.consQua
                if (refreshViewHelper.list.isEmpty())
                    refreshViewHelper.list.add(BuildFieldModel.ConsQuaDTO(enterpriseModel.id))
                refreshViewHelper.updateList(0)
            }
            // Runs on both the success and failure paths, so the title bar matches the current
            // data.
            checkResult()
        }
    }


    inner class QuasEnterBuildListAdapter(context: Context?, items: List<BuildFieldModel.ConsQuaDTO>) :
        BaseSuperAdapter<BuildFieldModel.ConsQuaDTO>(
            context, items, R.layout.orgz_manage_quas_enterprise_build_item
        ) {
        /**
         * Adds one row past the data. onBind's null-item branch draws that row with the photo grid
         * and the add-entry button.
         */
        override fun getItemCount() = super.getItemCount() + 1


        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BuildFieldModel.ConsQuaDTO?) {
            val layout = helper.findViewById<GoldImageGirdLayout>(R.id.layout_pics)

            if (item == null) {
                helper.setViewVisible(R.id.layoutTexts, View.GONE)
                helper.setViewVisible(R.id.layoutBack, View.VISIBLE)
                // Choosing an image hands its path to updateImg. The third callback does nothing.
                layout.setData(listPicPath, { updateImg(it) }, {})

                helper.setOnClickListener(R.id.layout2_back, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The new blank entry has no labels, so checkResult hides confirm until
                        // the entry is filled in.
                        add(BuildFieldModel.ConsQuaDTO(enterpriseModel.id));
                        checkResult()
                    }
                })
            } else {
                // The title is 1-based: position 0 shows "证书1".
                helper.setText(R.id.layoutType_title, "证书" + "${layoutPosition + 1}")
                helper.setText(R.id.zz_type, item.typeDictLabel)
                helper.setText(R.id.zz_level, item.levelDictLabel)
                helper.findViewById<View>(R.id.layoutType)
                    .layoutRoundBack()
                helper.findViewById<View>(R.id.layoutLevel)
                    .layoutRoundBack()

                // 证书
                helper.setViewVisible(R.id.layoutTexts, View.VISIBLE)
                helper.setViewVisible(R.id.layoutBack, View.GONE)

                helper.setOnClickListener(R.id.layoutLevel, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Stores this row so the picker's select callback updates the right entry.
                        currPosition = layoutPosition
                        levelPicker.show()
                    }
                })
                helper.setOnClickListener(R.id.layoutType, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        currPosition = layoutPosition
                        // The chosen type comes back through the LiveEventBus observer set up in
                        // initEventCallBack, which writes into row currPosition.
                        goNav(this@QuasEnterpriseBuildListFragment, R.id.action_quasEnterpriseBuildListFragment_to_qualificationsChooseFragment)
                    }
                })
                helper.setOnClickListener(R.id.layoutType_del, object : View.OnClickListener {
                    override fun onClick(v: View) {//删除
                        // The last remaining entry cannot be deleted, so at least one row always
                        // stays.
                        if (mData.size == 1)
                            ProBaseToastUtils.toast("至少要填写一个建筑资质证书内容")
                        else {
                            ProBaseDialogUtils.showMyWarnDialog(
                                context, "移除资质", "确认移除该资质？",
                                object : OnButtonListener {
                                    // Cancel button: it does nothing.
                                    override fun onClick() {}
                                }, object : OnButtonListener {
                                    override fun onClick() {
                                        // Removes the row at the captured position and rechecks.
                                        // Removing the only incomplete row can make confirm
                                        // appear.
                                        remove(layoutPosition)
                                        checkResult()
                                    }
                                })
                        }
                    }
                })
            }
        }
    }

}
