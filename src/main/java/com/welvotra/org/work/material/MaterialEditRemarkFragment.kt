/*
 * Lets the user edit a material's remark and photos on the add-material layout, with that layout's
 * top rows hidden. hasBundle supplies the material, and onFirstUserVisible then fills the remark
 * box and image grid from it. The title bar's Save button calls onSubmit, which sends the new
 * remark and image paths along with the material's unchanged fields. The success callback updates
 * the local model, broadcasts it with its list position, shows a toast and goes back.
 */
package com.welvotra.org.work.material

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvotra.org.R
import com.welvotra.org.base.model.ImageVOModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.hideView
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldImageGirdLayout.ImageGirdLayoutModel
import com.welvotra.org.base.view.GoldTitleLayout
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.ui.textview.InputNumTextView

/**
 * 编辑材料备注信息
 */
class MaterialEditRemarkFragment : BaseFragment() {
    /**
     * Assigned in hasBundle; it must be set before onFirstUserVisible reads it, or the lateinit
     * access throws.
     */
    lateinit var materialModel: MaterialModel
    /**
     * This same list instance is handed to the image grid and read again by onSubmit when saving.
     */
    var listPicPath: ArrayList<ImageGirdLayoutModel> = arrayListOf()
    /**
     * Rebuilt by onSubmit, then reused in its callback so the request and the local model get the
     * same paths.
     */
    var listPicPathStr: ArrayList<String> = arrayListOf()

    override fun getFragmentViewRes(): Int {
        return R.layout.material_add_fragment
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("编辑材料备注信息")
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.visibility =
            View.VISIBLE
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.text = "保存"
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.setTextColor(
            Color.parseColor("#3C87F6")
        )
        view!!.findViewById<GoldTitleLayout>(R.id.titleLayout).view_layout_right_text.setOnNoDoublecClick {
            onSubmit()
        }

        val paramList = arrayListOf<View>(
            view!!.findViewById<ConstraintLayout>(R.id.layout_top1_1),
            view!!.findViewById<ConstraintLayout>(R.id.layout_top1_2),
            view!!.findViewById<ConstraintLayout>(R.id.layout_top1_3),
            view!!.findViewById<ConstraintLayout>(R.id.layout_top1_4),
        )
        // Hides these four rows so only the remark and photo sections of the shared layout show.
        paramList.hideView()

        // The counter shows the trimmed length, so "  ab " counts as 2.
        view!!.findViewById<EditText>(R.id.material_remark).afterTextChanged { s ->
            view!!.findViewById<InputNumTextView>(R.id.input_count_material_remark).setCurrNum(
                s.trim().length)
        }

        view!!.findViewById<EditText>(R.id.material_remark).setText(materialModel.remark ?: "")

        // Clearing first keeps the grid from doubling its images if this runs again.
        listPicPath.clear()
        materialModel.tenantMaterialImgVOList.forEach {
            listPicPath.add(ImageGirdLayoutModel(it.url))
        }
        //照片选择
        view!!.findViewById<GoldImageGirdLayout>(R.id.girdLayout).setDataWithUpload(
            baseContext, true, 7, listPicPath
        ) {
            // The grid's callback value goes straight into the photo counter.
            view!!.findViewById<InputNumTextView>(R.id.input_count3).setCurrNum(it)
        }
    }

    override fun DetoryViewAndThing() {

    }

    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        // A missing bundle entry yields an empty MaterialModel rather than leaving the lateinit
        // unset.
        this.materialModel = bundle.getParcelable("materialModel") ?: MaterialModel()

    }

    override fun onUserInvisible() {

    }

    override fun onUserVisible() {

    }

    fun onSubmit() {
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
        listPicPathStr = listPicPath.map { it.imagePath }.toCollection(ArrayList())
        // Only the remark and images change; the other material fields are re-sent exactly as
        // received.
        OpenMaterialApi.editMaterial(
            httpDialog,
            materialModel.id,
            materialModel.name,
            materialModel.model,
            materialModel.typeDict,
            materialModel.untilDict,
            view!!.findViewById<EditText>(R.id.material_remark).text.toString().trim(),
            listPicPathStr,
            MyProjectConfig.getOrgId(),
            0L
        ) {
            // The saved values are copied into the local model so event listeners get current
            // data.
            materialModel.remark =
                view!!.findViewById<EditText>(R.id.material_remark).text.toString().trim()
            materialModel.imageList = listPicPathStr
            materialModel.tenantMaterialImgVOList = listPicPathStr.map { ImageVOModel(it) }
                .toCollection(ArrayList())
            // The first image becomes the cover, or an empty string when no photos remain.
            materialModel.materialImg = if (listPicPathStr.isEmpty()) "" else listPicPathStr[0]
            // Listeners receive an array of the model and its position; Bundle.getInt gives 0 when
            // the key is absent.
            LiveEventBus.get<Any>("KEY_FOR_MATERIAL_EDIT")
                .post(arrayOf(materialModel, myBundle.getInt("layoutPosition")))
            ProBaseToastUtils.toast("材料备注信息编辑成功")
            goBack(this)
        }
    }
}
