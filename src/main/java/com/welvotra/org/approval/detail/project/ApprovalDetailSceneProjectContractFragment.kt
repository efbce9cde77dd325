/*
 * Renders the approval detail for a project contract request and derives its payment-plan figures
 * from the entered amounts. initDetail fills the header and project card, stores the contract
 * detail and calls initApplyContent. initApplyContent styles the form, attaches money watchers and
 * the instalment adapter, then calls initByValue to fill fields from that detail. Each setText on
 * a watched money field re-runs checkMoneyForFirst, so ratios and the final amount are
 * recalculated while the form is being filled. listSubPayList is shared between initByValue,
 * checkMoneyForFirst and SubPayListAdapter, and it must be changed in place.
 */
package com.welvotra.org.approval.detail.project

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.approval.api.ApprovalConfig
import com.welvotra.org.approval.model.ApprovalDetailModel
import com.welvotra.org.approval.model.detail.ApprovalProjectContractDetailModel
import com.welvotra.org.base.util.afterTextChanged
import com.welvotra.org.base.view.GoldImageGirdLayout
import com.welvotra.org.base.view.GoldPersonHeadImageView
import com.welvotra.org.base.view.GoldTextView
import com.welvotra.org.base.view.layout2CircleBackWithColor
import com.welvotra.org.base.view.layoutRoundBack
import com.welvotra.org.base.view.layoutRoundBackWithBack
import com.welvotra.org.project.commom.ProjectConfig
import com.welvotra.org.project.model.ProjectDTO
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.org.util.BaseDateUtils
import com.xx.base.org.util.BaseMoneyUtils
import com.xx.base.org.util.BaseStringUtils
import com.xx.base.ui.edittext.FormatTextWatcher
import com.xx.base.ui.view.BaseDotView

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Extends the project-name detail screen with contract amounts, dates and the payment plan, and
 * reuses its listPicPath and baseContext.
 */
class ApprovalDetailSceneProjectContractFragment : ApprovalDetailSceneProjectNameFragment() {

