/*
 * One reimbursement line: expense type and label, remark and amount.
 */
package com.welvotra.org.approval.model.apply;

import java.math.BigDecimal;

public class ApplyReimbursementDetailModel {
    public Integer type;
    public String remark;
    public BigDecimal amount;
    public String typeLabel;
}
