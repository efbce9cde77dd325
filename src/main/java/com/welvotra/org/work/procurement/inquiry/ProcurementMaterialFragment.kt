/*
 * Lets the user pick materials, grouped by sub-project, for the project passed in the fragment's
 * arguments, and returns the picks to the previous page. hasBundle stores the earlier selection
 * and the project, and firstInitViews wires the list, header taps, the select-all icon and the
 * confirm button before loading data. getMaterialList fetches the groups for the project id and
 * copies earlier check flags and quantities onto matching groups and details before handing the
 * list to the adapter. Every change to a check flag is followed by recomputing the select-all icon
 * and the confirm button's enabled state from adapter.data. Confirm posts the groups that have
 * checked details on a LiveEventBus key and goes back.
 */
package com.welvotra.org.work.procurement.inquiry

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.project.model.ProjectModel
import com.welvotra.org.work.procurement.adapter.MaterialAdapter
import com.welvotra.org.work.procurement.api.OpenProcurementApi
import com.welvotra.org.work.procurement.api.ProcurementConfig.KEY_PROCUREMENT_SELECT_MATERIAL_LIST
import com.welvotra.org.work.procurement.model.MaterialListModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.util.ProBaseToastUtils

class ProcurementMaterialFragment : BaseFragment() {

    private val adapter by lazy { MaterialAdapter() }
    /**
     * The earlier selection; it is used only to restore check flags and quantities onto the
     * freshly fetched list, and null means nothing is restored.
     */
    private var materialList : ArrayList<MaterialListModel.Subject>?=null
    private var project : ProjectModel?=null

    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_fragment

    override fun hasBundle(bundle: Bundle?) {
        bundle?.let {
            materialList = it.getParcelableArrayList("list")
            project = it.getParcelable("project")
        }
    }

