/*
 * Shows a paged, searchable list of approval records in one of four modes: pending, handled by me,
 * started by me, or copied to me. The mode is read from the bundle and sets the title, the
 * endpoint path and the request parameters. Every request also sends the current search text as
 * applyNo. Search, pull-to-refresh and load-more all go through the helper's getData. Rows are
 * read from the response's "rows" array into refreshViewHelper.mData, which the adapter shares.
 * The adapter binds each row and opens its detail page on tap.
 */
package com.welvotra.org.approval.main

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.api.ApprovalSceneConfig
import com.welvotra.org.approval.model.ApprovalModel
import com.welvotra.org.base.commom.URLUtils
import com.welvotra.org.base.refresh.BaseRefreshFragment
import com.welvotra.org.base.refresh.util.RefreshViewHelper
import com.welvotra.org.base.util.goBack
import com.welvotra.org.base.util.setOnNoDoublecClick
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.project.commom.MyProjectConfig
import com.xx.base.ui.util.BaseKeyboardUtils
import org.jetbrains.anko.singleLine

class ApprovalMainListFragment : BaseRefreshFragment<ApprovalModel>() {

    /**
     * A missing mode key reads as 0 through Bundle.getInt, which selects mode_undeal. Any mode
     * outside 0 to 3 gets the generic "OA审批" title and falls back to the default branches in
     * getParam and getUrl.
     */
    override fun hasBundle (args: Bundle) {
        super.hasBundle(args)
        default_mode = args.getInt(BUNDLE_KEY_MODE)
        titleText = when {
            default_mode == mode_undeal -> "待处理的审批"
            default_mode == mode_dealed -> "我处理的审批"
            default_mode == mode_apply -> "我发起的审批"
            default_mode == mode_cs -> "抄送我的审批"
            else -> "OA审批"
        }
    }
    /**
     * The mode values 0 to 3 are what callers put under BUNDLE_KEY_MODE. The same values pick the
     * title, the parameters, the URL and the copied-to flag passed to the detail page.
     */
    companion object {
        val BUNDLE_KEY_MODE = "BUNDLE_KEY_MODE"
        val mode_undeal = 0
        val mode_dealed = 1
        val mode_apply = 2
        val mode_cs = 3
    }

