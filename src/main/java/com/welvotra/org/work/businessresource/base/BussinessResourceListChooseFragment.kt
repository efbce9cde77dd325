/*
 * Shows a refreshable list of business resources of one type and lets the user pick several of
 * them, one by one or all at once from a bottom bar, then go back and hand the picks to whoever
 * listens on liveKey. hasBundle reads the resource type, event key and any earlier selection, and
 * the type decides the request URL, title, row icon and relation label. currSelectMaterialList is
 * the working selection. The select-all listener, the row click handler and updateList all change
 * it and keep each model's isChecked flag in step with it.
 */
package com.welvotra.org.work.businessresource.base

import android.os.Bundle
import android.view.View
import com.welvotra.org.R
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldChooseBottomView
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseAppUtils
import com.xx.base.project.commom.MyProjectConfig

class BussinessResourceListChooseFragment : BaseRefreshFragment<BussinessRecourceModel>() {

    var chooseBottomView: GoldChooseBottomView? = null

    var isChoose = false

    /**
     * Earlier selection from the bundle, used only to seed currSelectMaterialList. It is lateinit,
     * so reading it before hasBundle runs throws.
     */
    lateinit var selectMaterialList: ArrayList<BussinessRecourceModel>
    /**
     * Working selection shared by the bottom bar, the row clicks and updateList. It is the list
     * posted on confirm.
     */
    var currSelectMaterialList = ArrayList<BussinessRecourceModel>()

    var resourceType: Int = BussinessResourceConfig.RESOURCE_BUILD
    var titleText: String = ""
    var baseUrl: String = ""
    var itemImg: Int = R.mipmap.business_resource_build
    var itemRelationName: String = ""

    var liveKey = "liveKey"

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing key gives 0, not the field's initial RESOURCE_BUILD.
        resourceType = args.getInt("resourceType", 0)
        liveKey = args.getString("liveKey", BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE)
        titleText = BussinessResourceConfig.getTypeName(resourceType)
        baseUrl = BussinessResourceConfig.getListUrl(resourceType)
        itemImg = BussinessResourceConfig.getItemImg(resourceType)
        itemRelationName = BussinessResourceConfig.getItemRelationName(resourceType)

        // A missing "selectList" falls back to an empty list, so the screen opens with nothing
        // selected.
        selectMaterialList = args.getParcelableArrayList("selectList") ?: ArrayList()

