/*
 * Shows one material's details, fetched by the id passed in the bundle, and lets the user delete
 * it or open its edit page unless the bundle asks for view-only mode. hasBundle stores the
 * arguments, then onFirstUserVisible wires the buttons, hides them in view-only mode and starts
 * the fetch. The fetch callback and the edit event both replace the shared materialModel and call
 * initByValue, which fills the text fields and image grid. A successful delete posts a removal
 * event and navigates back.
 */
package com.welvotra.org.work.material

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils

class MaterialDetailFragment : BaseFragment() {

    /**
     * Set only by the fetch result or the edit event, so the click handlers and onUserVisible
     * check isInitialized and do nothing before data arrives.
     */
    lateinit var materialModel: MaterialModel
    var listPicPath = ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>()
    var id = 0L
    var layoutPosition = -1
    var onlyShow = false
    /**
     * Missing keys fall back to id 0, position -1 and editable mode.
     */
    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        id = bundle.getLong("id", 0L)
        layoutPosition = bundle.getInt("layoutPosition", -1)
        onlyShow = bundle.getBoolean("onlyShow", false)
    }

    override fun firstInitViews(view: View) {

    }

    override fun initEventCallBack() {
        super.initEventCallBack()
        // Observing with this fragment as lifecycle owner ties the subscription to the fragment's
        // lifecycle.
        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_EDIT").observe(this) {
            // The event carries an array whose first element is the edited model
            materialModel = (it as Array<Any>)[0] as MaterialModel
            initByValue()
        }
    }

    override fun getFragmentViewRes(): Int {
        return com.welvotra.org.R.layout.material_detail_fragment
    }

    override fun onFirstUserVisible() {
        // Runs only on first visibility, so the listeners are attached once.
        view!!.findViewById<GoldTitleLayout>(com.welvotra.org.R.id.titleLayout).setStatuBarView()
        view!!.findViewById<TextView>(com.welvotra.org.R.id.layout_del).setOnNoDoublecClick {
            if (::materialModel.isInitialized) del(materialModel)
        }
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_edit).setOnNoDoublecClick {
            if (!::materialModel.isInitialized) return@setOnNoDoublecClick
            // The edit page gets the current model as a Parcelable through the shared myBundle.
            myBundle.putParcelable("materialModel", materialModel)
            goNav(
                com.welvotra.org.R.id.action_materialDetailFragment_to_materialEditRemarkFragment,
                myBundle
            )
        }
        if (onlyShow) {
            arrayListOf<View>(
                    view!!.findViewById<TextView>(com.welvotra.org.R.id.layout_del),
                    view!!.findViewById<TextView>(com.welvotra.org.R.id.material_edit)
                ).hideView()

        }

        getMaterialDetail()
    }


    fun getMaterialDetail() {
        // The loading dialog is handed to the API call, which owns its dismissal.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        OpenMaterialApi.getMaterialDetail(httpDialog, id) {
            materialModel = it
            initByValue()
        }
    }

    /**
     * Null fields are shown as empty text rather than the word null.
     */
    private fun initByValue() {
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_code).text =
            materialModel.materialNo ?: ""
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_name).text =
            materialModel.name ?: ""
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_mode).text =
            materialModel.model ?: ""
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_unit).text =
            materialModel.untilDictName ?: ""
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_type).text =
            materialModel.typeDictName ?: ""
        view!!.findViewById<TextView>(com.welvotra.org.R.id.material_remark).text =
            materialModel.remark ?: ""
        // Clearing first makes repeated calls replace the images: a model with 2 images rendered
        // twice still shows 2, not 4.
        listPicPath.clear()
        for (model in materialModel.tenantMaterialImgVOList) {
            listPicPath.add(GoldImageGirdLayout.ImageGirdLayoutModel(model.url))
        }
        view!!.findViewById<GoldImageGirdLayout>(com.welvotra.org.R.id.girdLayout).setType(0)
            .setData(listPicPath)

    }


    fun del(item: MaterialModel) {

        // The first action lambda is empty, so that button only closes the dialog; the second one
        // performs the removal.
        ProBaseDialogUtils.showMyWarnDialog(
            baseContext,
            "删除材料",
            "确认删除材料，删除后此材料将在所有的项目材料清单中移除，请汇报后谨慎操作!",
            "取消",
            "删除",
            {
            },
            {

                httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                // The removal is scoped by the current org id; when the callback reports false the
                // page stays open with no further handling here.
                OpenMaterialApi.removeMaterial(httpDialog, item.id, MyProjectConfig.getOrgId()) {
                    if (it) {
                        ProBaseToastUtils.toast("材料删除成功")
                        // The event is posted before goBack so listeners can drop the material
                        // while this page closes.
                        LiveEventBus.get<Any>("KEY_FOR_MATERIAL_REMOVE").post(true)
                        goBack()
                    }
                }


            }
        )

    }


    override fun onUserVisible() {
        // an edit that came while the page was behind the edit page shows on return
        if (::materialModel.isInitialized) initByValue()
    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }


}
