/*
 * Shows one project's material list. It reads a project model and a list position from the
 * arguments, fetches the project's detail by id, and fills the header with the name, manager,
 * initiator, creation time and a status badge coloured by state. Each sub-project is a row holding
 * its own nested list of materials, and taps open the sub-project page. When a sub-project is
 * added, edited or deleted, the page posts its layoutPosition on the edit-list channel so the
 * opening list can update that row, then reloads quietly. hasBundle must run before
 * onFirstUserVisible, because the first load reads materialProjectModel.
 */
package com.welvotra.org.work.material.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvotra.org.R
import com.welvotra.org.base.util.getParamsBundle
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldEmptyButtonView
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialModel
import com.welvotra.org.work.material.model.MaterialProjectListDetailModel
import com.welvotra.org.work.material.model.MaterialProjectModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.listener.OnNoDoubleClickListener
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.view.BaseDotView

/**
 * 材料清单 项目材料清单
 */
class MaterialProjectDetailFragment : BaseFragment() {
    /**
     * Row index of this project in the page that opened it, or -1 when the argument is absent; it
     * is only sent back as the payload of the edit-list event.
     */
    var layoutPosition = -1

    override fun getFragmentViewRes() = R.layout.material_project_list_detail_fragment
    override fun firstInitViews(view: View) {

    }

    /**
     * Read by getDetail for the project id, and passed on by every navigation from this page.
     */
    lateinit var materialProjectModel: MaterialProjectModel