    /**
     * Stores the contract detail before initApplyContent runs, because initByValue reads
     * detailContractModel to fill the form.
     */
    override fun initDetail(approvalDetailModel: ApprovalDetailModel) {
        detailContractModel = approvalDetailModel.getDetail(ApprovalProjectContractDetailModel::class.java)

        //发起人
        view!!.findViewById<GoldTextView>(R.id.apply_title_text_apply_user).text = SpannableString(
            "${approvalDetailModel.applyUserName ?: ""} 提交的 ${approvalDetailModel.typeName}"
        ).apply {
            // The span starts 4 characters after "提交的" so that it skips the marker and the
            // following space and colours only the type name; for "A 提交的 B" the index is 2, so
            // colouring starts at 6, which is B.
            setSpan(
                ForegroundColorSpan(Color.parseColor("#3C87F6")),
                indexOf("提交的") + 4,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        view!!.findViewById<TextView>(R.id.apply_title_text_org_name).text = approvalDetailModel.applyFrom ?: ""
        view!!.findViewById<TextView>(R.id.apply_number).text = approvalDetailModel.applyNo ?: ""

        // A null state falls back to 0 for the status image, as it does for the project colour and
        // status lookups below.
        view!!.findViewById<ImageView>(R.id.apply_statu_img).setImageResource(
            ApprovalConfig.getApplyStatusImg(
                approvalDetailModel.state ?: 0
            )
        )

        // The project card is filled only when projectSource is present; otherwise those views
        // keep their layout defaults.
        detailContractModel?.projectSource?.apply {
            view!!.findViewById<BaseDotView>(R.id.dot_view).setDotViewColor(
                ProjectConfig.getProjectColor(
                    state ?: 0
                )
            )
            view!!.findViewById<TextView>(R.id.project_name).text = name ?: ""

            //头像
            view!!.findViewById<GoldPersonHeadImageView>(R.id.project_manager_userHead).setName(
                userInfoVo?.avatar ?: "",
                userInfoVo?.trueName ?: ""
            )

            //姓名
            view!!.findViewById<TextView>(R.id.project_manager_userName).text = userInfoVo?.trueName ?: ""

            //状态
            view!!.findViewById<TextView>(R.id.project_status).text = ProjectConfig.getProjectStatus(
                state ?: 0
            )
            view!!.findViewById<TextView>(R.id.project_status).setTextColor(
                ProjectConfig.getProjectColor(
                    state ?: 0
                )
            )
            view!!.findViewById<TextView>(R.id.project_status).layout2CircleBackWithColor(
                ProjectConfig.getProjectBgColor(
                    state ?: 0
                )
            )
        }

        // Runs between the header and the remark/images, and ends by filling the contract fields
        // through initByValue.
        initApplyContent()

        view!!.findViewById<TextView>(R.id.apply_remark).text = approvalDetailModel.remark ?: ""

        // The list is cleared and then replaced by a new list with one grid model per image URL;
        // with no images the grid receives an empty list.
        listPicPath.clear()
        listPicPath = (approvalDetailModel.imageList ?: ArrayList()).map {
            GoldImageGirdLayout.ImageGirdLayoutModel((it as ApprovalDetailModel.ImageListDTO).imageUrl)
        } as ArrayList<GoldImageGirdLayout.ImageGirdLayoutModel>
        view!!.findViewById<GoldImageGirdLayout>(R.id.girdLayout).setType(0).setData(listPicPath)
    }

    /**
     * Order matters here: the watchers are attached before initByValue calls setText, so filling
     * the form also fires them and recalculates the ratios and the final amount.
     */
    override fun initApplyContent() {
        view!!.findViewById<ConstraintLayout>(R.id.approval_content).layoutRoundBackWithBack(Color.parseColor("#F8F8F8"))
        arrayListOf<View>(
            view!!.findViewById<TextView>(R.id.project_starttime),
            view!!.findViewById<TextView>(R.id.project_endtime),
            view!!.findViewById<TextView>(R.id.pay_layout_first_date),
            view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_first_proceeds_layout),
            view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_zhibao_proceeds_layout),
            view!!.findViewById<TextView>(R.id.pay_layout_end_date),
            view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_end_proceeds_layout)
        ).layoutRoundBack()
        arrayListOf<View>(
            view!!.findViewById<ConstraintLayout>(R.id.project_money_layout),
            view!!.findViewById<ConstraintLayout>(R.id.date_layout),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_first),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_sub),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_zhibao),
            view!!.findViewById<ConstraintLayout>(R.id.pay_layout_end)
        ).layoutRoundBackWithBack(Color.parseColor("#ffffff"))

        // Each money field gets a FormatTextWatcher, which may insert commas; that is why every
        // reader below strips "," before parsing or converting.
        view!!.findViewById<EditText>(R.id.project_money).addTextChangedListener(
            FormatTextWatcher(
                view!!.findViewById<EditText>(R.id.project_money),
                2
            )
        )
        // A change to the total recomputes both ratios and the final amount, then shows the total
        // in Chinese capital numerals.
        view!!.findViewById<EditText>(R.id.project_money).afterTextChanged {
            //合同总额转中文大写
            checkMoneyForFirst()
            view!!.findViewById<TextView>(R.id.project_money_up).text =
                BaseMoneyUtils.toChinese(
                    it.replace(",", "")
                )
        }
        view!!.findViewById<EditText>(R.id.pay_layout_first_proceeds).addTextChangedListener(
            FormatTextWatcher(
                view!!.findViewById<EditText>(R.id.pay_layout_first_proceeds),
                2
            )
        )
        view!!.findViewById<EditText>(R.id.pay_layout_first_proceeds).afterTextChanged {
            //首付款
            checkMoneyForFirst()
            view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_up).text =
                BaseMoneyUtils.toChinese(
                    it.replace(",", "")
                )
        }

        view!!.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).addTextChangedListener(
            FormatTextWatcher(
                view!!.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds),
                2
            )
        )
        view!!.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).afterTextChanged {
            //质保金
            checkMoneyForFirst()
            view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_up).text =
                BaseMoneyUtils.toChinese(
                    it.replace(",", "")
                )
        }

        view!!.findViewById<EditText>(R.id.pay_layout_end_proceeds).addTextChangedListener(
            FormatTextWatcher(
                view!!.findViewById<EditText>(R.id.pay_layout_end_proceeds),
                2
            )
        )
        // The final-amount listener does not call checkMoneyForFirst, because that method calls
        // setText on this field; calling it here would set off the listener again without end.
        view!!.findViewById<EditText>(R.id.pay_layout_end_proceeds).afterTextChanged {
            //尾款
            view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_up).text =
                BaseMoneyUtils.toChinese(
                    it.replace(",", "")
                )
        }

        // The adapter is built over listSubPayList itself, so initByValue must clear and add to
        // that list instead of reassigning it.
        view!!.findViewById<RecyclerView>(R.id.pay_layout_sub_list).layoutManager = LinearLayoutManager(baseContext)
        subAdapter = SubPayListAdapter()
        view!!.findViewById<RecyclerView>(R.id.pay_layout_sub_list).adapter = subAdapter

        //根据详情显示数据
        initByValue()
    }

    /**
     * Reads the total (v), down payment (v2) and retention (v3) with commas removed and "0" passed
     * as the fallback. It writes both percentages and the final amount, which is the total less
     * the other three parts.
     */
    private fun checkMoneyForFirst() {
        val v =
            BaseStringUtils.getDefaultValue(
                view!!.findViewById<EditText>(R.id.project_money).text.toString().trim().replace(",", ""),
                "0"
            ).toDouble()
        val v2 =
            BaseStringUtils.getDefaultValue(
                view!!.findViewById<EditText>(R.id.pay_layout_first_proceeds).text.toString().trim().replace(",", ""),
                "0"
            ).toDouble()
        val v3 =
            BaseStringUtils.getDefaultValue(
                view!!.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).text.toString().trim().replace(",", ""),
                "0"
            ).toDouble()


        // The ratio is part/total×100, rounded half-up to 2 places: total 10000 and down payment
        // 3000 give "30.00". A zero total shows "0" and avoids dividing by zero.
        if (v != 0.0) {
            view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text =
                BigDecimal.valueOf(v2 / v * 100).setScale(2, RoundingMode.HALF_UP).toString()
        } else {
            view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = "0"
        }

        if (v != 0.0) {
            view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text =
                BigDecimal.valueOf(v3 / v * 100).setScale(2, RoundingMode.HALF_UP).toString()
        } else {
            view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text = "0"
        }
        // Adds the proceeds of whatever listSubPayList holds at the moment of the call; a null
        // proceeds counts as zero.
        var sub = BigDecimal(0.0)
        listSubPayList.forEach {
            sub = sub.add(it.proceeds ?: BigDecimal(0.00))
        }
        // Final amount = total − down payment − retention − instalments, clamped at zero and
        // scaled to 2 places; 10000 − 3000 − 500 − 2000 gives "4500.00", and a negative result
        // shows "0.00". This setText fires only the uppercase listener of the final-amount field.
        view!!.findViewById<EditText>(R.id.pay_layout_end_proceeds).setText(
            BigDecimal.valueOf(v).subtract(BigDecimal.valueOf(v2)).subtract(BigDecimal.valueOf(v3))
                .subtract(sub).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toString()
        )
    }

    /**
     * Fills the contract section from detailContractModel.detail; it does nothing if either is
     * null.
     */
    fun initByValue() {
        detailContractModel?.detail?.apply {
            // Dates are written only when they are positive, so a missing or zero time leaves the
            // field's layout text in place.
            if ((contractBaseConfigDto?.startTime ?: 0L) > 0L) {
                view!!.findViewById<TextView>(R.id.project_starttime).text =
                    BaseDateUtils.getStringByFormat(
                        contractBaseConfigDto?.startTime ?: 0L,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
            if ((contractBaseConfigDto?.endTime ?: 0L) > 0L) {
                view!!.findViewById<TextView>(R.id.project_endtime).text =
                    BaseDateUtils.getStringByFormat(
                        contractBaseConfigDto?.endTime ?: 0L,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
            }
            view!!.findViewById<EditText>(R.id.project_money).setText((contractBaseConfigDto?.total ?: 0).toString())
            // With no payment plan the whole group is hidden, and listSubPayList keeps its initial
            // single empty item.
            if (paymentList.isNullOrEmpty()) {
                view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.GONE
            } else {
                view!!.findViewById<Group>(R.id.group_money_plan).visibility = View.VISIBLE
                // Clears the shared list in place before the second-type items are added again, so
                // the adapter does not show stale rows.
                listSubPayList.clear()
                // Items are handled in list order. Each setText on the first-type or third-type
                // amount re-runs checkMoneyForFirst, which rewrites the final amount and the
                // down-payment ratio. Values set by a fourth-type item survive only if no
                // first-type or third-type item comes after it.
                paymentList.forEach { modelItem ->
                    if (modelItem.type == 1) {//首次
                        view!!.findViewById<EditText>(R.id.pay_layout_first_proceeds).setText((modelItem.proceeds ?: 0).toString())
                        view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = (modelItem.proceedsRatio ?: 0).toString()
                        view!!.findViewById<TextView>(R.id.pay_layout_first_date).text = BaseDateUtils.getStringByFormat(
                            modelItem.paymentTime ?: 0L,
                            BaseDateUtils.dateFormatYMDofChinese
                        )

                    } else if (modelItem.type == 2) {//中间
                        listSubPayList.add(modelItem)
                    } else if (modelItem.type == 3) {//质保金
                        // Setting the retention amount re-runs checkMoneyForFirst, which would
                        // replace the down-payment ratio from the server with a computed one. The
                        // text is saved here and put back right after.
                        val firstRatio = view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text.toString()
                        view!!.findViewById<EditText>(R.id.pay_layout_zhibao_proceeds).setText((modelItem.proceeds ?: 0).toString())
                        view!!.findViewById<TextView>(R.id.pay_layout_first_proceeds_ratio).text = firstRatio
                        view!!.findViewById<TextView>(R.id.pay_layout_zhibao_proceeds_ratio).text = (modelItem.proceedsRatio ?: 0).toString()
                    } else if (modelItem.type == 4) {//尾款
                        view!!.findViewById<EditText>(R.id.pay_layout_end_proceeds).setText((modelItem.proceeds ?: 0).toString())
                        view!!.findViewById<TextView>(R.id.pay_layout_end_proceeds_ratio).text = (modelItem.proceedsRatio ?: 0).toString()
                        view!!.findViewById<TextView>(R.id.pay_layout_end_date).text = BaseDateUtils.getStringByFormat(
                            modelItem.paymentTime ?: 0L,
                            BaseDateUtils.dateFormatYMDofChinese
                        )
                    }
                }
                // Rebinds the instalment rows after the shared list has been refilled.
                subAdapter?.notifyDataSetChanged()
            }

        }
    }

    override fun getFragmentViewRes(): Int {
        return R.layout.approval_detail_scene_project_contract_fragment
    }


    /**
     * 付款计划
     */
    inner class SubPayListAdapter :
        BaseSuperAdapter<ProjectDTO.PaymentListDTO>(
            baseContext,
            listSubPayList,
            R.layout.project_add_sub_item
        ) {

        /**
         * Binds one instalment row. The model is mutated (its name is set), and the proceeds field
         * is shown through a watcher that is replaced on every rebind.
         */
        override fun onBind(
            helper: SuperViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: ProjectDTO.PaymentListDTO
        ) {
            helper.findViewById<View>(R.id.pay_layout).layoutRoundBackWithBack(Color.WHITE)
            helper.findViewById<View>(R.id.pay_layout_sub_date).layoutRoundBack()
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_layout)
                .layoutRoundBack()
            helper.findViewById<View>(R.id.pay_layout_sub_proceeds_ratio)
                .layoutRoundBack()
            // The title numbers rows from 1 by position, so the first row reads "第1次中途款", and the
            // name is written back into the item.
            item.name = "第" + (layoutPosition + 1) + "次中途款"
            helper.setText(R.id.pay_layout_sub_title, item.name)

            val editText =
                helper.findViewById<EditText>(R.id.pay_layout_sub_proceeds)
            // Recycled rows keep the watcher from their last bind in the view's tag. It is removed
            // first so that watchers do not pile up and update a row for an item it no longer
            // shows.
            val oldWatcher = editText.getTag()
            if (oldWatcher is FormatTextWatcher) {
                editText.removeTextChangedListener(oldWatcher)
            }
            // On each change the watcher shows the item's stored proceedsRatio and converts the
            // comma-free text into Chinese capital numerals.
            val textWatcher = FormatTextWatcher(editText) {
                val v =
                    BaseStringUtils.getDefaultValue(
                        helper.findViewById<TextView>(R.id.pay_layout_sub_proceeds).text.toString().trim().replace(",", ""),
                        "0"
                    ).toDouble()
                val v2 =
                    BaseStringUtils.getDefaultValue(
                        this@ApprovalDetailSceneProjectContractFragment.view!!.findViewById<EditText>(R.id.project_money).text.toString().trim().replace(",", ""),
                        "0"
                    ).toDouble()

                helper.setText(
                    R.id.pay_layout_sub_proceeds_ratio,
                    item.proceedsRatio.toString()
                )
                val value = it.toString().trim().replace(",", "")
                helper.setText(
                    R.id.pay_layout_sub_proceeds_up,
                    BaseMoneyUtils.toChinese(
                        value
                    )
                )


            }
            // The watcher is attached before the setText below so that the uppercase text is
            // filled in during binding. The watcher is kept in the tag for removal on the next
            // bind.
            editText.addTextChangedListener(textWatcher)
            editText.setTag(textWatcher)

            // A null proceeds is shown as 0.0. The field is then disabled, so instalment amounts
            // can be viewed here but not changed.
            editText.setText((item.proceeds ?: 0.0).toString())
            editText.isEnabled = false

            // A null or zero payment time clears the date, so a recycled row never shows the
            // previous item's date.
            if (item.paymentTime == null || item.paymentTime == 0L) {
                helper.setText(R.id.pay_layout_sub_date, "")
            } else {
                helper.setText(
                    R.id.pay_layout_sub_date, BaseDateUtils.getStringByFormat(
                        item.paymentTime,
                        BaseDateUtils.dateFormatYMDofChinese
                    )
                )
            }
            //删除按钮
            helper.findViewById<View>(R.id.pay_layout_sub_del).visibility = View.GONE

        }
    }

    /**
     * Starts with one empty payment item, so before initByValue fills it, the adapter and
     * checkMoneyForFirst see one row whose proceeds count as zero if null.
     */
    var listSubPayList: ArrayList<ProjectDTO.PaymentListDTO> = arrayListOf(ProjectDTO.PaymentListDTO())
    /**
     * Null until initApplyContent builds it; initByValue's notify call is skipped while it is
     * null.
     */
    var subAdapter: SubPayListAdapter? = null

    /**
     * Set by initDetail from the approval detail and read by initByValue; it stays null if the
     * detail has no contract data.
     */
    var detailContractModel: ApprovalProjectContractDetailModel? = null
}
