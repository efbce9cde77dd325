/*
 * Carries a procurement application request as three nested levels: the request fields, a list of
 * materials, and for each material a list of supplier quotations. Every field is nullable with no
 * default, so callers must pass every argument and expect null. Most fields are var and can be
 * changed after construction; orgId, amount and images are val.
 */
package com.welvotra.org.work.procurement.model.request

import java.math.BigDecimal

/**
 * 申请采购
 */
data class ApplyTaskRequestModel(
        val orgId: Long?,

        var relationId: Long?,

        var relationType: Int?,

        var procurementTaskId: Long?,
        var projectName: String?,
        val amount: BigDecimal?,

        var materialKindNum: Int?,
        val images: List<String>?,
        var remark: String?,
        var flowTemplateId: Long?,

        var procurementMaterialDtoList:List<MaterialDto>?

){

    /**
     * One material line of the application; materialNum is a Double, so quantities can be
     * fractional.
     */
    data class MaterialDto(
            var materialId: Long?,
            var materialName: String?,
            var materialUnit: String?,
            var materialType: String?,
            var materialNum: Double?,
            var materialUrl: String?,
            var quotationInformationDtoList: List<SupplierDto>?
    ){
        /**
         * A supplier's quote for the enclosing material: procurementNumber is the quantity as a
         * Double, and recentQuotation is the price as a BigDecimal.
         */
        data class SupplierDto(
                var procurementNumber: Double?,
                var recentQuotation: BigDecimal?,
                var supplierId: Long?,
                var supplierName: String?
        )
    }

}