        currSelectMaterialList.addAll(selectMaterialList)
    }

    override fun getHelper(): RefreshViewHelper<BussinessRecourceModel> {
        return object : RefreshViewHelper<BussinessRecourceModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + baseUrl
            }

            /**
             * Parameters go as alternating key and value entries, and each request asks for up to
             * 999 rows.
             */
            override fun getParam(): Array<out Any?> {
                return arrayOf<Any>(
                    "orgId",
                    MyProjectConfig.getOrgId(),
                    "pageNum",
                    page,
                    "pageSize",
                    999
                )
            }

            override fun getResultCode(): Array<out String?>? {
                return arrayOf<String?>("list")
            }

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("${titleText}列表")
                titleLayout.view_layout_title_left.setOnNoDoublecClick {
                    activity?.onBackPressed()
                }


            }

            override fun initBottom(view: View?) {
                super.initBottom(view)
                chooseBottomView = GoldChooseBottomView(baseContext)
                default_bottom.addView(chooseBottomView)

                // Checking select-all marks every row of mData that is still unchecked and appends
                // it; unchecking clears every checked row and removes it. Only rows whose flag
                // changes are touched, so rows already selected are not added twice, and only
                // those rows are redrawn.
                chooseBottomView?.setOnSelectListener(fun(checked) {
                    if (checked) {
                        mData.forEachIndexed { index, materialListModel ->
                            if (!materialListModel.isChecked) {
                                materialListModel.isChecked = true
                                currSelectMaterialList.add(materialListModel)
                                adapter.notifyItemChanged(index)
                            }
                        }
                    } else {
                        mData.forEachIndexed { index, materialListModel ->
                            if (materialListModel.isChecked) {
                                materialListModel.isChecked = false
                                currSelectMaterialList.remove(materialListModel)
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                    // The label depends on the type: with 3 selected it reads "已选 3 家供应商" for
                    // suppliers and "已选 3" for any other type.
                    chooseBottomView?.setChooseList(currSelectMaterialList.size,if(resourceType==BussinessResourceConfig.RESOURCE_SUPPLIER) "已选 ${currSelectMaterialList.size} 家供应商" else "已选 ${currSelectMaterialList.size}")
                })
                // Confirm closes the screen, then posts the whole current selection under liveKey.
                chooseBottomView?.setOnButtonClick {
                    activity?.onBackPressed()
                    LiveEventBus.get<ArrayList<BussinessRecourceModel>>(liveKey)
                        .post(currSelectMaterialList)
                }

            }

            override fun getListAdapter(): BaseSuperAdapter<BussinessRecourceModel>? {
                return MaterialListAdapter()
            }


            override fun updateList(dataCode: Int) {
                // A dataCode of 0 means a refresh, so the selection is rebuilt against the newly
                // loaded list. Each loaded item whose id matches a selected one is checked, and
                // the loaded object replaces the old one; every other loaded item is unchecked.
                // Selected items missing from the new list are dropped. For example, a selection
                // with ids {1, 5} and a loaded list with ids {1, 2} leave the selection as the
                // loaded item 1; item 2 is unchecked and 5 disappears.
                if (dataCode == 0) {
                    //刷新，做选中判断处理
                    var list = ArrayList<BussinessRecourceModel>()
                    this.list.forEach { localData ->
                        val find = run breaking@{
                            currSelectMaterialList.forEach { selectData ->
                                if (selectData.id == localData.id) {
                                    return@breaking selectData
                                }
                            }
                            null
                        }
                        if (find != null) {
                            list.add(localData)
                            localData.isChecked = true
                        } else {
                            localData.isChecked = false
                        }
                    }
                    currSelectMaterialList.clear()
                    currSelectMaterialList.addAll(list)
                }

                // Runs for every dataCode, so the count label always matches the selection after a
                // load.
                chooseBottomView?.setChooseList(currSelectMaterialList.size,if(resourceType==BussinessResourceConfig.RESOURCE_SUPPLIER) "已选 ${currSelectMaterialList.size} 家供应商" else   "已选 ${currSelectMaterialList.size}")


                super.updateList(dataCode)

            }

            override fun getRequstType(): Int {
                return 0
            }

            override fun getShowTitle(): Boolean {
                return true
            }

            override fun isShowTopSpace(): Boolean {
                return true
            }

        }
    }

    /**
     * Binds to refreshViewHelper.mData, the same list the select-all listener walks, so flags
     * changed there show up here.
     */
    inner class MaterialListAdapter :
        BaseSuperAdapter<BussinessRecourceModel>(baseContext, refreshViewHelper.mData, R.layout.work_bussinessrecource_choose_item) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: BussinessRecourceModel) {


            val name = item.name
            helper.setText(R.id.tv_name, name?:"")

            helper.setImageResource(R.id.business_img, itemImg)
            helper.setText(R.id.relationName, itemRelationName)
            helper.setText(R.id.contacts_name, item.contactName ?: "")
            helper.setText(R.id.contacts_phone, item.contactPhone ?: "")
            // Tapping the number dials contactPhone. The number view is hidden when contactPhone
            // is null or empty.
            helper.setOnClickListener(R.id.contacts_phone) { BaseAppUtils.callPhone(context, item.contactPhone ?: "") }
            helper.setText(R.id.customer_amount, "${item.number ?: 0}")
            helper.setViewVisible(
                R.id.contacts_phone,
                if (item.contactPhone.isNullOrEmpty()) View.GONE else View.VISIBLE
            )


            // The icon comes from the model's isChecked flag, so rows bound again after a
            // select-all or refresh show the flag set there.
            helper.setImageResource(R.id.choose_img, if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no)

            // A row tap flips the flag, adds or removes the item and redraws only this row's icon.
            // Select-all then shows as checked only when the selection size equals the row count;
            // for example, 4 rows with 4 selected gives true, and 4 rows with 3 selected gives
            // false.
            helper.itemView.setOnNoDoublecClick {
                item.isChecked = !item.isChecked
                if (item.isChecked) {
                    currSelectMaterialList.add(item)
                } else {
                    currSelectMaterialList.remove(item)
                }

                helper.setImageResource(R.id.choose_img, if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no)

                chooseBottomView?.changeSelect(if (currSelectMaterialList.size == mData.size) true else false)
                chooseBottomView?.setChooseList(currSelectMaterialList.size,if(resourceType==BussinessResourceConfig.RESOURCE_SUPPLIER) "已选 ${currSelectMaterialList.size} 家供应商" else   "已选 ${currSelectMaterialList.size}")
            }


        }
    }


}
