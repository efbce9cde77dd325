/*
 * Holds the integer codes for finance plan types, plan statuses, turnover types and deal statuses,
 * and maps them to display colours and label strings. It also starts FinanceActivity with extras
 * naming the navigation destination to open first. The lookup methods take a nullable Int that
 * defaults to -1, so a null or missing code falls to the else branch. The launch helpers pass any
 * caller Bundle through under "params".
 */
package com.welvotra.org.work.finance.api

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.IntDef

import com.welvotra.org.R
import com.welvotra.org.work.finance.FinanceActivity

import org.jetbrains.anko.startActivity

object FinanceConfig {

    @Retention(AnnotationRetention.SOURCE)
    annotation class FinaceStatus

    /**
     * Direction codes 0 and 1 equal Finace_type_in and Finace_type_out, so getTypeName, which
     * matches these, also accepts the const values.
     */
    val finacePlan_type_in = 0
    val finacePlan_type_out = 1

    val finacePlan_Status_Default = 0
    val finacePlan_Status_Effect = 1
    val finacePlan_Status_Invalid = 2
    val finacePlan_Status_Cancel = 3


    @Retention(AnnotationRetention.SOURCE)
    annotation class FinaceType

    const val Finace_type_in = 0
    const val Finace_type_out = 1


    /**
     * Returns a parsed ARGB int. Invalid and Cancel share the same grey, and Default uses the same
     * white as an unknown or null status.
     */
    fun getPlanStatusColor(@FinaceStatus status: Int? = -1): Int {
        return when (status) {
            finacePlan_Status_Default -> Color.parseColor("#ffffff")
            finacePlan_Status_Effect -> Color.parseColor("#3C87F6")
            finacePlan_Status_Invalid -> Color.parseColor("#909399")
            finacePlan_Status_Cancel -> Color.parseColor("#909399")
            else -> Color.parseColor("#ffffff")
        }
    }

    fun getPlanStatusName(@FinaceStatus status: Int? = -1): String {
        return when (status) {
            finacePlan_Status_Default -> ""
            finacePlan_Status_Effect -> "已生效"
            finacePlan_Status_Invalid -> "已失效"
            finacePlan_Status_Cancel -> "已撤销"
            else -> ""
        }
    }

    fun getPlanStatusTimeTitle(@FinaceStatus status: Int? = -1): String {
        return when (status) {
            finacePlan_Status_Default -> "计划生效"
            finacePlan_Status_Effect -> "生效"
            finacePlan_Status_Invalid -> "失效"
            finacePlan_Status_Cancel -> "撤销"
            else -> ""
        }
    }

    /**
     * 0 gives the incoming label, 1 gives the outgoing one, and anything else gives an empty
     * string, which callers concatenate with suffixes.
     */
    fun getTypeName(@FinaceType type: Int? = -1): String {
        return when (type) {
            finacePlan_type_in -> "收款"
            finacePlan_type_out -> "付款"
            else -> ""
        }
    }

    /**
     * Only codes 0 and 1 are labelled; Invalid (2) and Cancel (3) return an empty string here.
     */
    fun getStatusName(@FinaceStatus status: Int? = -1): String {
        return when (status) {
            finacePlan_Status_Default -> "待完成"
            finacePlan_Status_Effect -> "已完成"
            else -> ""
        }
    }

    /**
     * 跳转到收款或付款列表
     */
    fun goFinanceList(baseContext: Context, finace_type: Int, bundle: Bundle? = null) {
        // Anko puts each pair into the Intent extras. "defaultPage" carries a destination id, and
        // a null bundle is still sent as a null extra.
        baseContext.startActivity<FinanceActivity>(
            "defaultPage" to R.id.financeOutInFragment,
            "financeType" to finace_type,
            "params" to bundle
        )
    }


    /**
     * 跳转到收款计划或付款计划列表
     */
    fun goFinancePlanList(baseContext: Context, bundle: Bundle? = null) {
        baseContext.startActivity<FinanceActivity>(
            "defaultPage" to R.id.financePlanListFragment,
            "params" to bundle
        )
    }


    const val FinaceOunIn_TrunOver_Type_ALL = 0
    const val FinaceOunIn_TrunOver_Type_OUTIN = 1
    const val FinaceOunIn_TrunOver_Type_TASK = 2
    const val FinaceOunIn_Status_UnDeal = 0
    const val FinaceOunIn_Status_Dealed = 1

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        FinaceOunIn_TrunOver_Type_ALL,
        FinaceOunIn_TrunOver_Type_OUTIN,
        FinaceOunIn_TrunOver_Type_TASK
    )
    annotation class TrunOverType


    /**
     * 跳转到交易流水
     */
    fun goFinanceTrunOver(
        baseContext: Context,
        @TrunOverType trunOverType: Int,
        bundle: Bundle? = null
    ) {
        when (trunOverType) {
            // This ALL branch opens the turnover destination and sends no type extra.
            FinaceOunIn_TrunOver_Type_ALL -> {
                baseContext.startActivity<FinanceActivity>(
                    "defaultPage" to R.id.turnoverFragment,
                    "params" to bundle
                )
            }
        }
    }

}
