/*
 * Builds the form for creating a new material, with a name, model, remark, images, and a unit and
 * type each picked from a list. The unit and type options are fetched from the server every time
 * their picker is opened. The confirm button in the title bar shows only while the name, unit and
 * type are all filled in, and checkResult re-evaluates this after each edit or pick. Submitting
 * sends the trimmed fields with the chosen unit and type values, then posts true on the
 * "KEY_FOR_MATERIAL_ADD" bus and goes back.
 */
package com.welvotra.org.work.material

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.work.material.api.OpenMaterialApi
import com.welvotra.org.work.material.model.MaterialModel
import com.welvotra.org.work.model.DataConfigModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import kotlinx.android.synthetic.main.material_add_fragment.*

class MaterialAddFragment : BaseFragment() {

    lateinit var materialModel: MaterialModel

    lateinit var unitPicker:OptionsPickerView<DataConfigModel>
    internal var unitList:ArrayList<DataConfigModel> = arrayListOf()
    // Holds the picked unit, or a default instance until one is picked; onSubmit reads its
    // dataValue.
    internal var unitModel = DataConfigModel()
    lateinit var typePicker:OptionsPickerView<DataConfigModel>
    internal var typeList:ArrayList<DataConfigModel> = arrayListOf()
    internal var typeModel = DataConfigModel()

    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        // Falls back to an empty MaterialModel when the bundle has no "materialModel" entry.
        materialModel = args.getParcelable<MaterialModel>("materialModel")?:MaterialModel()
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.material_add_fragment
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        titleLayout.setDefault("新建材料")
        titleLayout.view_layout_right_text.text = "确定"
        titleLayout.view_layout_right_text.setTextColor(Color.parseColor("#3C87F6"))
        titleLayout.view_layout_right_text.setOnNoDoublecClick {
            onSubmit()
        }

        // Edits to the model field also re-run checkResult, though only the name field affects the
        // outcome.
        arrayListOf(material_name,material_model).afterTextChanged {
            checkResult()
        }
        material_remark.afterTextChanged {
            input_count_material_remark.setCurrNum(it.trim().length)
        }
        // The callback's value is shown as the current count in input_count3.
        girdLayout.setDataWithUpload(baseContext,true,7, arrayListOf()){
            input_count3.setCurrNum(it)
        }

        // The pickers are built here, before the click handlers that show them are attached.
        initUnitPicker()
        material_unit.setOnNoDoublecClick {
            showUnitChoose()
        }
        initTypePicker()
        material_type.setOnNoDoublecClick {
            showTypeChoose()
        }
    }

    fun checkResult(){
        // Visible only if name, unit and type are all non-blank, e.g. a name of "  " with both
        // picks made still hides the button.
        titleLayout.view_layout_right_text.visibility = if(material_name.text.toString().trim().isNotEmpty() && material_unit.text.toString().trim().isNotEmpty() && material_type.text.toString().trim().isNotEmpty()){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    fun initUnitPicker(){
        unitPicker = OptionsPickerBuilder(baseContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                unitModel = unitList[options1]
                // options1 indexes unitList, which showUnitChoose refilled just before showing, so
                // the index matches the displayed rows.
                material_unit.text = unitModel.dataLabel
                checkResult()
            }
        }).build()
    }

    fun showUnitChoose(){
        // The returned dialog is stored back so the same field is passed to the request.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext,httpDialog)
        OpenWorkApi.getBaseInfoList(httpDialog,"tenant_material_unit",MyProjectConfig.getOrgId()){ list->
            unitList.clear()
            unitList.addAll(list)
            // The fresh list is set before show, so the picker always displays the latest server
            // result.
            unitPicker.setPicker(unitList)
            unitPicker.show()
        }
    }

    fun initTypePicker(){
        typePicker = OptionsPickerBuilder(baseContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                typeModel = typeList[options1]
                material_type.text = typeModel.dataLabel
                checkResult()
            }
        }).build()
    }

    fun showTypeChoose(){
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext,httpDialog)
        // Same flow as showUnitChoose, but for the "tenant_material_type" list.
        OpenWorkApi.getBaseInfoList(httpDialog,"tenant_material_type",MyProjectConfig.getOrgId()){ list->
            typeList.clear()
            typeList.addAll(list)
            typePicker.setPicker(typeList)
            typePicker.show()
        }
    }

    fun onSubmit(){
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext,httpDialog)
        OpenMaterialApi.addMaterial(httpDialog,material_name.text.toString().trim(),material_model.text.toString().trim(),typeModel.dataValue,unitModel.dataValue,material_remark.text.toString().trim(),
            girdLayout.getImagePathList(),MyProjectConfig.getOrgId(),0L){
            // Listeners are notified before goBack, while the fragment is still active.
            LiveEventBus.get<Boolean>("KEY_FOR_MATERIAL_ADD").post(true)
            ProBaseToastUtils.toast("材料新建成功")
            goBack()
        }
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }

    // Nothing is released here.
    override fun DetoryViewAndThing() {

    }
}
