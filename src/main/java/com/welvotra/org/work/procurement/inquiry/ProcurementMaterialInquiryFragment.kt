/*
 * Shows one task material and an editable list of suppliers, each with a price, and returns the
 * confirmed list to the screen that opened it. The task and the first supplier list come in
 * through the arguments bundle. The supplier selection is sent out as id-only models, and the
 * chosen suppliers come back on a LiveEventBus key that rebuilds the adapter. The adapter's rows
 * are the only working copy. Every change to them re-runs checkBtnEnabled. Confirm copies the rows
 * into the task, posts the task, and leaves.
 */
package com.welvotra.org.work.procurement.inquiry

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.work.businessresource.api.BussinessResourceConfig
import com.welvotra.org.work.businessresource.model.BussinessRecourceModel
import com.welvotra.org.work.procurement.adapter.TaskMaterialInquiryAdapter
import com.welvotra.org.work.procurement.model.Supplier
import com.welvotra.org.work.procurement.model.TaskDetail
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseUtils
import com.xx.base.org.util.image.BaseImageUtils
import com.xx.base.project.ext.format
import com.xx.base.ui.util.BaseKeyboardUtils
import kotlinx.android.synthetic.main.work_procurement_material_inquiry_fragment.*

class ProcurementMaterialInquiryFragment : BaseFragment() {
    // Set only from the arguments bundle; when it is null the material header stays blank.
    private var taskDetail: TaskDetail? = null
    private var supplierList: ArrayList<Supplier>? = null

    // One lazy instance, so the listeners, the event callbacks and confirm all read and change the
    // same rows.
    private val adapter: TaskMaterialInquiryAdapter by lazy { TaskMaterialInquiryAdapter() }
    
    override fun getFragmentViewRes(): Int = R.layout.work_procurement_material_inquiry_fragment

    override fun DetoryViewAndThing() {

    }

    // The keys "taskDetail" and "supplierList" must match the ones the caller used, or both fields
    // stay null.
    override fun hasBundle(bundle: Bundle?) {
        if (bundle != null) {
            taskDetail = bundle.getParcelable("taskDetail")
            supplierList = bundle.getParcelableArrayList("supplierList")
        }
    }

