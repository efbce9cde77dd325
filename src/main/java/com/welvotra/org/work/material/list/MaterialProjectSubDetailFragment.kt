/*
 * Creates or edits one sub-project (分部工程) and the quantities of the materials linked to it.
 * hasBundle reads the arguments and picks add or edit mode. onFirstUserVisible then wires up the
 * title bar, the list and the empty-state button. Choosing materials opens a chooser page, whose
 * result comes back through LiveEventBus and is merged into listMaterialModel. The adapter's
 * quantity fields write into those same items, and onSubmit turns them into a
 * MaterialSubProjectModel for the add or edit API.
 */
package com.welvotra.org.work.material.list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldEmptyButtonView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialModel
import com.welvotra.org.work.material.model.MaterialProjectListDetailModel.SubProjectVOListDTO
import com.welvotra.org.work.material.model.MaterialProjectModel
import com.welvotra.org.work.material.model.MaterialSubProjectModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

/**
 * 分部工程关联材料
 */
class MaterialProjectSubDetailFragment : BaseFragment() {

    lateinit var materialProjectModel: MaterialProjectModel
    lateinit var subProjectModel: SubProjectVOListDTO
    /**
     * -1 means add mode; any other value passed in the arguments means edit mode.
     */
    var layoutPosition = -1
    /**
     * checkList hands this list to the adapter, so quantities typed in the rows land on these
     * items, which onSubmit later reads.
     */
    var listMaterialModel = ArrayList<MaterialModel>()
    var isAdd = true

