/*
 * Nests the plan data as the model, then PlanDto, then a list of Detail lines; every field is a
 * nullable var, so any part may be left unset.
 */
package com.welvotra.org.work.procurement.model.request

import com.welvotra.org.base.model.BasePlanModel

/**
 * 添加采购计划，请求实体
 */
data class AddPlanRequestModel(
    var tenantProcurementPlanDto: PlanDto?,
) : BasePlanModel() {

    /**
     * The detail list may be null or empty.
     */
    data class PlanDto(
        var name: String?,
        var orgId: Long?,
        var relationId: Long?,
        var relationType: Int?,
        var tenantSubProjectDetailDtoList: List<Detail>?
    ) {
        /**
         * materialNum is a Double, so a fractional quantity such as 2.5 fits.
         */
        data class Detail(
            var materialDetailedId: Long?,
            var materialId: Long?,
            var materialNum: Double?,
            var materialName: String?,
            var materialUnit: String?,
            var materialType: String?,
            var orgId: Long?,
            var projectId: Long?,
            var subProjectId: Long?
        )
    }

}
