/*
 * Shows one material taken from the task detail passed in the arguments, and lists the newest
 * inquiry price from each supplier so the user can pick suppliers. The list loads once when the
 * views are first set up. Suppliers already in the task's inquiry library list come back
 * preselected. After every selection change, whether from the select-all icon, a row tap or the
 * load, setBottomTip and checkBtnEnabled run, so the counter, the select-all icon and the confirm
 * button match the adapter data.
 */
package com.welvotra.org.work.procurement.inquiry

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.util.postLiveData
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.work.procurement.adapter.TaskMaterialNewestPriceAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.model.InquiryNewestModel
import com.welvotra.org.work.procurement.model.TaskDetail
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.SpanUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils

/**
 * 材料库供应商
 */
class ProcurementMaterialNewestPriceFragment : BaseFragment() {

    private val adapter: TaskMaterialNewestPriceAdapter by lazy {
        TaskMaterialNewestPriceAdapter()
    }

    /**
     * Stays null when there is no bundle or no "taskDetail" entry; the header then stays unfilled
     * and the request sends a null material id.
     */
    private var taskDetail: TaskDetail? = null

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_newest_price_fragment

    override fun hasBundle(bundle: Bundle?) {
        bundle?.run {
            taskDetail = this.getParcelable("taskDetail")
        }
    }

    override fun DetoryViewAndThing() {
    }

    override fun firstInitViews(mainView: View?) {
        // Select-all only clears when every row is selected; with none or some selected it selects
        // all. For example, 2 of 5 selected becomes 5 of 5, and 5 of 5 becomes 0. An empty list
        // takes the first branch and changes nothing.
        requireView().findViewById<ImageView>(R.id.ivSelectAll).setOnNoDoublecClick {

            val data = adapter.data
            if (data.count { it.isSelected } == 0) {
                data.forEach {
                    it.isSelected = true
                }

            } else {
                if (data.count { it.isSelected } == data.size) {
                    data.forEach {
                        it.isSelected = false
                    }
                } else {
                    data.forEach {
                        it.isSelected = true
                    }
                }
            }

            // Every row may have changed, so the whole list is redrawn rather than single items.
            adapter.notifyDataSetChanged()
            setBottomTip()
            checkBtnEnabled()
        }
        requireView().findViewById<GoldButton>(R.id.btnConfirm).setOnNoDoublecClick {
            // The whole adapter list is posted, selected and unselected rows alike, so receivers
            // must filter on isSelected themselves.
            postLiveData(
                "KEY_PROCUREMENT_CHOOSE_FROM_INQUIRY_LIB",
                adapter.data
            )
            activity?.onBackPressed()
        }

        taskDetail?.run {
            BaseImageUtils.create().loadRoundImageByDp(
                baseContext,
                requireView().findViewById(R.id.ivImg),
                this.materialImg,
                R.mipmap.icon_no_pic,
                5
            )
            // A missing name or model becomes an empty string, leaving only the separating space.
            requireView().findViewById<TextView>(R.id.tvName).text =
                (this.materialName ?: "") + " " + (this.materialModel ?: "")
            requireView().findViewById<TextView>(R.id.tvType).text = (this.materialType ?: "")
            requireView().findViewById<TextView>(R.id.tvSpec).text = (this.materialModel ?: "")
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = adapter
            // A tap flips one row's selection and redraws only that position.
            adapter.setOnItemClickListener { baseAdapter, _, position ->
                val p = baseAdapter.getItem(position) as InquiryNewestModel
                p.isSelected = !p.isSelected
                baseAdapter.notifyItemChanged(position)

                setBottomTip()
                checkBtnEnabled()
            }
        }

        setBottomTip()

        // Disabled until data arrives; checkBtnEnabled re-evaluates it after the load and after
        // each selection change.
        requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled = false

        getMaterialInquiryDetail()
    }

    override fun onFirstUserVisible() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    private fun setBottomTip() {
        val data = adapter.data
        // With 3 of 3 rows selected, the tip reads "已选 3 家供应商" and the icon shows as checked; an
        // empty list never shows checked because of the it != 0 guard.
        data.filter { it.isSelected }.size.let {
            SpanUtils.with(requireView().findViewById(R.id.tvTip))
                .append("已选 ").setForegroundColor(Color.parseColor("#909399"))
                .append("${it} ").setForegroundColor(Color.parseColor("#3C87F6"))
                .append("家供应商").setForegroundColor(Color.parseColor("#909399")).create()

            if (it == adapter.data.size && it != 0) {
                requireView().findViewById<ImageView>(R.id.ivSelectAll)
                    .setImageResource(R.mipmap.icon_select_yes)
            } else {
                requireView().findViewById<ImageView>(R.id.ivSelectAll)
                    .setImageResource(R.mipmap.icon_select_no)
            }
        }
    }

    private fun checkBtnEnabled() {
        val data = adapter.data
        data.apply {
            // Enabled only while at least one row is selected.
            requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled =
                this.isNotEmpty() && this.any { it.isSelected }
        }
    }


    private fun getMaterialInquiryDetail() {

        // The loading dialog is kept in httpDialog and handed to the API call together with the
        // request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenProcurementApi.getMaterialInquiryNewest(
            httpDialog,
            taskDetail?.materialId,
            MyProjectConfig.getOrgId(),
            1,
            999,
            {
                // 这里结合任务详情实现已上次选中的
                it?.forEach { e ->
                    taskDetail?.tenantInquiryLibraryVOList?.find { e1 ->
                        e1.id == e.supplierId
                    }?.run {
                        // A row is preselected when its supplierId equals the id of an entry in
                        // the task's inquiry library list.
                        e.isSelected = true
                    }
                    // Each row takes the material unit from the task detail, whether or not it was
                    // matched.
                    e.materialUnit = taskDetail?.materialUnit
                }

                // Replaces the adapter's list, which drops any earlier selections. The failure
                // callback is empty, so on error the list and button keep their previous state.
                adapter.setNewInstance(it)
                setBottomTip()
                checkBtnEnabled()
            },
            {

            }
        )

    }
}
