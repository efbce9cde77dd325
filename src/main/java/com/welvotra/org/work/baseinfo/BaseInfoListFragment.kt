/*
 * Shows a refreshable list of business base-data entries for one data type, which is read from the
 * fragment bundle and sent with the org id to the businessData list endpoint. The data type also
 * sets titleText, which is used in the page title, the count header and every delete dialog. After
 * each list load or update, initTitleCount rewrites the header from the helper's mData. The
 * floating add button goes to the add page, a KEY_FOR_BASEINFO_ADD event reloads page 1, and a
 * long press on a row starts a confirmed delete that removes the row locally.
 */
package com.welvotra.org.work.baseinfo

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvotra.org.R
import com.welvotra.org.base.api.OpenWorkApi
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goNav
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.work.model.DataConfigModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDensityUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.project.util.ProBaseToastUtils
import com.xx.base.project.view.dialog.ProBaseDialogUtils
import com.xx.base.project.view.dialog.listener.OnButtonListener

class BaseInfoListFragment :
    BaseRefreshFragment<DataConfigModel>() {
    var data_type = ""
    /**
     * Stays empty for any data type other than the three handled in hasBundle, so titles and
     * dialog texts then show no noun.
     */
    var titleText = ""
    override fun hasBundle(bundle: Bundle) {
        super.hasBundle(bundle)
        // A missing key gives an empty data type, which is still sent as the dataType parameter.
        data_type = bundle.getString(DATA_TYPE,"")
        // The data type decides the title shown on the page
        when(data_type){
            "tenant_material_type"->titleText = "材料类型"
            "tenant_material_unit"->titleText = "材料单位"
            "tenant_worker_labor"->titleText = "工人工种"
        }
    }
    override fun initEventCallBack() {
        super.initEventCallBack()
        // Any value posted on this key reloads the list from page 1. The observer is bound to this
        // fragment's lifecycle.
        LiveEventBus.get<Any>("KEY_FOR_BASEINFO_ADD")
            .observe(this, object : Observer<Any?> {
                override fun onChanged(data: Any?) {
                    refreshViewHelper?.getData(1,false)
                }
            })
    }
    override fun getHelper(): RefreshViewHelper<DataConfigModel> =
        object :
            RefreshViewHelper<DataConfigModel>(baseContext) {
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + "/business/businessData/list"
            }
            override fun getParam(): Array<out Any?> {
                // Parameters are flat key/value pairs: dataType, then orgId.
                return arrayOf("dataType", data_type,"orgId", MyProjectConfig.getOrgId())
            }
            override fun initTop(view: View) {
                super.initTop(view)
                default_top.setBackgroundColor(Color.parseColor("#f8f8f8"))
                var padding = BaseDensityUtils.dip2px(14f)
                default_top.setPadding(padding,padding,padding,padding)
                textViewTop = TextView(this@BaseInfoListFragment.baseContext)
                // Shows a zero count until the first load calls initTitleCount.
                textViewTop?.text = "共有 0 种$titleText"
                var layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                default_top.addView(textViewTop!!,layoutParams)
                textViewTop?.setTextSize(14f)
                textViewTop?.setTextColor(Color.parseColor("#51749A"))
            }
            override fun initOtherView() {
                titleLayout.setStatuBarView().setDefault(titleText)
                setListViewStart(OnRefreshListener {
                    getData(1, true)
                })

            }

            override fun initCoverView(view: View) {
                super.initCoverView(view)
                viewStubOther.setLayoutResource(R.layout.default_image)
                // Inflating replaces the ViewStub with the image view, so a ViewStub can only be
                // inflated once.
                imageViewAdd = viewStubOther.inflate() as ImageView
                imageViewAdd?.setImageResource(R.mipmap.btnadd)
                val params = imageViewAdd?.layoutParams as FrameLayout.LayoutParams
                // Margins are converted from dp to pixels and anchored bottom-right, so the button
                // floats over the list corner.
                params.rightMargin = BaseDensityUtils.dip2px(29f)
                params.bottomMargin = BaseDensityUtils.dip2px(32f)
                params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                imageViewAdd?.layoutParams = params
                imageViewAdd?.setOnNoDoublecClick {
                   goAdd()
                }
            }
            override fun getListAdapter(): BaseSuperAdapter<DataConfigModel> {
                return MaterialListAdapter()
            }

            override fun updateList(result: Int) {
                super.updateList(result)
                // The count is the number of items the helper currently holds, not a total
                // reported by the server.
                initTitleCount(mData.size)
            }

            override fun refreshList(dataCode: Int) {
                super.refreshList(dataCode)
                initTitleCount(mData.size)
            }

            override fun getShowTitle(): Boolean {
                return true
            }

        }
    fun initTitleCount(count : Int){
        val stringBuilder = SpannableString("共有 $count 种$titleText")
        // Colors only the number. The prefix "共有 " is 3 characters, so for a count of 12 the span
        // runs from index 3 to 5 and covers "12".
        stringBuilder.setSpan((ForegroundColorSpan(Color.parseColor("#3C87F6"))), 3, count.toString().length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textViewTop?.text = stringBuilder

    }
    var textViewTop: TextView? = null
    var imageViewAdd: ImageView? = null
    /**
     * Built on the helper's mData list, so removing an item through the adapter also changes the
     * size that initTitleCount reads.
     */
    inner class MaterialListAdapter: BaseSuperAdapter<DataConfigModel>(baseContext,refreshViewHelper?.mData,R.layout.default_item_text){
        override fun onBind(
            holder: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: DataConfigModel
        ) {
            holder.setText(R.id.default_text, item.dataLabel)
            // Returning true consumes the long press, so no click is also handled for the row.
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                   delItem(item)
                    return true
                }

            })
        }
    }
   fun goAdd(){
        goNav(
            this@BaseInfoListFragment,
            R.id.action_baseInfoListFragment_to_baseInfoAddFragment,myBundle)
    }
   fun delItem(item : DataConfigModel){
       // The first listener is for the cancel button and does nothing. The second runs the
       // deletion.
       ProBaseDialogUtils.showMyWarnDialog(
           baseContext,
           "删除${titleText}",
           "确认删除该${titleText}?",
           "取消", "删除",
           object : OnButtonListener {
               override fun onClick() {}
           }, object : OnButtonListener {
               override fun onClick() {
                   // Passes in the existing httpDialog and stores the result, and that dialog is
                   // then handed to the remove request.
                   httpDialog = ProBaseDialogUtils.showLoadDialog(baseContext, httpDialog)
                   OpenWorkApi.removeBaseInfo(httpDialog,item.id,MyProjectConfig.getOrgId()
                   ) {
                       isSuccess: Boolean ->
                       if (isSuccess){
                           ProBaseToastUtils.toast("删除${titleText}成功")
                           // On success the row is removed locally instead of reloading, and the
                           // header count is recomputed from the remaining mData.
                           refreshViewHelper.adapter.remove(item)
                           initTitleCount(refreshViewHelper.mData.size)
                       }else{
                           // Any failed result is reported with the same "in use" message.
                           ProBaseDialogUtils.showMyNormalDialog(
                               baseContext,
                               "无法删除该$titleText",
                               "该${titleText}正在使用中，无法删除",
                               "确定", object: OnButtonListener {
                                   override fun onClick() {}
                               }
                           )
                       }
                   }
               }
           }
       )

    }

    companion object{
        /**
         * Bundle key under which the caller passes the data type read in hasBundle.
         */
        val DATA_TYPE = "data_type"

    }
}
