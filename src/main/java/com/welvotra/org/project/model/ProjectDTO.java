/*
 * Holds a project as three parts: base data, the contract with its payment list, and the build
 * info. Every class is Serializable and the nested ones are static, so the whole tree can be
 * written out as one object. Only projectBuildInfoDto is created with the object;
 * tenantProjectBaseDto and projectContractConfigDto start null and must be set before their fields
 * are written. The lists inside start empty, so pictures and payments can be added without a null
 * check.
 */
package com.welvotra.org.project.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The project being created (three steps, kept as a local draft) and sent to
 * /business/project/saveProject; its parts are reused by the project change requests.
 */
public class ProjectDTO implements Serializable {
    public TenantProjectBaseDtoDTO tenantProjectBaseDto;
    public ProjectContractConfigDtoDTO projectContractConfigDto;
    public ProjectBuildInfoDtoDTO projectBuildInfoDto = new ProjectBuildInfoDtoDTO();

    public static class TenantProjectBaseDtoDTO implements Serializable {
        public Long id;
        public Long orgId;
        public String name;
        public Integer state;
        public String avatar;
        public Long userId;
        public String userName;
    }

    public static class ProjectContractConfigDtoDTO implements Serializable {
        public ContractBaseConfigDtoDTO contractBaseConfigDto = new ContractBaseConfigDtoDTO();
        public List<PaymentListDTO> paymentList = new ArrayList<>();
        public String remark;
        public List<String> pics = new ArrayList<>();
    }

    public static class ContractBaseConfigDtoDTO implements Serializable {
        public Long orgId;
        public Long projectId;
        public Long startTime;
        public Long endTime;
        /**
         * Money uses BigDecimal, so sums and ratios keep exact decimal digits instead of binary
         * floating point rounding.
         */
        public BigDecimal total;
    }

    /**
     * type: 1 first payment, 2 payment in between, 3 retention, 4 balance.
     */
    public static class PaymentListDTO implements Serializable {
        /**
         * All numbers are boxed, so an unset value stays null instead of reading as 0.
         */
        public Long orgId;
        public Long projectId;
        public Integer type;
        public String name;
        public BigDecimal proceeds;
        public BigDecimal proceedsRatio;
        public Long paymentTime;
        public Integer state;
    }

    public static class ProjectBuildInfoDtoDTO implements Serializable {
        public Long orgId;
        public Long projectId;
        public Long buildOrgId;
        public String buildOrgName;
        public Long contractOrgId;
        public String contractOrgName;
        public Integer contractOrgType;
        public Long subContractId;
        public String subContractName;
        public String contractScope;
        public String projectAddr;
        public Double longitude;
        public Double latitude;
        public String remark;
        public List<String> pics = new ArrayList<>();
    }
}
