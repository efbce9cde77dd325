/*
 * Mutable plan record whose fields are all nullable and start as null, so it can be filled field
 * by field; attachments are held as TenantAccessoryDto entries.
 */
package com.welvotra.org.base.model

open class BasePlanModel {
    var stateFlag: Int? = null
    var remark: String? = null
    var status: Int? = null
    var orgId: Long? = null
    var startTimePlan: Long? = null
    var expectedDeliveryTime: Long? = null
    var planNo: String? = null
    var tenantAccessoryDtoList: List<TenantAccessoryDto>? = null
    var basePlanTypeEnum: String? = null
    var endTimePlan: Long? = null

}
