/*
 * Shows every material of the current organization in one list, lets the user tick rows, and posts
 * the ticked models back over LiveEventBus. The arguments seed currSelectMaterialList. Each load
 * with dataCode 0 matches that selection against the loaded rows by id, so the selection then
 * holds the loaded row objects. Row taps and the bottom select-all toggle both flip isChecked and
 * add or remove the same model in currSelectMaterialList, then refresh the bottom count. The
 * confirm button posts the list and goes back, and an add event reloads the list.
 */
package com.welvotra.org.work.material.choose

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldChooseBottomView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.work.material.api.MaterialConfig
import com.welvotra.org.work.material.model.MaterialModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.project.commom.MyProjectConfig

class MaterialListChooseFragment: BaseRefreshFragment<MaterialModel>() {
    /**
     * The selection passed in through the arguments; it is read only in hasBundle, where it is
     * copied into the working list.
     */
    lateinit var selectMaterialList: ArrayList<MaterialModel>
    /**
     * Working selection that every toggle path edits and that the confirm button posts.
     */
    var currSelectMaterialList = ArrayList<MaterialModel>()
    var chooseBottomView:GoldChooseBottomView?=null

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // A missing argument gives an empty list, so the screen then starts with nothing selected.
        selectMaterialList = args.getParcelableArrayList<MaterialModel>("selectMaterialList") ?: ArrayList()
        currSelectMaterialList.addAll(selectMaterialList)
    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        //添加材料集合
        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_ADD")
            .observe(this, object : Observer<Any?> {
                override fun onChanged(t: Any?) {
                    // Reloads the list when a material is added, so the new row shows up and the
                    // selection is matched again in updateList.
                    refreshViewHelper?.getData(0,true)

                }

            })
    }

    override fun getHelper(): RefreshViewHelper<MaterialModel> {
        return object : RefreshViewHelper<MaterialModel>(baseContext) {
            override fun getRequstType(): Int = 0
            override fun getUrl(): String =URLUtils.getBaseUrl()+"/business/material/page"
            /**
             * The request asks for page 1 with a page size of 999, so one request loads the whole
             * list; select-all and the all-selected check then treat mData as the full set.
             */
            override fun getParam(): Array<Any?> = arrayOf(
                "orgId",MyProjectConfig.getOrgId(),
                "pageNum",1,
                "pageSize",999,
                "projectId",0L,

                )
            override fun getListAdapter(): BaseSuperAdapter<MaterialModel> =MaterialListAdapter()
            override fun isShowTopSpace(): Boolean =true
            override fun getShowTitle(): Boolean =true

            override fun getResultCode(): Array<String> = arrayOf("list")

            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault("材料列表").setRightText("新建",object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Opens the create screen; the new item reaches this list through the add
                        // event observed above.
                        this@MaterialListChooseFragment.goNav(R.id.action_materialListChooseFragment_to_materialAddFragment)
                    }
                }).view_layout_title_left.setOnNoDoublecClick({
                    activity?.onBackPressed()
                })
            }

            override fun initBottom(view:View){
                super.initBottom(view)
                chooseBottomView=GoldChooseBottomView(this@MaterialListChooseFragment.baseContext)
                default_bottom.addView(chooseBottomView)
                // Selecting all adds only rows that are not yet checked, and deselecting removes
                // only checked rows, so no model is added twice. For example, with 5 rows and 2
                // checked, selecting all adds 3 and the count becomes 5.
                chooseBottomView?.setOnSelectListener {
                    if (it){
                        mData.forEachIndexed { index, materialModel ->
                            if (materialModel.isChecked==false){
                                materialModel.isChecked=true
                                currSelectMaterialList.add(materialModel)
                                adapter.notifyItemChanged(index)

                            }
                        }
                    }else{
                        mData.forEachIndexed { index, materialModel ->
                            if (materialModel.isChecked==true){
                                materialModel.isChecked=false
                                currSelectMaterialList.remove(materialModel)
                                adapter.notifyItemChanged(index)
                            }
                        }
                    }
                    chooseBottomView?.setChooseList(currSelectMaterialList.size,"已选 ${currSelectMaterialList.size} 种材料")

                }
                chooseBottomView?.setOnButtonClick {
                    // Posts the working list itself, then leaves the screen.
                    LiveEventBus.get<Any>(MaterialConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MATERIAL)
                        .post(currSelectMaterialList)
                    activity?.onBackPressed()
                }
            }

            override fun updateList(dataCode: Int) {
                //获取已选中的，跟列表对比
                if (dataCode==0){
                    // Matches the selection to the new rows. If 3 ids were selected and only 2 of
                    // them are in the loaded list, the selection becomes those 2 loaded objects;
                    // the missing id is dropped and every other row is unticked.
                    val willSaveList=arrayListOf<MaterialModel>()
                    list.forEach { model->
                        if (currSelectMaterialList.find {
                                it.id==model.id
                            }!=null){
                            willSaveList.add(model)
                            model.isChecked=true
                        }else{
                            model.isChecked=false

                        }
                    }
                    currSelectMaterialList.clear()
                    currSelectMaterialList.addAll(willSaveList)
                }
                // The count is refreshed on every load, including when dataCode is not 0 and the
                // selection was left as it was.
                chooseBottomView?.setChooseList(currSelectMaterialList.size,"已选 ${currSelectMaterialList.size} 种材料")

                // This call runs after isChecked and the selection have been updated for the
                // loaded rows.
                super.updateList(dataCode)
            }
        }
    }

    inner class MaterialListAdapter : BaseSuperAdapter<MaterialModel>(
        baseContext,
        refreshViewHelper?.mData,
        R.layout.material_list_item
    ) {
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: MaterialModel
        ) {
            // The depth block is hidden and the choose block is shown, so this row layout works as
            // a picker.
            helper.setViewVisible(R.id.layout_item_depth, View.GONE)//层级
            helper.setViewVisible(R.id.layout_item_choose, View.VISIBLE)

            var layout_item = helper.findViewById<View>(R.id.layout_item_depth)
            layout_item.layoutRoundBackWithBack(Color.WHITE)

            helper.setText(R.id.material_name3, item.name.orEmpty())
            helper.setText(
                R.id.material_model3,
                "材料规格：" + item.model.orEmpty()
            )
            helper.setText(
                R.id.material_type3,
                "材料类型：" + item.typeDictName.orEmpty()
            )
            helper.setRoundImageByUrl(
                R.id.material_head3,
                item.materialImg.orEmpty(),
                R.mipmap.default_no_image_material
            )

            // The tick icon follows isChecked at bind time, so rows changed by select-all show the
            // right icon when notifyItemChanged rebinds them.
            helper.setImageResource(
                R.id.choose_img,
                if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no
            )
            helper.itemView.setOnNoDoublecClick {
                // The flag and the selection are changed together, which keeps
                // currSelectMaterialList in line with the ticked rows.
                item.isChecked=!item.isChecked
                if (item.isChecked){
                    currSelectMaterialList.add(item)
                }else{
                    currSelectMaterialList.remove(item)
                }
                // The icon is set directly on this holder, so a tap does not rebind the whole row.
                helper.setImageResource(
                    R.id.choose_img,
                    if (item.isChecked) R.mipmap.icon_select_yes else R.mipmap.icon_select_no
                )
                //判断是否全选
                chooseBottomView?.changeSelect(currSelectMaterialList.size==mData.size)
                // The count text reuses the format from the other two paths, so all of them show
                // the same label.
                chooseBottomView?.setChooseList(currSelectMaterialList.size,"已选 ${currSelectMaterialList.size} 种材料")
            }
        }
    }
}
