/*
 * Nests the data for an add-project approval detail as three groups: build info, contract
 * configuration with its payment list, and tenant project base data. The three group fields and
 * the list fields start as empty objects or lists, so reading a nested field does not hit null
 * unless a field is later replaced with null.
 */
package com.welvotra.org.approval.model.detail;

import com.welvotra.org.project.model.ProjectDTO;

import java.util.ArrayList;
import java.util.List;

public class ApprovalAddProjectDetailModel {
    /**
     * Created eagerly with the enclosing object, as are the two fields below it.
     */
    public ProjectBuildInfoDtoDTO projectBuildInfoDto = new ProjectBuildInfoDtoDTO();
    public ProjectContractConfigDtoDTO projectContractConfigDto = new ProjectContractConfigDtoDTO();
    public TenantProjectBaseDtoDTO tenantProjectBaseDto = new TenantProjectBaseDtoDTO();

    public static class ProjectBuildInfoDtoDTO {
        public String buildOrgName;
        public String contractOrgName;
        public String subContractName;
        public Long buildOrgId;
        public Long contractOrgId;
        public Long subContractId;
        public String contractScope;
        public Double latitude;
        public Double longitude;
        public String projectAddr;
        public String remark;
        /**
         * Starts as an empty list, so code can add pictures without a null check.
         */
        public List<String> pics = new ArrayList<>();
        public Integer contractOrgType;
        public Integer projectId;
        public Long orgId;
    }

    public static class ProjectContractConfigDtoDTO {
        /**
         * The payment list holds ProjectDTO.PaymentListDTO entries, not the PaymentListDTO nested
         * in this class.
         */
        public ContractBaseConfigDtoDTO contractBaseConfigDto = new ContractBaseConfigDtoDTO();
        public List<ProjectDTO.PaymentListDTO> paymentList = new ArrayList<>();
    }

    public static class TenantProjectBaseDtoDTO {
        public String avatar;
        public Long userId;
        public String userName;
        public String name;
        public Integer state;
        public Integer enable;
        public Long id;
        public Long orgId;
    }

    public static class PaymentListDTO {
        public String name;
        public Long orgId;
        public Long projectId;
        public Integer type;
        public Double proceedsRatio;
        public Long paymentTime;
        public Double proceeds;
        public Integer orderBy;
        public Integer state;
    }
    public static class ContractBaseConfigDtoDTO {
        public Long startTime;
        public Long endTime;
        public Double total;
        public Long id;
        public Long orgId;
        public Long projectId;

    }
}