    override fun getFragmentViewRes(): Int {
        return R.layout.material_project_list_sub_detail_fragment
    }
    override fun onUserVisible() {
    }
    override fun onUserInvisible() {
    }
    override fun DetoryViewAndThing() {
    }
    override fun firstInitViews(view: View) {
    }

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        args.run {
            // Missing parcelables fall back to new empty models, so both lateinit fields are set
            // before any later use.
            materialProjectModel = getParcelable("materialProjectModel") ?: MaterialProjectModel()
            subProjectModel = getParcelable("subProjectModel") ?: SubProjectVOListDTO()
            layoutPosition = getInt("layoutPosition", -1)
            // With no "layoutPosition" key the default -1 applies and isAdd becomes true.
            isAdd = layoutPosition == -1
            listMaterialModel.addAll(subProjectModel.tenantSubProjectDetailVOList)
        }
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // 选中
        LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MATERIAL)
            .observe(this) {
                // The chooser's payload is cast without a check and becomes the new selection.
                val listNew = it as ArrayList<MaterialModel>
                // Quantities already entered are kept. If old item id 5 had materialNum 3 and the
                // new list holds id 5, the new item gets 3. Ids found only in the new list keep
                // their own value.
                listMaterialModel.forEach { old ->
                    listNew.find {
                        it.id == old.id
                    }?.run {
                        materialNum = old.materialNum
                    }
                }
                // The list is cleared and refilled rather than reassigned, so the same instance
                // stays shared with the adapter and onSubmit.
                listMaterialModel.clear()
                listMaterialModel.addAll(listNew)
                checkList(listMaterialModel)
            }
    }

    override fun onFirstUserVisible() {
        // The title and right-button text depend on the mode; the right button submits.
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault(if (isAdd) "新建分部工程" else "编辑分部工程材料清单")
            .setRightText(if (isAdd) "确定" else "完成") {
                onSubmit()
            }
            .view_layout_title_left.setOnNoDoublecClick {
                goBack()
            }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(baseContext)
        }
        view!!.findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).apply {
            setOnButtonClick(object : OnNoDoubleClickListener() {
                override fun onclick(v: View) {
                    goAddFragment()
                }
            })
        }
        // The submit text is visible only while the trimmed name is non-empty; "  " hides it.
        view!!.findViewById<EditText>(R.id.project_name).afterTextChanged {
            view!!.findViewById<GoldTitleLayout>(R.id.titleLayout)
                .view_layout_right_text.visibility =
                if (it.trim().isNotEmpty()) View.VISIBLE else View.GONE
        }
        // Edit mode fills in the stored name and list; add mode starts with an empty name.
        if (!isAdd) {
            initByValue()
        } else {
            view!!.findViewById<EditText>(R.id.project_name)
                .setText("")
        }
    }

    private fun initByValue() {
        // 赋值
        view!!.findViewById<EditText>(R.id.project_name)
            .setText(subProjectModel.subProjectName)
        checkList(listMaterialModel)
    }

    /**
     * An empty list shows the empty-state button; otherwise a new adapter is built over the given
     * list on each call. The list must be an ArrayList because of the cast.
     */
    fun checkList(mData: List<MaterialModel>) {
        if (mData.isNullOrEmpty()) {
            // 显示空布局
            view!!.findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            // 显示材料列表
            view!!.findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                (MaterialListAdapter(mData as ArrayList<MaterialModel>))
        }
    }


    /**
     * Passes the current selection to the chooser page; the result returns through the event
     * observed in initEventCallBack.
     */
    fun goAddFragment() {
        MaterialConfig.goFragment(baseContext, MaterialConfig.PAGE_TYPE_CHOOSE, listMaterialModel)
    }


    fun onSubmit() {
        // The loading dialog is kept in httpDialog and handed to the API call below.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        // Null ids from the models are sent as 0L, so in add mode a sub-project without an id is
        // submitted with id 0.
        val changeModel = MaterialSubProjectModel().apply {
            materialDetailedId = materialProjectModel.materialDetailedId?: 0L
            name = view!!.findViewById<EditText>(R.id.project_name).text.toString().trim()
            projectId = materialProjectModel.projectId?: 0L
            id = subProjectModel.subProjectId?: 0L
            orgId = materialProjectModel.orgId?: 0L
            // Builds one detail entry per selected material, carrying the quantity typed in its
            // row.
            subProjectDetailDtoList = listMaterialModel.map {
                MaterialSubProjectModel.SubProjectDetailDto().apply {
                    materialDetailedId = materialProjectModel.materialDetailedId?: 0L
                    materialId = it.id
                    materialNum = it.materialNum
                    orgId = materialProjectModel.orgId?: 0L
                    subProjectId = subProjectModel.subProjectId ?: 0L
                }
            }
        }
        // On success, posts the matching add or edit event, shows a toast and leaves the page.
        if (isAdd) {
            OpenMaterialApi.addMaterialSubProject(httpDialog, changeModel) {
                LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_ADD_SUB).post(true)
                ProBaseToastUtils.toast("新建成功")
                goBack()
            }
        } else {
            OpenMaterialApi.editMaterialSubProject(httpDialog, changeModel) {
                LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_SUB).post(true)
                ProBaseToastUtils.toast("编辑成功")
                goBack()
            }
        }
    }


    /************************************* adapter *************************************/
    inner class MaterialListAdapter(mData: ArrayList<MaterialModel>) :
        BaseSuperAdapter<MaterialModel>(baseContext, mData, R.layout.material_edit_num_list_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: MaterialModel) {
            // The bottom shadow is shown only on the last row.
            helper.setViewVisible(R.id.shadow_bottom, if (layoutPosition == mData.size - 1) View.VISIBLE else View.GONE)
            // Labels are 1-based: position 0 shows "材料1".
            helper.setText(R.id.material_title, "材料${layoutPosition + 1}")
            helper.setText(R.id.material_name, item.name ?: "")
            helper.setText(R.id.material_type, "材料类型：${item.typeDictName?: ""}")
            helper.setText(R.id.material_unit, item.untilDictName?: "")
            helper.findViewById<EditText>(R.id.material_num)
                .run {
                    // A recycled EditText may still hold the watcher of the item it showed before.
                    // Removing it first keeps the setText below from writing this text into that
                    // other item.
                    if (tag is TextWatcher) {
                        removeTextChangedListener(tag as TextWatcher)
                    }
                    // A null quantity is shown as 0.
                    setText((item.materialNum ?: 0).toString())
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            // Parses the trimmed text into the item's materialNum, with "0" as the
                            // fallback value given to BaseStringUtils.getDefaultValue.
                            item.materialNum = BaseStringUtils.getDefaultValue(s.toString().trim(), "0").toInt()
                        }
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    }.let { value: TextWatcher ->
                        addTextChangedListener(value)
                        // The watcher is stored in the tag so the next bind of this view can
                        // remove it.
                        tag = value
                    }
                }
            helper.findViewById<View>(R.id.material_del)
                .setOnNoDoublecClick {
                    // After removing the item, the list is checked again so the empty-state button
                    // appears once the last material is gone.
                    remove(item)
                    checkList(mData)
                }
            helper.findViewById<View>(R.id.sub_add)
                .setOnNoDoublecClick {
                    // Each row's add button opens the same chooser as the empty-state button.
                    goAddFragment()
                }
        }
    }
}
