/*
 * Holds one approval application with its applicant, state, copied users, per-step nodes and
 * attached images, plus a free-form detail JSON. getDetail turns that JSON into a class the caller
 * chooses. The two permission checks compare the signed-in user id from OpenAccountApi against
 * applyUserId or against the auditors of the current node.
 */
package com.welvotra.org.approval.model;

import com.welvotra.org.base.api.OpenAccountApi;
import com.google.gson.JsonObject;
import com.velmenia.lib.util.BaseJsonUtils;
import com.xx.base.org.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ApprovalDetailModel {
    /**
     * id
     */
    public Long id;

    public Integer typeCode;

    /**
     * 名称
     */
    public String typeName;

    /**
     * 审核主表id
     */
    public Long flowId;

    /**
     * 申请编号
     */
    public String applyNo;

    /**
     * 申请人头像
     */
    public String avatar;

    /**
     * 关联模块id
     */
    public Long relationId;

    /**
     * 申请人
     */
    public Long applyUserId;

    /**
     * 单据来源
     */
    public String applyFrom;

    /**
     * 第几步
     */
    public Integer auditStep;

    /**
     * 申请人名称
     */
    public String applyUserName;

    /**
     * 企业/开户id
     */
    public Long orgId;

    /**
     * 申请时间
     */
    public Long applyTime;

    /**
     * 关联模块
     */
    public Integer relationType;

    /**
     * Kept as raw JSON and only converted when getDetail is called with a target class.
     */
    public JsonObject detail;

    /**
     * 备注-申请原因
     */
    public String remark;

    /**
     * 单据状态
     */
    public Integer state;

    /**
     * 更新时间
     */
    public Long updateTime;

    public List<UserInfo>  sendList;
    public List<NodeListDTO> nodeList = new ArrayList<>();

    public List<ImageListDTO> imageList = new ArrayList<>();

    public static class NodeListDTO {
        public Long id;

        /**
         * 企业id
         */
        public Long orgId;

        /**
         * 审核主表id
         */
        public Long flowId;

        /**
         * 关联模块id
         */
        public Long relationId;

        /**
         * 第几步
         */
        public Integer step;

        /**
         * 关联模块
         */
        public Integer relationType;

        /**
         * 名称
         */
        public String name;

        public String reason;

        /**
         * 步骤状态
         */
        public Integer stepStatus;

        /**
         * 备注
         */
        public String remark;

        /**
         * 是否最后节点
         */
        public Integer endFlag;

        /**
         * 更新时间
         */
        public Long updateTime;

        public Long finallyAudit;

        public Integer state;

        // 审核用户信息
        public List<UserInfo> auditList;
    }

    public static class ImageListDTO {
        /**
         * 审核主表id
         */
        public Long flowId;
        public Long id;
        public String imageUrl;
    }


    /**
     * Serializes detail back to a string and maps it onto clazz. Returns null when detail is null
     * or the conversion throws, so callers must handle null.
     */
    public <T> T getDetail(Class<T> clazz) {
        try {
            return detail != null ? BaseJsonUtils.jsonToObject(detail.toString(), clazz) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否可撤回
     */
    public boolean isCanCancel() {
        // Cancelling is allowed only for the applicant and only while state is 0; a missing
        // applyUserId denies it.
        Long currentUserId = OpenAccountApi.INSTANCE.getUserId();
        if (applyUserId == null) return false;
        return applyUserId.equals(currentUserId) && state == 0;
    }

    /**
     * 是否可审批
     */
    public boolean isCanApproval() {
        // States 2 and 3 end the check at once with no approval right.
        if (state == 2 || state == 3) {
            return false;
        }
        Long currentUserId = OpenAccountApi.INSTANCE.getUserId();
        // Nodes are scanned in list order, and the first one with a non-null auditList and
        // stepStatus 0 or 1 decides the answer. For example, take nodes with stepStatus 2, 0 and
        // 0, where the second node's auditors are users 5 and 7. User 7 gets true, while user 9
        // gets false even if the third node lists 9.
        for (NodeListDTO item : nodeList) {
            if (item.auditList == null) continue;
            if (item.stepStatus == 0 || item.stepStatus == 1) {
                // 只检查第一个符合条件的节点
                for (UserInfo info : item.auditList) {
                    if (info.userId.equals(currentUserId)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

}
