/*
 * Builds a purchase plan for one project from a chosen project, a material selection, an expected
 * delivery date, a remark and uploaded images, then posts it with OpenProcurementApi. The project
 * and the material list come back from other screens through LiveEventBus observers, and each of
 * those results, like quantity edits and date picks, re-runs checkBtnEnabled. Images are
 * compressed off the main thread, uploaded, and their returned strings are kept in listPicPathStr
 * for the request. submit flattens every selected subject's detail rows into one request, and the
 * confirm button stays disabled until checkBtnEnabled's rules hold.
 */
package com.welvotra.org.work.procurement.plan

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OtherApi
import com.welvotra.org.base.model.TenantAccessoryDto
import com.welvotra.org.base.util.FileUri
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectModel
import com.welvotra.org.work.procurement.adapter.ProcurementProjectMaterialAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.MaterialListModel
import com.welvotra.org.work.procurement.model.request.AddPlanRequestModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView
import org.jetbrains.anko.doAsync
import top.zibin.luban.Luban
import java.util.ArrayList
import java.util.Calendar

class ProcurementPlanAddFragment : BaseFragment() {

    /**
     * Collapsed state of the material list; each tap on tvCollapseOrExpand flips it and passes it
     * to the adapter.
     */
    private var isCollapse = false

    /**
     * Null until a bundle or a project-choice event supplies one; the name then falls back to an
     * empty string.
     */
    private var projectModel: ProjectModel? = null

    /**
     * Epoch milliseconds of the picked date; 0 means no date has been picked, which keeps confirm
     * disabled.
     */
    private var expectApplyDate = 0L

    var listPicPath = ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>()
    /**
     * Strings returned by image uploads, sent as accessories; removals by grid index assume they
     * stay in the same order as the grid's images.
     */
    var listPicPathStr = ArrayList<String>()

    private val adapter by lazy { ProcurementProjectMaterialAdapter() }

    override fun hasBundle(bundle: Bundle?) {
        // A missing bundle leaves projectModel null.
        projectModel = bundle?.getParcelable("projectModel")
    }

