package com.welvotra.org.approval.model.detail;

import com.xx.base.org.model.UserInfo;

public class ApprovalProjectSourceModel {
    /**
     * 流程名称
     */
    public String name;
    /**
     * -1提交评估单 0评估单通过，禁用终止 1审批中 2通过 3拒绝 4终止 5撤销
     */
    public Integer state;

    public String statusStr;

    /**
     * UserInfoVo has no default, so it may be null.
     */
    public UserInfo userInfoVo;
}
