/*
 * Data model for a company's construction-field records: a company id with lists of qualification
 * entries and certificate entries. Each entry carries its own id, company id, audit fields and
 * delete flag.
 */
package com.welvotra.org.orgz.model;

import java.util.List;

/**
 * 建筑施工领域model
 */
public class BuildFieldModel {

    public Long companyId;
    public List<ConsQuaDTO> consQua;
    public List<ConsCertDTO> consCert;

    public static class ConsQuaDTO {

        public Long id;
        public Long companyId;
        public String typeDict;
        public String levelDict;
        public String typeDictType; // 资质的typeDict
        public String typeDictLabel;
        public String levelDictLabel;
        public Long createBy;
        public String createTime;
        public Long updateBy;
        public String updateTime;
        public Integer delFlag;

        /**
         * Creates a qualification entry holding only the company id; type, level and all other
         * fields stay null.
         */
        public ConsQuaDTO(Long companyId) {
            this.companyId = companyId;
        }

        /**
         * Creates a qualification entry with type, level and dictionary type preset; ids, labels
         * and audit fields stay null.
         */
        public ConsQuaDTO(Long companyId, String typeDict, String levelDict, String typeDictType) {
            this.companyId = companyId;
            this.typeDict = typeDict;
            this.levelDict = levelDict;
            this.typeDictType = typeDictType;
        }
    }


    public static class ConsCertDTO {


        public Long id;
        public Long companyId;
        public String url;
        public Long createBy;
        public String createTime;
        public Long updateBy;
        public String updateTime;
        public Integer delFlag;
    }
}