    var default_mode = mode_undeal
    var titleText = ""
    /**
     * This stays empty until a search runs, so the first load sends an empty applyNo.
     */
    var keyWords = ""
    override fun getHelper(): RefreshViewHelper<ApprovalModel> {
        return object : RefreshViewHelper<ApprovalModel>(baseContext) {
            /**
             * Builds a flat array of alternating key and value entries, read again on every
             * request so page and keyWords are current. Only the pending mode adds handleStatus 0.
             * For example, pending on page 1 gives orgId, handleStatus 0, pageNum 1, pageSize,
             * applyNo. The other branches send the same keys without handleStatus.
             */
            override fun getParam(): Array<Any?> {
                return when {
                    //待处理
                    default_mode == mode_undeal -> arrayOf(
                            "orgId", MyProjectConfig.getOrgId(),
                            "handleStatus", 0,
                            "pageNum", page,
                            "pageSize", pageSize,
                            "applyNo", keyWords)
                    //我处理的
                    default_mode == mode_dealed -> arrayOf(
                            "orgId", MyProjectConfig.getOrgId(),
                            "pageNum", page,
                            "pageSize", pageSize,
                            "applyNo", keyWords)
                    //我发起的
                    default_mode == mode_apply -> arrayOf(
                            "orgId", MyProjectConfig.getOrgId(),
                            "pageNum", page,
                            "pageSize", pageSize,
                            "applyNo", keyWords)
                    //抄送我的
                    default_mode == mode_cs -> arrayOf(
                            "orgId", MyProjectConfig.getOrgId(),
                            "pageNum", page,
                            "pageSize", pageSize,
                            "applyNo", keyWords)
                    else -> arrayOf(
                            "orgId", MyProjectConfig.getOrgId(),
                            "pageNum", page,
                            "pageSize", pageSize,
                            "applyNo", keyWords)
                }
            }

            /**
             * Joins the base URL with a mode-specific path. Copied-to records come from
             * /business/send/list, and any unknown mode uses the pending path.
             */
            override fun getUrl(): String {
                return URLUtils.getBaseUrl() + when {
                    //待处理
                    default_mode == mode_undeal -> "/business/notice/myApprove"
                    //我处理的
                    default_mode == mode_dealed -> "/business/notice/myProcessed"
                    //我发起的
                    default_mode == mode_apply -> "/business/notice/myApply"
                    //抄送我的
                    default_mode == mode_cs -> "/business/send/list"
                    else -> "/business/notice/myApprove"
                }
            }

            /**
             * Inflates the search bar into the top ViewStub. A ViewStub can be inflated only once,
             * so this must run a single time per view.
             */
            override fun initTop(view: View) {
                super.initTop(view)
                viewStubTop.setLayoutResource(R.layout.default_search);
                val view1 = viewStubTop.inflate()
                var searchText = view1.findViewById<EditText>(R.id.default_search)
                searchText.layoutRoundBackWithBack(Color.parseColor("#f8f8f8"))
                searchText.setHint("请输入审批编号")
                searchText.singleLine = true
                searchText.imeOptions = EditorInfo.IME_ACTION_SEARCH
                // On the keyboard's search action it hides the keyboard and stores the trimmed
                // text as keyWords. It then reloads with the same call that pull-to-refresh uses.
                // An empty box clears the filter. Returning false leaves the editor's default
                // handling in place.
                searchText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            BaseKeyboardUtils.hideSoftInput(activity)
                            keyWords = searchText.getText().toString().trim()
                            getData(1, true)
                        }
                        return false
                    }

                })
            }

            override fun initOtherView() {
                titleLayout.setDefault(titleText).view_layout_title_left.setOnNoDoublecClick { goBack() }

                // Refresh and search both call getData(1, true), while load-more calls getData(2,
                // true).
                setListViewBoth(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(2, true)
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(1, true)
                    }
                })
            }

            /**
             * The list of records is taken from the "rows" field of the response.
             */
            override fun getResultCode(): Array<String> {
                return arrayOf("rows")
            }

            override fun getListAdapter(): BaseSuperAdapter<ApprovalModel> {
                return ApprovalMainListAdapter();
            }

            override fun getTestData(): MutableList<ApprovalModel> {
                return arrayListOf(ApprovalModel(), ApprovalModel(), ApprovalModel(), ApprovalModel(), ApprovalModel())
            }

            override fun openTest(): Boolean {
                return false
            }

            override fun getShowTitle(): Boolean {
                return true
            }
        }
    }

    /**
     * Binds to refreshViewHelper.mData, so the rows shown are exactly the rows the helper has
     * loaded.
     */
    inner class ApprovalMainListAdapter() : BaseSuperAdapter<ApprovalModel>(baseContext, refreshViewHelper.mData, R.layout.approval_list_item) {
        /**
         * One LayoutParams instance is reused for every detail line. It uses zero height, and
         * onBind sets a weight of 1. In a vertical container, the lines therefore share its height
         * equally.
         */
        var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0)
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ApprovalModel) {
            var layoutDetails = helper.findViewById<LinearLayout>(R.id.layoutDetails)
            layoutDetails.layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
            // Row views are recycled, so the old detail lines must be cleared first. Without this,
            // a reused row would keep the previous item's lines.
            layoutDetails.removeAllViews()
            // Detail lines are added only when columnDetail is not empty. Each entry shows as
            // "key: value", with a null key or value shown as empty text.
            if (!item.columnDetail.isNullOrEmpty()) {
                item.columnDetailList.forEach {
                    val tv_detail = TextView(baseContext)
                    tv_detail.setTextColor(Color.parseColor("#d4d4d4"))
                    tv_detail.textSize = 13F
                    tv_detail.maxLines = 1
                    tv_detail.ellipsize = TextUtils.TruncateAt.END
                    tv_detail.text = (it.key ?: "") + ": " + (it.value ?: "")
                    params.weight = 1F
                    layoutDetails.addView(tv_detail, params)
                }
            }
            var view_status = helper.findViewById<TextView>(R.id.approval_status)
            // The status text and its colour both come from ApprovalConfig, keyed by the item's
            // state.
            view_status.text = ApprovalConfig.getApplyStatus(item.state)
            view_status.setTextColor(ApprovalConfig.getApplyColor(item.state))
            // A missing avatar is passed as an empty string, and a missing applicant name falls
            // back to the default new-user label.
            helper.findViewById<GoldPersonHeadImageView>(R.id.headImg).setName(item.applyUserAvatar ?: "", item.applyUserName ?: "蓝鲸新用户")
            helper.setText(R.id.msgTitle, item.applyUserName ?: "蓝鲸新用户")
            helper.setText(R.id.msgTypeTitle, item.typeName.toString())
            // The time shown prefers updateTime, then createTime, then 0 when both are null.
            helper.setText(R.id.approval_time, BaseDateUtils.getStringByFormat(item.updateTime ?: item.createTime ?: 0L, BaseDateUtils.dateFormatYMDHMofChinese))
            helper.itemView.setOnNoDoublecClick {
                // Opens the detail page using the scene matched to typeCode, plus flowId and id.
                // The last flag is true only in copied-to mode.
                ApprovalConfig.goApprovalDetail(baseContext, ApprovalSceneConfig.getByCode(item.typeCode), item.flowId, item.id, default_mode == mode_cs)
            }
        }
    }
}