    override fun firstInitViews(view: View) {
        // Only ids are sent so the supplier screen can mark the current rows as selected; its
        // result comes back on LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE, handled in initEventCallBack.
        titleLayout.view_layout_title_left
            .setOnClickListener {
                BaseKeyboardUtils.hideSoftInput(activity)
                val selectList = ArrayList<BussinessRecourceModel>()
                adapter.data.forEach {
                    val model = BussinessRecourceModel()
                    model.id = it.id
                    selectList.add(model)
                }
                val bundle = Bundle().apply {
                    putParcelableArrayList("selectList", selectList)
                    putString("liveKey", BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE)
                }
                goNav(this, R.id.action_procurementMaterialInquiryFragment_to_procurementMaterialSupplierFragment
                    , bundle)
            }
        // Sends the same id-only selection as the title button, but opens the chooser through
        // goChooseMoreFragment with the supplier resource type.
        tvSelectSupplier.setOnNoDoublecClick {
            BaseKeyboardUtils.hideSoftInput(activity)
            val selectList = ArrayList<BussinessRecourceModel>()
            adapter.data.forEach {
                val model = BussinessRecourceModel()
                model.id = it.id
                selectList.add(model)
            }
            BussinessResourceConfig.goChooseMoreFragment(baseContext, BussinessResourceConfig.RESOURCE_SUPPLIER, selectList)
        }
        btnCancel.setOnNoDoublecClick {
            goBack(this)
        }
        // The task's list is cleared and refilled rather than replaced, so the posted task carries
        // exactly the rows on screen at confirm time.
        btnConfirm.setOnNoDoublecClick {
            if (taskDetail?.tenantInquiryLibraryVOList == null) {
                taskDetail?.tenantInquiryLibraryVOList = arrayListOf()
            }
            taskDetail?.tenantInquiryLibraryVOList!!.clear()
            taskDetail?.tenantInquiryLibraryVOList!!.addAll(adapter.data)
            LiveEventBus.get<Any>("KEY_PROCUREMENT_MATERIAL_INQUIRY").post(taskDetail)
            goBack(this)
        }

        taskDetail?.apply {
            BaseImageUtils.create()
                .loadRoundImageByDp(baseContext, ivImg, materialImg, R.mipmap.icon_no_pic, 5)

            // Missing parts become empty strings, so a name "Steel" with no model shows as "Steel
            // " with a trailing space.
            tvName.text = "${materialName ?: ""} ${materialModel ?: ""}"
            tvType.text = materialType ?: ""
            // The unit follows the formatted quantity with no space between them.
            tvAmount.text = "${materialNum.format()}${materialUnit ?: ""}"
        }

        recyclerView.adapter = adapter
        // Registering the delete icon lets its clicks reach the child-click listener; the button
        // is re-checked because removing the last row must disable confirm.
        adapter.addChildClickViewIds(R.id.ivDelete)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivDelete) {
                adapter.removeAt(position)
                checkBtnEnabled()
            }
        }
        adapter.setOnEditTextChangeListener(object :
            TaskMaterialInquiryAdapter.OnEditTextChangeListener {
            override fun onFocus(position: Int, v: View) {
                showSoftInput(baseContext, v)
                // Wait for the keyboard to open before scrolling the focused row into view
                val runnable = Runnable {
                    recyclerView.scrollToPosition(position)
                }
                // The 250 ms delay gives the keyboard time to shrink the list before the focused
                // row is scrolled into view.
                BaseUtils.mHandler.postDelayed(runnable, 250)
            }
        })

        // Starts disabled, then checkBtnEnabled decides again once the initial supplier list is
        // loaded.
        btnConfirm.isEnabled = false
        adapter.setNewInstance(supplierList)
        checkBtnEnabled()
    }

    override fun initEventCallBack() {
        // The text payload is ignored; any price edit only triggers a re-check of the confirm
        // button.
        LiveEventBus
            .get("KEY_PROCUREMENT_MATERIAL_EDIT_TEXT_CHANGED", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    checkBtnEnabled()
                }
            })

        LiveEventBus
            .get(BussinessResourceConfig.LIVEEVENTBUS_KEY_FOR_CHOOSE_MORE, ArrayList::class.java)
            .observe(this, object : Observer<ArrayList<*>> {
                override fun onChanged(t: ArrayList<*>?) {
                    // The list is rebuilt in the chooser's order. Suppliers no longer selected
                    // drop out, and prices carry over by id. For example, if rows A(10) and B(5)
                    // come back as B and C, the result is B(5) and C(no price), so confirm stays
                    // disabled until C is priced.
                    val newList = arrayListOf<Supplier>()
                    (t as? ArrayList<BussinessRecourceModel>)?.forEach {
                        // Keep the price already entered for a supplier that stays selected
                        val old = adapter.data.firstOrNull { sp -> sp.id == it.id }
                        newList.add(Supplier(id = it.id, supplierName = it.name,
                            contactName = it.contactName, contactPhone = it.contactPhone,
                            price = old?.price, materialUnit = taskDetail?.materialUnit))
                    }
                    adapter.setNewInstance(newList)
                    checkBtnEnabled()
                }
            })

        // Lets other screens close this one by posting on this key.
        LiveEventBus
            .get("KEY_PROCUREMENT_CLOSE_MATERIAL_INQUIRY", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    goBack(this@ProcurementMaterialInquiryFragment)
                }
            })
    }

    override fun onFirstUserVisible() {

    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {

    }


    // Confirm needs at least one row, and every row must have a price. Zero rows, or two rows
    // where one price is null, both disable it.
    private fun checkBtnEnabled() {
        val flag = adapter.data.isNotEmpty() &&
                adapter.data.all { it.price != null}
        btnConfirm.isEnabled = flag
    }


    // SHOW_FORCED asks the input method to show the keyboard for the given view even though the
    // request was not made directly by the user.
    fun showSoftInput(context: Context, view: View) {
        val inputMethodManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
