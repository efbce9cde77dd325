/*
 * Message model for an invitation to join an organization, pairing a department and a role with
 * the sender's avatar, time and status. Both constructors fill title and orgName with fixed text,
 * and neither sets createDate.
 */
package com.welvotra.org.message.model;

public class MessageOrgAddModel {

    public Long id;
    /**
     * 用户头像
     */
    public String userHead;
    /**
     * 消息标题
     */
    public String title;
    /**
     * 消息时间
     */
    public String createTime;
    /**
     * 状态
     */
    public int status;
    /**
     * 部门id
     */
    public Long deptId;
    /**
     * 部门名称
     */
    public String deptName;
    /**
     * 职位id
     */
    public Long roleId;
    /**
     * 职位名称
     */
    public String roleName;

    public Long orgId;
    public String orgName;

    public Long createDate;


    /**
     * title and orgName are always fixed text here. id, userHead, createTime, status, department,
     * role and orgId are copied from the arguments.
     */
    public MessageOrgAddModel(Long id, String userHead, String createTime, int status, Long deptId, String deptName, Long roleId, String roleName, Long orgId) {

        this.id = id;
        this.userHead = userHead;
        this.title = "示例单位 邀请您加入组织，并担任以下职位";
        this.createTime = createTime;
        this.status = status;
        this.deptId = deptId;
        this.deptName = deptName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.orgId = orgId;
        this.orgName = "示例组织";
    }

    /**
     * Builds a sample entry from a status alone: every id is 0L, the department and role names are
     * fixed text, and userHead, createTime and createDate stay null.
     */
    public MessageOrgAddModel(int status) {
        this.id = 0L;
        this.title = "示例单位 邀请您加入组织，并担任以下职位";
        this.status = status;
        this.deptId = 0L;
        this.deptName = "研发部";
        this.roleId = 0L;
        this.roleName = "技术经理";
        this.orgId = 0L;
        this.orgName = "示例组织";
    }
}
