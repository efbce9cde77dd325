/*
 * Carries an inquiry-task request: an org id plus materials, each listing supplier quotations.
 * Only materialDtoList defaults to null, so orgId must always be passed.
 */
package com.welvotra.org.work.procurement.model.request

import java.math.BigDecimal

/**
 * 创建询价任务
 */
data class CreateInquiryRequestModel(
    val materialDtoList: List<Material>? = null,

    val orgId:Long?,
){
    /**
     * Each material carries its own orgId next to the request-level one.
     */
    data class Material(
        val materialId:Long?,
        val orgId: Long?,

        val quotationInformationDtoList:List<SupplyDto>?
    ){
        /**
         * All fields are val, so a quotation cannot be changed after construction.
         */
        data class SupplyDto(
            val procurementNumber:Double?,
            val recentQuotation:BigDecimal?,
            val supplierId:Long?,
        )
    }

}
