/*
 * Flat public fields for a generic approval detail. The images list is not initialised, so it
 * stays null until something assigns it.
 */
package com.welvotra.org.approval.model.detail;

import java.util.List;

public class ApprovalDefaultDetailModel {
    public Long createBy;
    public Long orgId;
    public Long id;
    public Integer typeCode;
    public String applySource;
    public String content;
    public Long relationId;
    public Integer relationType;
    public String remark;
    public List<String> images;
}
