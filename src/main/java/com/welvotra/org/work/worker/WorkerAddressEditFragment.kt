/*
 * Lets a user edit a worker's home address: a region (province, city, county) picked in a separate
 * chooser screen, plus a free-text detail address. Region codes and names first come from the
 * fragment's bundle. They are then overwritten by a list posted on the "KEY_FOR_CHOOSE_AREA"
 * event-bus channel. checkSure shows the title bar's confirm text only while the detail field and
 * the region label are both non-empty. Tapping it runs submitAddress, which validates, sends the
 * request as JSON, posts the saved values on "KEY_EDIT_HOME_ADDRESS" and goes back.
 */
package com.welvotra.org.work.worker

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkerApi
import com.welvotra.org.base.model.AreaModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.setting.area.AreaChooseActivity
import com.welvotra.org.work.worker.model.request.EditWorkerAddressRequestModel
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseToastUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.view.dialog.ProBaseDialogUtils

import kotlinx.android.synthetic.main.work_woker_detail_info_address_fragment.view.*

import org.jetbrains.anko.internals.AnkoInternals

class WorkerAddressEditFragment : BaseFragment() {
    private var workerId: Long? = null
    private var provinceCode: Int? = null
    private var provinceName: String? = null
    private var countyCode: Int? = null
    private var countyName: String? = null
    private var cityCode: Int? = null
    private var cityName: String? = null
    override fun initEventCallBack() {
        super.initEventCallBack()
        // The observer is bound to this fragment's lifecycle; the payload must be a list of three
        // AreaModel entries (province, city, county) followed by a space-joined label string, or
        // the casts throw.
        LiveEventBus.get<Any>("KEY_FOR_CHOOSE_AREA").observe(this, Observer {
            it ?: return@Observer
            (it as List<*>).run {
                provinceCode = (this[0] as AreaModel).code
                cityCode = (this[1] as AreaModel).code
                countyCode = (this[2] as AreaModel).code
                val origin = (this[3] as String)
                view!!.addressLayout.setRightText(origin, Color.parseColor("#303133"))
                // Names come from the label by splitting on single spaces, so "A B C" gives
                // province A, city B and county C.
                val split = origin.split(" ")
                provinceName = split[0]
                cityName = split[1]
                countyName = split[2]
            }
            // Runs again here because the region label has just changed.
            checkSure()
        })
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.work_woker_detail_info_address_fragment
    }

    override fun hasBundle(bundle: Bundle?) {
        bundle?.run {
            workerId = getLong("id")
            // Bundle.getInt returns 0 for a missing key, and the worker's info page sends 0 for a
            // worker without an area, so 0 stays null and submitAddress asks for an area.
            provinceCode = getInt("provinceCode").takeIf { it != 0 }
            cityCode = getInt("cityCode").takeIf { it != 0 }
            countyCode = getInt("countyCode").takeIf { it != 0 }
            provinceName = getString("provinceName")
            cityName = getString("cityName")
            countyName = getString("countyName")
        }
    }

    override fun firstInitViews(view: View) {

    }

    override fun onFirstUserVisible() {
        val detailAddress = myBundle?.getString("detailAddress")
        // Missing names print as empty strings between the spaces.
        view!!.addressLayout.setRightText("${provinceName ?: ""} ${cityName ?: ""} ${countyName ?: ""}", Color.parseColor("#303133"))
        view!!.userAddress.setText(detailAddress ?: "")

        // setRightText returns the title layout, so the back-button handler can be chained onto
        // the same call.
        view!!.titleLayout.setRightText("确定") {
            submitAddress()
        }.view_layout_title_left.setOnNoDoublecClick {
            goBack()
        }
        view!!.userAddress.afterTextChanged {
            checkSure()
        }
        view!!.addressLayout.setOnNoDoublecClick {
            // The chooser is opened with no extras; its choice comes back through the event-bus
            // observer, not an activity result.
            AnkoInternals.internalStartActivity(requireActivity(), AreaChooseActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
        checkSure()
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }

    override fun DetoryViewAndThing() {
    }

    /**
     * Called on first show, after each edit of the detail field and after each region choice.
     */
    fun checkSure() {
        view!!.titleLayout.view_layout_right_text.visibility =
            if (view!!.userAddress.text.toString().trim().isNotEmpty() && view!!.addressLayout.rightText != "") {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun submitAddress() {
        // All three codes must be set before submitting; the names are not checked.
        if (provinceCode != null && cityCode != null && countyCode != null) {
            val detailAddress = view!!.userAddress.text.toString()
            // Whitespace-only input is refused here as well.
            if (detailAddress.isBlank()) {
                BaseToastUtils.toast("请输入详细地址")
                return
            }
            val editWorkerAddressRequestModel =

                EditWorkerAddressRequestModel(
                    MyProjectConfig.getOrgId(),
                    workerId,
                    provinceCode,
                    cityCode,
                    countyCode,
                    detailAddress
                )
            // The previous dialog is passed in and the returned one stored back, and that dialog
            // is handed to the API call.
            httpDialog =
                ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
            OpenWorkerApi.editWorkerAddress(
                httpDialog,
                Gson().toJson(
                    editWorkerAddressRequestModel
                )
            ) {
                BaseToastUtils.toast("修改成功")
                // Listeners on this key get the submitted detail address with the current codes
                // and names as a map.
                LiveEventBus.get<Any>("KEY_EDIT_HOME_ADDRESS").post(
                    hashMapOf(
                        "detailAddress" to detailAddress,
                        "provinceCode" to provinceCode,
                        "cityCode" to cityCode,
                        "countyCode" to countyCode,
                        "provinceName" to provinceName,
                        "cityName" to cityName,
                        "countyName" to countyName
                    )
                )
//                返回
                goBack()
            }

        } else {
            BaseToastUtils.toast("还未选择地区，无法提交")
        }
    }
}
