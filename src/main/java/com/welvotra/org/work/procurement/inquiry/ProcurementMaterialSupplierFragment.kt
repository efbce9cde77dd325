/*
 * Lets the user pick several suppliers from the organisation's list and sends the picks back over
 * an event bus. hasBundle reads the bus key and any earlier selection from the arguments and fills
 * the supplier-specific fields; the helper's URL and the adapter's row icon and label read those
 * fields. After a load, updateList checks each row whose id matches an earlier pick and cuts the
 * selection down to those rows. Row taps and the select-all control change each model's isChecked
 * flag and currSelectMaterialList together, and the confirm button posts the list to liveKey and
 * leaves.
 */
package com.welvotra.org.work.procurement.inquiry

import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldChooseBottomView
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.commom.MyProjectConfig

/**
 * 选择供应商
 */
class ProcurementMaterialSupplierFragment : BaseRefreshFragment<BussinessRecourceModel>() {
    var chooseBottomView: GoldChooseBottomView? = null
    /**
     * Set only in hasBundle, so reading it before that throws; it keeps the incoming selection
     * unchanged.
     */
    lateinit var selectMaterialList: ArrayList<BussinessRecourceModel>
    /**
     * Working selection shared by the tap handler, the select-all handler, updateList and the
     * confirm button.
     */
    var currSelectMaterialList: ArrayList<BussinessRecourceModel> = arrayListOf()


    //插入传值
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        resourceType = BussinessResourceConfig.RESOURCE_SUPPLIER
        // With no "liveKey" argument, results go to the choose-more key.
        liveKey = args.getString("liveKey", BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE)
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        baseUrl = BussinessResourceConfig.getListUrl(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName = BussinessResourceConfig.getItemRelationName(resourceType)
        // A missing "selectList" gives an empty list, so no row starts checked.
        selectMaterialList =
            args.getParcelableArrayList<BussinessRecourceModel>("selectList") ?: arrayListOf()
        // Copies the elements, so adding to or removing from currSelectMaterialList leaves
        // selectMaterialList as it was.
        currSelectMaterialList.addAll(selectMaterialList)

    }


