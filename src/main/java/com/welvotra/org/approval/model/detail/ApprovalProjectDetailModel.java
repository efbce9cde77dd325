/*
 * Pairs project information with its approval process source.
 */
package com.welvotra.org.approval.model.detail;

public class ApprovalProjectDetailModel {
    public ApprovalProjectInfoModel detail;
    public ApprovalProjectSourceModel projectSource;
}