    override fun firstInitViews(view: View) {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).getView_layout_title_left().setOnClickListener {
            goBack()
        }
        // A null project shows an empty name rather than failing.
        requireView().findViewById<TextView>(R.id.tvProjectName).setText(project?.name ?: "")
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@ProcurementMaterialFragment.adapter
        }
        adapter.addChildClickViewIds(R.id.headerLayout)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MaterialListModel.Subject
            when(view.id) {
                R.id.headerLayout -> {
                    // Tapping a group header flips that group, then the new flag is pushed down to
                    // all of its details so group and details stay in step.
                    item.isChecked = !item.isChecked
                    // Counts checked groups after the flip; for example, with 3 groups all
                    // checked, 3 == 3 shows the select-all icon as checked.
                    val totalSelect = adapter.data.count { (it as MaterialListModel.Subject).isChecked }
                    setCheckDrawable(totalSelect == adapter.data.size)
                    item.tenantSubProjectDetailVOList?.forEach { it.isChecked = item.isChecked }
                    adapter.notifyDataSetChanged()
                    checkBtnConfirmEnabled()
                }
                else -> {}
            }
        }
        // When the adapter reports a change to a parent check, the select-all icon and the confirm
        // button are derived again from the current data.
        adapter.setOnParentCheckChangeListener(object : MaterialAdapter.OnParentCheckChangeListener{
            override fun onChange() {
                setTotalSelectOnChange()
                checkBtnConfirmEnabled()
            }
        })
        // The select-all icon and the confirm button share onClick, and taps reach it through
        // setOnNoDoublecClick.
        setOnNoDoublecClick(listOf<View>( requireView().findViewById<ImageView>(R.id.ivSelectAll),requireView().findViewById<GoldButton>(R.id.btnConfirm)),::onClick)
        // Starting state before any data arrives: select-all unchecked and confirm disabled.
        setCheckDrawable(false)
        requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled = false
        getMaterialList()
    }


    private fun getMaterialList() {
        // With no project, the id sent to the API is "0".
        val projectId = project?.id ?: 0L
        OpenProcurementApi.getMaterialList(projectId.toString(), {list ->
            materialList?.forEach { master ->
                list.subProjectVOList?.forEach { item ->
                    if (master.subProjectId == item.subProjectId) {
                        // Groups are matched by subProjectId, and the group's check flag is taken
                        // from the earlier selection.
                        item.isChecked = master.isChecked
                        master.tenantSubProjectDetailVOList?.forEach { ma ->
                            item.tenantSubProjectDetailVOList?.forEach { it->
                                if (ma.id == it.id) {
                                    // Only details whose id appears in both lists get the earlier
                                    // flag and quantity; new details keep the state they were
                                    // fetched with.
                                    it.isChecked = ma.isChecked
                                    it.materialNum = ma.materialNum
                                }
                            }
                        }
                    }
                }
            }
            // The merged list replaces the adapter's data, so the icon and button are derived
            // again right after.
            adapter.setNewInstance(list.subProjectVOList)
            setTotalSelectOnChange()
            checkBtnConfirmEnabled()
        })
    }

    private fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivSelectAll -> {
                //全选，取消全选
                val totalSelect = adapter.data.count { it.isChecked }
                // If every group is already checked, the tap clears all groups and details;
                // otherwise it checks all of them, including partly checked groups.
                if (totalSelect == adapter.data.size) {
                    //取消全选
                    setCheckDrawable(false)
                    adapter.data.forEach {
                        it.isChecked = false
                        it.tenantSubProjectDetailVOList?.forEach { it-> it.isChecked = false }
                    }

                } else {
                    //全选
                    setCheckDrawable(true)
                    adapter.data.forEach {
                        it.isChecked = true
                        it.tenantSubProjectDetailVOList?.forEach { it-> it.isChecked = true }
                    }

                }
                adapter.notifyDataSetChanged()
                checkBtnConfirmEnabled()
            }
            R.id.btnConfirm -> {
                // The toast below is shown only when there are no groups or no group has any
                // details.
                if (adapter.data.size > 0&& adapter.data.any { it.tenantSubProjectDetailVOList?.isNotEmpty() == true}) {
                   if (adapter.data.any { it.tenantSubProjectDetailVOList?.any { m-> m.isChecked }==true}) {
                       val selectList = arrayListOf<MaterialListModel.Subject>()
                       adapter.data.forEach {
                           val list = arrayListOf<MaterialListModel.Subject.SubjectDetail>()
                           it.tenantSubProjectDetailVOList?.forEach {m->
                               if (m.isChecked){
                                   list.add(m)
                               }
                           }
                           if (list.isNotEmpty()) {
                               // Each group that has checked details has its detail list cut down
                               // in place to just those details before it is added to the posted
                               // list.
                               it.tenantSubProjectDetailVOList!!.clear()
                               it.tenantSubProjectDetailVOList?.addAll(list)
                               selectList.add(it)
                           }
                       }
                       // The list is posted under the shared key, and the receiver gets only
                       // groups that have at least one checked detail.
                       LiveEventBus.get<Any>(KEY_PROCUREMENT_SELECT_MATERIAL_LIST).post(selectList)
                       goBack()
                   }
                }else {
                    ProBaseToastUtils.toast("还没有选择材料")
                }

            }
        }
    }

    private fun setCheckDrawable(isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<ImageView>(R.id.ivSelectAll).setImageResource(R.mipmap.icon_select_yes)

        } else {
            requireView().findViewById<ImageView>(R.id.ivSelectAll).setImageResource(R.mipmap.icon_select_no)

        }
    }

    private fun setTotalSelectOnChange(){
        // This guard is needed because with no data the count check would read 0 == 0 and show
        // select-all as checked.
        if (adapter.data.size == 0) {
            setCheckDrawable(false)
        } else {
            val totalSelect = adapter.data.count { it.isChecked }
            if (totalSelect == adapter.data.size) {
                setCheckDrawable(true)
            } else {
                setCheckDrawable(false)
            }
        }
    }

    private fun checkBtnConfirmEnabled() {
       val data = adapter.data
        // Confirm stays disabled when there are no groups or no group has details; otherwise it is
        // enabled only if at least one detail is checked.
        if (data.isNullOrEmpty() ||data.all { it.tenantSubProjectDetailVOList.isNullOrEmpty() }) {
            requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled = false
        }else {
            requireView().findViewById<GoldButton>(R.id.btnConfirm).isEnabled = data.any { it.tenantSubProjectDetailVOList?.any { it.isChecked }==true}
        }

    }

    /**
     * These lifecycle hooks from BaseFragment are left empty.
     */
    override fun DetoryViewAndThing() {}

    override fun onFirstUserVisible() {}

    override fun onUserInvisible() {}

    override fun onUserVisible() {}

}