    /**
     * Building defaults; hasBundle replaces them all with supplier values.
     */
    var resourceType = BussinessResourceConfig.RESOURCE_BUILD
    var titleText = ""
    var baseUrl: String = ""
    var itemImg: Int = R.mipmap.business_resource_build
    var itemRelationName: String = ""
    override fun getHelper(): RefreshViewHelper<BussinessRecourceModel> = object : RefreshViewHelper<BussinessRecourceModel>(baseContext) {
            override fun getUrl(): String = URLUtils.getBaseUrl() + baseUrl

            // Alternating key and value pairs; pageSize 999 asks for up to 999 suppliers per page.
            override fun getParam(): Array<Any> =
                arrayOf(
                    "orgId",
                    MyProjectConfig.getOrgId(),
                    "pageNum",
                    page,
                    "pageSize",
                    999

                )

            override fun getResultCode(): Array<String> =
                arrayOf("list")

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("${titleText}列表")
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    // Back posts null on the close key and leaves without sending the selection.
                    LiveEventBus.get<Any>("KEY_PROCUREMENT_CLOSE_MATERIAL_INQUIRY").post(null)
                    goBack()
                }
            }

            override fun getShowTitle(): Boolean = true

            override fun isShowTopSpace(): Boolean = true

            override fun getRequstType(): Int = 0
            override fun initBottom(view: View) {
                super.initBottom(view)
                chooseBottomView = GoldChooseBottomView(baseContext)
                default_bottom.addView(chooseBottomView)
                // true checks every unchecked row and appends it, false unchecks every checked row
                // and removes it; rows already in the target state are skipped, so no row is added
                // twice. Example: 5 rows with 2 checked, select all adds 3 and the count reads 5.
                chooseBottomView?.setOnSelectListener {
                    if (it) {
                        mData.forEachIndexed { index, bussinessRecourceModel ->
                            if (!bussinessRecourceModel.isChecked) {
                                bussinessRecourceModel.isChecked = true
                                currSelectMaterialList.add(bussinessRecourceModel)
                                adapter.notifyItemChanged(index)
                            }

                        }
                    } else {
                        mData.forEachIndexed { index, bussinessRecourceModel ->
                            if (bussinessRecourceModel.isChecked) {
                                bussinessRecourceModel.isChecked = false
                                // remove drops the first element equal to this row.
                                currSelectMaterialList.remove(bussinessRecourceModel)
                                adapter.notifyItemChanged(index)
                            }

                        }
                    }

                    chooseBottomView?.setChooseList(
                        currSelectMaterialList.size,
                        "已选 ${currSelectMaterialList.size} 家" + "供应商"
                    )
                }

                chooseBottomView?.setOnButtonClick {
                    // Posts the selection list object itself, not a copy.
                    LiveEventBus.get<Any>(liveKey).post(currSelectMaterialList)
                    goBack()
                }

                // Compares sizes only, so 0 selected of 0 rows also shows as all selected.
                chooseBottomView?.changeSelect(currSelectMaterialList.size == mData.size);
            }

            override fun getListAdapter(): BaseSuperAdapter<BussinessRecourceModel> =
                MaterialListAdapter()

            override fun updateList(dataCode: Int) {

                // Only dataCode 0 rebuilds the selection; other codes just refresh the count and
                // pass on.
                if (dataCode == 0) {
                    val intersectModels = mutableListOf<BussinessRecourceModel>()
                    // Example: earlier picks with ids 3, 7 and 9, loaded rows with ids 3 and 7;
                    // both rows get checked, the selection becomes those two row objects, id 9 is
                    // dropped and the count reads 2.
                    list.forEach { modelOld ->
                        val model = currSelectMaterialList.find {
                            it.id == modelOld.id
                        }
                        if (model != null) {
                            intersectModels.add(modelOld)
                            modelOld.isChecked = true
                        } else {
                            modelOld.isChecked = false
                        }

                    }

                    // Replacing the picks with the loaded row objects makes the selection hold the
                    // same instances that the tap and select-all handlers later add and remove.
                    currSelectMaterialList.clear()
                    currSelectMaterialList.addAll(intersectModels)
                }


                chooseBottomView?.setChooseList(
                    currSelectMaterialList.size,
                    "已选 ${currSelectMaterialList.size} 家" + "供应商"
                )

                // Called after the isChecked flags are set.
                super.updateList(dataCode)
            }


        }
    var liveKey = "liveKey"

    /**
     * Built over the helper's mData list; if refreshViewHelper is null at that point, the adapter
     * gets null data.
     */
    inner class MaterialListAdapter() : BaseSuperAdapter<BussinessRecourceModel>(
        baseContext,
        refreshViewHelper?.mData,
        R.layout.work_bussinessrecource_choose_item
    ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: BussinessRecourceModel
        ) {
            helper.setText(R.id.business_name, item.name ?: "")
            helper.setImageResource(R.id.business_img, itemImg)
            helper.setText(R.id.business_type, itemRelationName)
            helper.setText(R.id.v_contact_name, item.contactName ?: "")
            helper.setText(R.id.v_code, item.contactPhone ?: "")
            helper.setOnClickListener(
                R.id.v_code
            ) { BaseAppUtils.callPhone(context, item.contactPhone ?: "") }

            // A null number shows as 0.
            helper.setText(R.id.business_count, (item.number ?: 0).toString())
            // The phone view is hidden when there is no number, so its call listener cannot be
            // reached.
            helper.setViewVisible(
                R.id.v_code,
                if (item.contactPhone.isNullOrEmpty()) View.GONE else View.VISIBLE
            )

            helper.setImageResource(
                R.id.choose_img,
                if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no
            )

            // Toggles the row, updates its icon in place instead of notifying the adapter, then
            // sets the select-all state by comparing the selection size with the row count.
            helper.itemView.setOnNoDoublecClick {
                item.isChecked = !item.isChecked
                if (item.isChecked) {
                    currSelectMaterialList.add(item)
                } else {
                    currSelectMaterialList.remove(item)
                }
                helper.setImageResource(
                    R.id.choose_img,
                    if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no
                )
                chooseBottomView?.changeSelect(currSelectMaterialList.size == mData.size)
                chooseBottomView?.setChooseList(
                    currSelectMaterialList.size,
                    "已选 ${currSelectMaterialList.size} 家" + "供应商"
                )
            }
        }
    }


}
