/*
 * Builds two fixed in-memory lists of sample procurement data the first time the object is
 * accessed and exposes them through read-only List types. project holds six ProjectMaterial groups
 * that alternate between two group names, each with four Material entries made of a name and a
 * category, and the same two groups are repeated three times. procurementPlanList holds nine
 * ProcurementPlanModel entries that reuse two project names and a single project id. Nothing here
 * reads outside state except the system clock.
 */
package com.welvotra.org.work.procurement.model

object TestList {

    /**
     * Declared as List, so callers cannot add to it through this property even though the backing
     * list is mutable; each first-type group lists its two materials twice.
     */
    val project: List<ProjectMaterial> = mutableListOf<ProjectMaterial>().apply {
        add(ProjectMaterial("吊装工程", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
        }))
        // The second group mixes four categories, one material per category.
        add(ProjectMaterial("地面铺设", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("水管", "沙石类"))
            add(ProjectMaterial.Material("塑料", "塑料类"))
            add(ProjectMaterial.Material("水泥", "泥土类"))
            add(ProjectMaterial.Material("总线", "线材类"))
        }))
        // Exact repeat of the first group; its entries are built by new constructor calls rather
        // than shared with the earlier group.
        add(ProjectMaterial("吊装工程", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
        }))
        add(ProjectMaterial("地面铺设", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("水管", "沙石类"))
            add(ProjectMaterial.Material("塑料", "塑料类"))
            add(ProjectMaterial.Material("水泥", "泥土类"))
            add(ProjectMaterial.Material("总线", "线材类"))
        }))
        add(ProjectMaterial("吊装工程", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
            add(ProjectMaterial.Material("高精度石子", "沙石类"))
            add(ProjectMaterial.Material("金丝楠木", "木头类"))
        }))
        add(ProjectMaterial("地面铺设", mutableListOf<ProjectMaterial.Material>().apply {
            add(ProjectMaterial.Material("水管", "沙石类"))
            add(ProjectMaterial.Material("塑料", "塑料类"))
            add(ProjectMaterial.Material("水泥", "泥土类"))
            add(ProjectMaterial.Material("总线", "线材类"))
        }))
    }

    /**
     * Every createTime is taken while this initializer runs, so all nine entries carry nearly the
     * same timestamp, and that timestamp differs from one process start to the next.
     */
    val procurementPlanList: List<ProcurementPlanModel> = mutableListOf<ProcurementPlanModel>().apply {
        // The first positional argument cycles through 0, 1 and 2 and is not unique across the
        // list; status is only 0 or 1, and projectMaterialId is only 485 or 256.
        add(ProcurementPlanModel(
                0,
                status = 0,
                createTime = System.currentTimeMillis(),
                projectName = "山西灵石化工气柜新建工程",
                projectId = "202102156895331112",
                projectMaterialId = 485
        ))
        add(ProcurementPlanModel(
                1,
                status = 1,
                createTime = System.currentTimeMillis(),
                projectName = "山西灵石化工气柜新建工程",
                projectId = "202102156895331112",
                projectMaterialId = 256
        ))
        add(ProcurementPlanModel(
                2,
                status = 0,
                createTime = System.currentTimeMillis(),
                projectName = "相城太平大道地铁站建设",
                projectId = "202102156895331112",
                projectMaterialId = 485
        ))
        // Same first argument as the second entry, so code keyed on that value will see
        // duplicates.
        add(ProcurementPlanModel(
                1,
                status = 0,
                createTime = System.currentTimeMillis(),
                projectName = "相城太平大道地铁站建设",
                projectId = "202102156895331112",
                projectMaterialId = 256
        ))
        add(ProcurementPlanModel(
                2,
                status = 0,
                createTime = System.currentTimeMillis(),
                projectName = "山西灵石化工气柜新建工程",
                projectId = "202102156895331112",
                projectMaterialId = 485
        ))
        add(ProcurementPlanModel(
                0,
                status = 0,
                createTime = System.currentTimeMillis(),
                projectName = "相城太平大道地铁站建设",
                projectId = "202102156895331112",
                projectMaterialId = 256
        ))
        add(ProcurementPlanModel(
                1,
                status = 1,
                createTime = System.currentTimeMillis(),
                projectName = "山西灵石化工气柜新建工程",
                projectId = "202102156895331112",
                projectMaterialId = 256
        ))
        add(ProcurementPlanModel(
                2,
                status = 1,
                createTime = System.currentTimeMillis(),
                projectName = "相城太平大道地铁站建设",
                projectId = "202102156895331112",
                projectMaterialId = 485
        ))
        // Last entry; status 1 appears in four of the nine entries, including the final three.
        add(ProcurementPlanModel(
                2,
                status = 1,
                createTime = System.currentTimeMillis(),
                projectName = "山西灵石化工气柜新建工程",
                projectId = "202102156895331112",
                projectMaterialId = 256
        ))
    }
}
