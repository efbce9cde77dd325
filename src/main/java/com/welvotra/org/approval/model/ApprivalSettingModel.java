/*
 * Describes an approval setup for one related item: a type, an optional amount and condition, and
 * a list of flows. Each flow holds ordered nodes, whose auditList names the approvers, plus a
 * sendList of users who are copied. Every list starts empty rather than null, so code can iterate
 * them before anything is filled in.
 */
package com.welvotra.org.approval.model;

import com.xx.base.org.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ApprivalSettingModel {
    public Long relationId;

    public Integer relationType;

    public Integer typeCode;

    public String typeName;

    /**
     * 金额
     */
    public Double amount;

    /**
     * 设置条件
     */
    public Integer conditions;

    public List<FlowListDTO> flowList = new ArrayList<>();

    public static class FlowListDTO {
        public Long id;

        /**
         * 审批条件
         */
        public Integer conditions;

        /**
         * 表单模板id
         */
        public Long formTemplateId;

        public Long orgId;

        public List<NodeListDTO> nodeList = new ArrayList<>();

        //抄送
        public  List<UserInfo> sendList = new ArrayList<>();

        /**
         * One step of a flow; step gives its position and endFlag marks whether it is the last
         * node.
         */
        public static class NodeListDTO {
            /**
             * id
             */
            public Long id;

            public Long orgId;

            public Long flowTemplateId;

            public Long relationId;

            public Integer relationType;

            public String name;

            public String remark;

            // 是否最后节点
            public Integer endFlag;

            /**
             * 审批人
             */
            public List<UserInfo> auditList = new ArrayList<>();

            /**
             * 第几步
             */
            public Integer step;

        }
    }
}