    override fun firstInitViews(rootView: View) {
        rootView.findViewById<TextView>(R.id.tvProjectName).text = projectModel?.name ?: ""
        rootView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.addChildClickViewIds(R.id.tvDelete)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as MaterialListModel.Subject
            when (view.id) {
                R.id.tvDelete -> {
                    adapter.removeAt(position)
                    checkBtnEnabled()
                }
            }
        }
        // If goBack reports false, the host activity is finished instead.
        rootView.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_title_left.setOnClickListener {
            if (!goBack()) activity?.finish()
        }
        rootView.findViewById<EditText>(R.id.etMark).afterTextChanged {
            // Counts trimmed characters, matching the trimmed remark that submit sends.
            rootView.findViewById<TextView>(R.id.tvWordsCount).text = "${it.trim().length}/99"
        }
        rootView.findViewById<GoldImageGirdLayout>(R.id.girdLayout).setData(listPicPath,{ updateImg(it) },{
            // Removing at the grid's index keeps this list in step with the grid, since uploads
            // append to both in the same order.
            listPicPathStr.removeAt(it)
            rootView.findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(listPicPath.size)
        } )
        listOf<View>(
            rootView.findViewById<LinearLayout>(R.id.projectLayout),
            rootView.findViewById<TextView>(R.id.tvCollapseOrExpand),
            rootView.findViewById<TextView>(R.id.btnChooseMaterial),
            rootView.findViewById<TextView>(R.id.tvExpectDate),
            rootView.findViewById<GoldButton>(R.id.btnCancel),
            rootView.findViewById<GoldButton>(R.id.btnConfirm)
        ).setOnNoDoublecClick { onClick(it) }
        // Starts disabled because no materials or date have been chosen yet.
        rootView.findViewById<GoldButton>(R.id.btnConfirm).isEnabled = false
    }

    override fun initEventCallBack() {
        LiveEventBus.get<Any>(ProjectConfig.LIVEEVENTBUS_KEY_FOR_PROJECT_CHOOSE)
            .observe(this, Observer {
                projectModel = it as ProjectModel
                requireView().findViewById<TextView>(R.id.tvProjectName).text = projectModel?.name ?: ""
                // The material selection is cleared because materials are picked for the project
                // passed along at the material screen.
                adapter.setNewInstance(null)
                checkBtnEnabled()
            })
        LiveEventBus.get("KEY_PROCUREMENT_SELECT_MATERIAL_LIST", ArrayList::class.java)
            .observe(this, Observer {
                // The returned list replaces the adapter data wholesale instead of merging with
                // it.
                adapter.setNewInstance(it as MutableList<MaterialListModel.Subject>?)
                checkBtnEnabled()
            })
        LiveEventBus.get("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED", String::class.java)
            .observe(this, Observer {
                // The payload is ignored; a quantity change only needs the button rules
                // re-evaluated.
                checkBtnEnabled()
            })
    }


    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_add_fragment

    private fun updateImg(path:String){
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)

        // Compression runs on a background thread; the dialog and toast calls must go back to the
        // UI thread.
        doAsync {
            val file = try {
                val path = FileUri.getPath(path)
                // get() compresses synchronously and returns a list, of which only the first file
                // is used.
                Luban.with(baseContext)
                    .load(path)
                    .get()[0]
            } catch (e: Exception) {
                requireActivity().runOnUiThread {
                    httpDialog?.dismiss()
                    BaseToastUtils.toast("图片处理失败")
                }
                // Stops here so no upload is attempted after a failed compression.
                return@doAsync
            }
            requireActivity().runOnUiThread {
                // Runs on the UI thread; on success the URL is added to the grid and to
                // listPicPathStr together.
                OtherApi.uploadImg(httpDialog, file, 9, "", true) {
                    requireView().findViewById<GoldImageGirdLayout>(R.id.girdLayout).add(it)
                    listPicPathStr.add(it)
                    requireView().findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(listPicPath.size)
                }
            }
        }
    }

    override fun DetoryViewAndThing() {

    }

    private fun onClick(v: View?) {
        when (v?.id) {
            R.id.projectLayout -> {
                ProjectConfig.goProject(
                    baseContext,
                    ProjectConfig.PROJECT_PAGE_TYPE_CHOOSE_LIST,
                    false
                )
            }
            R.id.tvCollapseOrExpand -> {
                // The icon and label below follow this flag, and the adapter receives the same
                // value.
                isCollapse = !isCollapse
                requireView().findViewById<TextView>(R.id.tvCollapseOrExpand)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            baseContext,
                            if (isCollapse) R.mipmap.icon_showall else R.mipmap.icon_folded
                        ), null, null, null
                    )
                requireView().findViewById<TextView>(R.id.tvCollapseOrExpand).text =
                    if (isCollapse) "展开" else "收起"
                adapter.setCollapse(isCollapse)
            }
            R.id.btnChooseMaterial -> {
                val data = Bundle()
                data.putParcelable("project", projectModel)
                data.putParcelableArrayList("list", adapter.data as ArrayList<MaterialListModel.Subject>)
                goNav(R.id.action_procurementPlanAddFragment_to_procurementMaterialFragment, data)
            }
            R.id.tvExpectDate -> {
                showDatePicker()
            }
            com.xx.base.project.R.id.btnCancel -> {
                if (!goBack()) activity?.finish()
            }
            R.id.btnConfirm -> {
                submit()
            }

        }
    }

    private fun showDatePicker() {
        // Opens the picker on today's date.
        val c = Calendar.getInstance()
        DatePickerDialog(baseContext,
            { _, year, month, dayOfMonth ->
                val c = Calendar.getInstance()
                // Only the date fields are set, so the stored value keeps the current time of day;
                // the picker's month is zero-based, like Calendar's, so picking 5 March passes 2.
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, month)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                requireView().findViewById<TextView>(R.id.tvExpectDate).text =
                    BaseDateUtils.getStringByFormat(c.time, BaseDateUtils.dateFormatYMDofChinese)
                // A non-zero value here is what satisfies the date rule in checkBtnEnabled.
                expectApplyDate = c.time.time
                checkBtnEnabled()
            },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * 提交采购计划
     */
    private fun submit() {
        // Each detail row of each subject becomes one Detail carrying its subject's id; two
        // subjects with 3 and 2 rows give 5 details, and a subject with a null row list adds none.
        val list = arrayListOf<AddPlanRequestModel.PlanDto.Detail>()
        adapter.data.forEach { subject ->
            subject.tenantSubProjectDetailVOList?.forEach {
                list.add(
                    AddPlanRequestModel.PlanDto.Detail(
                        0,
                        it.id,
                        it.materialNum,
                        it.name,
                        it.untilDictName,
                        it.typeDictName,
                        MyProjectConfig.getOrgId(),
                        projectModel?.id,
                        subject.subProjectId
                    )
                )
            }
        }

        val listPicPath2 = arrayListOf<TenantAccessoryDto>()
        // Each upload string becomes one TenantAccessoryDto.
        listPicPathStr.forEach {
            listPicPath2.add(TenantAccessoryDto(it))
        }
        val plan = AddPlanRequestModel.PlanDto(projectModel?.name, MyProjectConfig.getOrgId(), projectModel?.id, 2, list)

        val data = AddPlanRequestModel(plan)
        data.basePlanTypeEnum = "PURCHASE"
        data.expectedDeliveryTime = expectApplyDate
        data.orgId = MyProjectConfig.getOrgId()
        // Trimmed text is sent, the same length the counter shows.
        data.remark = requireView().findViewById<EditText>(R.id.etMark).text.toString().trim()
        data.tenantAccessoryDtoList = listPicPath2
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // On success a toast is shown and the screen closes in the same way as the back button.
        OpenProcurementApi.addProcurementPlan(data, {
            BaseToastUtils.toast("采购计划已提交")
            if (!goBack()) activity?.finish()
        }, httpDialog)
    }

    /**
     * Confirm is enabled only when the list is non-empty, every subject has a non-null row list,
     * every row's quantity is above 0 (null counts as 0), and a date is picked; rows with 5.0 and
     * 0.0 disable it.
     */
    private fun checkBtnEnabled(){
        var enabled = true
        adapter.data.apply {
            if (isNullOrEmpty()) {
                enabled = false
            }else {
                enabled = all {
                    it.tenantSubProjectDetailVOList?.all { (it.materialNum ?: 0.0) > 0 } ?: false
                } && expectApplyDate != 0L
            }
        }
        requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled = enabled
    }
}
