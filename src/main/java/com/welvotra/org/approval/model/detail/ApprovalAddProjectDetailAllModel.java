/*
 * Holds two public fields, a project detail payload and the approval process source it belongs to,
 * with no behaviour of its own.
 */
package com.welvotra.org.approval.model.detail;

public class ApprovalAddProjectDetailAllModel {
    public ApprovalAddProjectDetailModel detail;
    public ApprovalProjectSourceModel projectSource;
}
