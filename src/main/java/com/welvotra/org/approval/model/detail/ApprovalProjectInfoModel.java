/*
 * Flat public fields describing a project inside an approval. It carries a numeric state plus
 * separate userName and stateStr text fields, and nothing in the class keeps those text fields in
 * step with userId or state.
 */
package com.welvotra.org.approval.model.detail;

public class ApprovalProjectInfoModel{
    public Long projectId;
    /**
     * 地址
     */
    public String projectAddr;
    /**
     * 经度
     */
    public Double longitude;
    /**
     * 纬度
     */
    public Double latitude;
    /**
     * 施工单位
     */
    public String buildOrgName;
    /**
     * 承包单位
     */
    public String contractOrgName;
    /**
     * 分包单位
     */
    public String subContractName;
    /**
     * 单位归属
     */
    public Long orgId;
    /**
     * 业务对接人
     */
    public Long userId;
    /**
     * 项目名称
     */
    public String name;
    /**
     * 备注
     */
    public String remark;
    /**
     * 状态 0:未完工；1：竣工；2：删除
     */
    public Integer state;
    /**
     * 承包范围
     */
    public String contractScope;
    /**
     * Set separately from userId above; nothing here derives one from the other.
     */
    public String userName;
    public String stateStr;
}
