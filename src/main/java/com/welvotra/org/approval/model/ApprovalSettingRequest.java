/*
 * Request body for saving an approval setup, naming approvers and copied users as strings rather
 * than UserInfo objects. Node templates and copied users appear both at the top level and inside
 * each ConditionsListDTO, which groups them under one condition value. Every list starts empty.
 */
package com.welvotra.org.approval.model;

import java.util.ArrayList;
import java.util.List;

public class ApprovalSettingRequest {
    public Long orgId;

    /**
     * 审批模板ID
     */
    public Long flowTemplateId;

    /**
     * 表单模板id
     */
    public Long formTemplateId;

    /**
     * 行为id
     */
    public Long relationId;

    public Integer relationType;

    public Double amount;

    public Integer payFlag;

    public Integer conditions;

    public List<ConditionsListDTO> conditionsList = new ArrayList<>();

    public List<NodeTempLateListDTO> nodeTempLateList = new ArrayList<>();

    //抄送人
    public List<String> sendUser = new ArrayList<>();

    /**
     * One approval node: its name, its approvers as strings, and a hint text.
     */
    public static class NodeTempLateListDTO {

        /**
         * 节点名称
         */
        public String name;

        /**
         * 审批人
         */
        public List<String> auditUser = new ArrayList<>();

        /**
         * 提示语
         */
        public String remark;

    }

    public static class ConditionsListDTO {

        public Integer conditions;

        public List<NodeTempLateListDTO> nodeTempLateList = new ArrayList<>();

        //抄送人
        public List<String> sendUser = new ArrayList<>();

    }
}
