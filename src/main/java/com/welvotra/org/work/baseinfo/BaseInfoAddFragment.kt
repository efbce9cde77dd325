/*
 * Screen for creating one named base-info record whose kind comes from the
 * BaseInfoListFragment.DATA_TYPE argument. hasBundle maps that kind to a label, and
 * onFirstUserVisible puts the label into the title, the field caption and the hint. The confirm
 * button stays disabled until the field holds non-blank text. Pressing it sends the text, the kind
 * and the current org id to OpenWorkApi.addBaseInfo while a loading dialog shows. On success an
 * event is posted, a toast is shown and the page closes. On failure a same-name dialog appears and
 * the page stays open.
 */
package com.welvotra.org.work.baseinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldButton
import com.welvotra.org.base.view.GoldTitleLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xx.base.org.page.BaseFragment
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener
import com.xx.base.ui.edittext.SuperEditText

class BaseInfoAddFragment: BaseFragment() {
    /**
     * Sent to the server as the record kind; it stays empty when the argument is missing.
     */
    var data_type:String = ""
    var titleText:String = ""
    override fun hasBundle(args: Bundle) {
        super.hasBundle(args)
        data_type = args.getString(BaseInfoListFragment.DATA_TYPE,"")
        // Any other kind leaves titleText empty, so for example the title reads just "新建" and the
        // toast "添加成功".
        when(data_type){
            "tenant_material_type"->{
                titleText = "材料类型"
            }
            "tenant_material_unit"->{
                titleText = "材料单位"
            }
            "tenant_worker_labor"->{
                titleText = "工人工种"
            }
        }
    }


    override fun getFragmentViewRes(): Int {
        return R.layout.account_info_edit_activity
    }

    override fun firstInitViews(view: View) {
    }

    override fun onFirstUserVisible() {
        requireView().findViewById<GoldTitleLayout>(R.id.titleLayout).setDefault("新建${titleText}").view_layout_title_left.setOnNoDoublecClick {
            goBack(this)
        }

        // Marks the caption as required by placing the icon on its left, 5dp from the text.
        val drawable = resources.getDrawable(R.mipmap.icon_must)
        requireView().findViewById<TextView>(R.id.editTitle).setText(titleText)
        requireView().findViewById<TextView>(R.id.editTitle).compoundDrawablePadding = BaseDensityUtils.dip2px(5f)
        requireView().findViewById<TextView>(R.id.editTitle).setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

        requireView().findViewById<SuperEditText>(R.id.editText).hint = "请输入${titleText}名称"

        // Disabled at the start because the field is empty; the watcher below is what enables it
        // later.
        requireView().findViewById<GoldButton>(R.id.btnSure).isEnabled = false
        requireView().findViewById<SuperEditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The check trims, so "   " keeps the button off. The text sent on click is not
            // trimmed, so " 钢筋 " goes out with its spaces.
            override fun afterTextChanged(s: Editable?) {
                (requireView().findViewById<GoldButton>(R.id.btnSure)).isEnabled = (s?:"").trim().isNotEmpty()
            }

        })
        requireView().findViewById<GoldButton>(R.id.btnSure).text = "确定"
        requireView().findViewById<GoldButton>(R.id.btnSure)
            .setOnNoDoublecClick {
                // Reads the field at click time, so the submitted name is whatever the field holds
                // at that moment.
                addContent(requireView().findViewById<SuperEditText>(R.id.editText).text.toString())
            }
    }

    private fun addContent(content:String) {
        // The current httpDialog is passed in, and the returned one is stored and handed to
        // addBaseInfo.
        httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext,httpDialog)
        OpenWorkApi.addBaseInfo(httpDialog,data_type,content, MyProjectConfig.getOrgId()){
            // Only a true result counts as added; any false result is shown as the same-name
            // dialog.
            if (it){
                // Posted before goBack, so a screen observing this key can refresh its list.
                LiveEventBus.get<Any>("KEY_FOR_BASEINFO_ADD").post(true)
                ProBaseToastUtils.toast("添加${titleText}成功")
                goBack(this)
            }else{
                ProBaseDialogUtils.showMyNormalDialog(baseContext,"已有相同名称${titleText}","已有相同名称${titleText}，请返回${titleText}列表查看相应${titleText}","确定",object :
                    OnButtonListener {
                    // The button only closes the dialog, which leaves the user here to edit the
                    // name and retry.
                    override fun onClick() {
                    }
                })
            }
        }
    }

    override fun DetoryViewAndThing() {
    }

    override fun onUserInvisible() {
    }

    override fun onUserVisible() {
    }
}