    //获取数据
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing parcelable falls back to a default-constructed model, so the lateinit property
        // is still assigned.
        materialProjectModel = args.getParcelable("materialProjectModel") ?: MaterialProjectModel()
        layoutPosition = args.getInt("layoutPosition", -1)
    }


    override fun initEventCallBack() {
        super.initEventCallBack()
        // Both observers are bound to this fragment's lifecycle. Each one relays the change upward
        // by posting layoutPosition, then reloads without the loading dialog.
        LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_ADD_SUB).observe(
            this,
            object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_LIST)
                        .post(layoutPosition)
                    getDetail(false)
                }
            })
        // Same handling for an edited sub-project as for an added one.
        LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_SUB).observe(
            this,
            object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_LIST)
                        .post(layoutPosition)
                    getDetail(false)
                }

            })
    }


    override fun onFirstUserVisible() {
        // Views are wired here rather than in firstInitViews, so title, button and list setup run
        // together with the first load.
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout)
            .setDefault("项目材料清单详情").view_layout_title_left.setOnNoDoublecClick {
                goBack()
            }
        // The empty-state button leads to the add flow, just like the footer on the last
        // sub-project row.
        requireView()
            .findViewById<GoldEmptyButtonView>(R.id.emptyButtonView)
            .setOnButtonClick(object : OnNoDoubleClickListener() {
                override fun onclick(v: View) {
                    goAddSub()
                }

            })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The outer list only gets its layout manager here; initByValue sets its adapter once data
        // arrives.
        recyclerView.layoutManager = LinearLayoutManager(baseContext)

        // The first load shows the loading dialog; later reloads pass false.
        getDetail()
    }

    /**
     * isShow only decides whether the loading dialog is opened; httpDialog is handed to the
     * request either way, and the callback renders the returned detail.
     */
    private fun getDetail(isShow: Boolean = true) {
        if (isShow)
            httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenMaterialApi.getMaterialListDetail(
            httpDialog, materialProjectModel.projectId
        ) {
            initByValue(it)
        }
    }

    /**
     * Rebuilds the whole page from one response. Null text fields become empty strings, and the
     * list adapter is replaced rather than updated, so each reload discards the old rows.
     */
    private fun initByValue(it: MaterialProjectListDetailModel) {
        requireView().findViewById<TextView>(R.id.project_name)
            ?.setText(it.projectName ?: "")
        requireView().findViewById<TextView>(R.id.project_manager_userName)
            ?.setText("${it.projectManger ?: ""}-项目经理")
        // The avatar falls back to a fixed placeholder name when the manager name is empty.
        requireView().findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead)
            ?.setName(
                it.avatar ?: "", it.projectManger.ifEmpty {
                    "示例新用户"
                }
            )
        requireView().findViewById<TextView>(R.id.list_create_user)
            ?.setText("清单发起人：${it.initiator ?: ""}")
        // A missing createTime is formatted from 0L.
        requireView().findViewById<TextView>(R.id.list_create_time)
            ?.setText(
                "发起日期：${
                    BaseDateUtils.getStringByFormat(
                        it.createTime ?: 0L,
                        BaseDateUtils.dateFormatYMDHMofChinese
                    )
                }"
            );
        // The text colour, dot colour and badge background all come from the same state, so the
        // three stay in step.
        val color = ProjectConfig.getProjectColor(
            it.state
        )
        val bgColor = ProjectConfig.getProjectBgColor(
            it.state
        )
        requireView().findViewById<BaseDotView>(R.id.dot_view)?.run {
            setDotViewColor(color)
        }
        requireView().findViewById<TextView>(R.id.project_status)
            ?.run {
                text = ProjectConfig.getProjectStatus(it.state)

                setTextColor(color)

                layout2CircleBackWithColor(bgColor)
            }

        // A null or empty sub-project list shows the add button instead of the list; after either
        // branch exactly one of the two views is visible.
        if (it.subProjectVOList.isNullOrEmpty()) {
            requireView().findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).visibility =
                View.VISIBLE;
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                View.GONE;
        } else {
            requireView().findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).visibility =
                View.GONE;
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                View.VISIBLE;
            // delSub later removes rows through this adapter, without refetching.
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .adapter =
                MaterialProjectListSubAdapter(it.subProjectVOList as ArrayList<MaterialProjectListDetailModel.SubProjectVOListDTO>)
        }
    }

    /**
     * Opens the sub-project page with only the project model, without subProjectModel or
     * layoutPosition; the empty-state button and the last row's footer use it.
     */
    fun goAddSub() {
        goNav(
            R.id.action_materialProjectDetailFragment_to_materialProjectSubDetailFragment,
            getParamsBundle(
                "materialProjectModel" to materialProjectModel
            )
        )
    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {
        // a sub-project added or changed while this page was behind the sub-project page shows on return
        getDetail(false)
    }


    override fun DetoryViewAndThing() {

    }


    /**
     * Asks for confirmation first; only the confirm button sends the removal. On success it
     * notifies the opening list, drops the item from the current adapter and, if no rows remain,
     * switches to the empty state.
     */
    fun delSub(item: MaterialProjectListDetailModel.SubProjectVOListDTO) {
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext, "删除分部工程",
            "确认直接删除该分部工程？",
            null,
            object : OnButtonListener {
                override fun onClick() {
                    httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                    OpenMaterialApi.removeMaterialSubProject(
                        httpDialog, item.subProjectId
                    ) {
                        //请求成功
                        ProBaseToastUtils.toast("删除成功")
                        LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_EDIT_LIST)
                            .post(layoutPosition)
                        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseSuperAdapter<MaterialProjectListDetailModel.SubProjectVOListDTO>).remove(
                            item
                        )
                        // The adapter is looked up again after the removal, so the emptiness check
                        // sees the list without the deleted item.
                        run {
                            if ((requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseSuperAdapter<MaterialProjectListDetailModel.SubProjectVOListDTO>).mData.isNullOrEmpty()) {
                                requireView().findViewById<GoldEmptyButtonView>(R.id.emptyButtonView).visibility =
                                    View.VISIBLE;
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                    View.GONE;
                            }
                        }
                    }
                }
            })
    }

    /**
     * One row per sub-project. Inside onBind the layoutPosition parameter shadows the fragment's
     * field of the same name, so navigation from a row passes the row index, not the project's
     * position.
     */
    inner class MaterialProjectListSubAdapter(mData: ArrayList<MaterialProjectListDetailModel.SubProjectVOListDTO>) :
        BaseSuperAdapter<MaterialProjectListDetailModel.SubProjectVOListDTO>(
            baseContext,
            mData,
            R.layout.material_project_list_sub_item
        ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: MaterialProjectListDetailModel.SubProjectVOListDTO
        ) {
            helper.run {
                // Only the last row shows the add footer: with 3 sub-projects, rows 0 and 1 hide
                // it and row 2 (2 == 3 - 1) shows it.
                setViewVisible(
                    R.id.layout_bottom,
                    if (layoutPosition == mData.size - 1) View.VISIBLE else View.GONE
                );
                // Titles count from 1, so row 0 is titled with 1.
                setText(R.id.sub_title, "分部工程材料清单明细${layoutPosition + 1}");
                setText(R.id.sub_name, item.subProjectName)
                // The nested list gets a new layout manager and adapter on every bind, so a
                // recycled row never keeps the previous sub-project's materials.
                itemView.findViewById<RecyclerView>(R.id.recyclerView)
                    .run {
                        layoutManager = LinearLayoutManager(baseContext);
                        // A null material list becomes an empty one. Tapping any material opens
                        // this sub-project's page with the row index, but without the fragment id
                        // that a row tap adds.
                        adapter = MaterialListAdapter(
                            item.tenantSubProjectDetailVOList as ArrayList<MaterialModel>?
                                ?: arrayListOf()
                        ) {
                            goNav(
                                R.id.action_materialProjectDetailFragment_to_materialProjectSubDetailFragment,
                                getParamsBundle(
                                    "subProjectModel" to item,
                                    "layoutPosition" to layoutPosition,
                                    "materialProjectModel" to materialProjectModel
                                )
                            )
                        }
                    }
                itemView.findViewById<View>(R.id.sub_del)
                    ?.setOnNoDoublecClick {
                        delSub(item)
                    }
                itemView.findViewById<View>(R.id.layout_bottom)
                    ?.setOnNoDoublecClick {
                        goAddSub()
                    }
                // Tapping the row itself also sends this fragment's id under "id", alongside the
                // same three arguments as a material tap.
                itemView.setOnNoDoublecClick {
                    goNav(
                        R.id.action_materialProjectDetailFragment_to_materialProjectSubDetailFragment,
                        getParamsBundle(
                            "id" to this@MaterialProjectDetailFragment.id,
                            "subProjectModel" to item,
                            "layoutPosition" to layoutPosition,
                            "materialProjectModel" to materialProjectModel
                        )
                    )
                }
            }
        }
    }


    /**
     * Display-only material rows. Every bind hides the edit layout and shows the display layout,
     * and every row tap runs the single callback given by the owning sub-project row.
     */
    inner class MaterialListAdapter(
        mData: ArrayList<MaterialModel>,
        var onNoDoubleClickListener: () -> Unit
    ) : BaseSuperAdapter<MaterialModel>(baseContext, mData, R.layout.material_list_item) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: MaterialModel
        ) {
            helper.run {
                setViewVisible(R.id.layout_item, View.GONE);
                setViewVisible(R.id.layout_item_show, View.VISIBLE);
                setText(R.id.material_name2, item.name ?: "");
                setText(R.id.material_model2, "材料类型：${item.typeDictName ?: ""}");
                // Quantity and unit are joined with no space between them, and a missing value
                // prints as empty.
                setText(R.id.material_type2, "材料数量：${item.materialNum ?: ""}${item.untilDictName ?: ""}");
                itemView.setOnNoDoublecClick {
                    onNoDoubleClickListener.invoke()
                }
            }
        }
    }
}
