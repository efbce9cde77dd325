/*
 * Holds the data of a procurement approval: ids, totals and project name, plus a list of
 * materials, each with its supplier quotations.
 */
package com.welvotra.org.approval.model.detail

import java.math.BigDecimal

/**
 * Every field except projectName has a null default, so each construction must pass projectName,
 * though null is allowed.
 */
data class ApprovalProcurementModel(
    val relationType: Int? = null,             //流程类型
    val materialKindNum: Int? = null,          //采购物料种类数量
    val amount: BigDecimal? = null,            //采购总额
    val createBy: Long? = null,                //申请人ID
    val procurementTaskId: Long? = null,       //任务ID
    val flowTemplateId: Long? = null,          //流程实例模板ID
    val relationId: Long? = null,              //	流程实例ID
    val orgId: Long? = null,                //	组织ID
    val typeCode: Int? = null,                 //	类型码
    var projectName: String?,           // 项目名
    val procurementMaterialDtoList: ArrayList<MaterialDto>? = null, //采购物料
) {
    /**
     * Neither field has a default, so both must be passed, though null is allowed.
     */
    data class MaterialDto(
        var materialId: Long?,          //物料ID
        var quotationInformationDtoList: List<SupplierDto>?

    ) {
        data class SupplierDto(
            var procurementNumber: Double?, //采购数量
            var recentQuotation: BigDecimal?, //最新报价
            var supplierId: Long?       //供应商ID
        )
    }
}
