/*
 * Response holder grouping organization departments, project departments and a count of members
 * without a role.
 */
package com.welvotra.org.orgz.model;

import java.util.List;

public class OrgAndDeptModel {

    public List<DepartmentModel> tenantOrgDeptList; // 组织部门集合
    public List<DepartmentModel> tenantProjectDeptList; // 项目部门集合
    public Integer noRoleNumber; // 未设置角色人数
}
