/*
 * Carries one procurement task's detail, including two TaskDetail lists and a notice, as a
 * Parcelable so it can pass through Intents or Bundles.
 */
package com.welvotra.org.work.procurement.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * Parcelize generates the parcel code from the constructor properties, so TaskDetail and
 * NoticeResp must be parcelable too.
 */
@Parcelize
data class ProcurementTaskDetailModel(
    val id: Long?,
    val taskNo: String?,
    val taskName: String?,
    val projectName: String?,
    val source: String?,
    val startTimePlan: Long?,
    val endTimePlan: Long?,
    val startTime: Long?,
    val orgId: Long?,
    val expectedDeliveryTime: Long?,
    val tenantProcurementPlanDetailVOList: ArrayList<TaskDetail>?,
    val procurementMaterialDtoList: ArrayList<TaskDetail>?,
    val level: Int? = 0, //评估等级
    val amount: BigDecimal? = null, //预计金额
    val noticeResp: NoticeResp?,
    val isOrder: Boolean?,
    val materialKindNum: Int?
):Parcelable
