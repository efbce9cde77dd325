/*
 * Holds one procurement plan's detail as plain nullable data: header fields such as plan number,
 * department, planned times and status, plus a list of attached images and a list of requested
 * items described by the nested Image and Material classes.
 */
package com.welvotra.org.work.procurement.model

/**
 * No field has a default, so every argument must be passed, even as null; the item list is mutable
 * so entries can change after creation, while the image list is read-only.
 */
data class ProcurementPlanDetailModel(
        val id: Long?,          //id
        val materialKindNum: Int?,     //采购种类
        val name: String?,
        val orgId:Long?,  //申请部门组织id
        val orgName: String?,   //申请部门
        val planNo:String?,  //单号
        val relationId:Long?,    //关联id
        val relationType: Int?,     //关联类型
        val remark: String?,    //备注
        val startTimePlan: Long?, //计划采购时间
        val endTimePlan: Long?,   //截止采购时间
        val expectedDeliveryTime: Long?,  //期望到货时间
        val status:Int?, //状态
        val userName: String?,  //采购计划员
        val disposeBy: String?,  //采购处理人: 张三，李四
        // 图片
        val tenantProcurementPlanAccessoryVOList: List<Image>?,
        val tenantProcurementPlanDetailVOList: MutableList<Material>?,
) {
    /**
     * 图片
     */
    data class Image(
            val id: Long?,
            val url: String?
    )

    /**
     * 物品
     */
    data class Material(
            val id: Long?,
            val materialName: String?,    // 物品名称
            val materialNum: Double?,   // 物品数量
            val materialType: String?,  // 物品型号
            val materialUnit: String?,  // 物品单位
    )


}
