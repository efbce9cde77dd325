/*
 * Holds the shared device id and the organization and project ids currently being operated on,
 * plus a relation type saying which of the two is active. Each change method sets all three id
 * fields together, and every change or clear writes the new state to the log.
 */
package com.xx.base.project.page

import androidx.lifecycle.ViewModel

import com.xx.base.org.util.BaseLogUtils

/**
 * 应用级别的数据管理类。用于存放各个项目中的通用数据。不适用于Fragment间的数据传递使用
 */
class ProBaseApplicationViewModel : ViewModel() {


    var deviceId: String = ""// 设备唯一标识符

    companion object {
        val RELATIONTYPE_ORG = 1
        val RELATIONTYPE_PROJECT = 2
    }

    //当前操作的组织id和项目id
    var relation_type = RELATIONTYPE_ORG
    private var ORG_ID: Long = 0
    private var PROJECT_ID: Long = 0

    /**
     * 更换组织id
     */
    fun changeOrgId(orgId: Long) {
        // Switching organization drops any project id to 0, so a project from the previous
        // organization is never kept alongside the new organization.
        ORG_ID = orgId
        PROJECT_ID = 0
        relation_type = RELATIONTYPE_ORG
        BaseLogUtils.E("ProjectConfig", "当前操作的组织更换:$ORG_ID")
    }

    /**
     * The return type is nullable, but the stored value is a non-null Long, so this gives 0 rather
     * than null when nothing has been set.
     */
    fun getOrgId(): Long? {
        return ORG_ID
    }

    /**
     * 更换组织id和项目id
     */
    fun changeProjectId(orgId: Long, projectId: Long) {
        relation_type = RELATIONTYPE_PROJECT
        PROJECT_ID = projectId
        ORG_ID = orgId
        BaseLogUtils.E("ProjectConfig", "当前操作的项目更换:组织id为 $ORG_ID,项目id为 $PROJECT_ID")
    }

    fun getProjectId(): Long? {
        return PROJECT_ID
    }

    /**
     * Restores the initial state: relation type organization and both ids 0. The log therefore
     * always prints zeros here.
     */
    fun clear() {
        relation_type = RELATIONTYPE_ORG
        PROJECT_ID = 0
        ORG_ID = 0
        BaseLogUtils.E("ProjectConfig", "当前操作的项目清空:组织id为 $ORG_ID,项目id为 $PROJECT_ID")
    }


}
