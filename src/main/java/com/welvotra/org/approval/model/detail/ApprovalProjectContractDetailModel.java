/*
 * Pairs a project's contract configuration, typed from ProjectDTO, with its approval process
 * source.
 */
package com.welvotra.org.approval.model.detail;

import com.welvotra.org.project.model.ProjectDTO;

public class ApprovalProjectContractDetailModel {
    public ProjectDTO.ProjectContractConfigDtoDTO detail;
    public ApprovalProjectSourceModel projectSource;
}
