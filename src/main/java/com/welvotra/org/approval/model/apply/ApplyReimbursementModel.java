/*
 * Reimbursement application for an organization and project, with a subtotal, its detail lines and
 * a list of pictures as strings; both lists start empty.
 */
package com.welvotra.org.approval.model.apply;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ApplyReimbursementModel {
    /**
     * 企业
     */
    public Long orgId;
    /**
     * 客户、供应商
     */
    public Long amountId;
    /**
     * 项目
     */
    public Long projectId;
    /**
     * 小计
     */
    public BigDecimal total;

    public List<ApplyReimbursementDetailModel> reimDetails = new ArrayList<>();

    public List<String> pics = new ArrayList<>();
}
