package com.welvotra.org.work.procurement.model

// 单个项目的采购任务
data class ProjectMaterial(
        var projectName: String? = null,
        var materialList : List<Material>? = null
) {
    // 单项材料的采购任务
    data class Material(
            var materialName: String? = null,
            var materialType: String? = null,
            var procurementAmount: Int? = null
    )
}
