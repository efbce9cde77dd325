/*
 * Describes the user's work-home data: the user's relation to an organisation, the organisations
 * with their projects, and the current weather for a city. The nested types hold fields only and
 * nest in the same way the data does. They have no methods and no parcel support.
 */
package com.welvotra.org.work.model;

import java.util.List;

public class UserWorkHomeModel {
    /**
     * id : 70006
     * orgId : 464
     * relationId : 1
     * relationName : 实施人员1
     * relationType : 10
     * tenantOrgVOList : []
     * userId : 70006
     */

    public Long id;
    public Long orgId;
    public Long relationId;
    public String relationName;
    public Integer relationType;
    public Long userId;
    /**
     * Has no initializer, so it stays null when not set, and code that iterates it must check for
     * null first.
     */
    public List<TenantOrgVoListDTO> tenantOrgVoList;
    public NowWeatherCityRespDTO nowWeatherCityResp;
    /**
     * Defaults to true on a new instance. It is a primitive, unlike the Boolean on each
     * organisation entry, so it can never be null.
     */
    public boolean joinFlag = true;

    /**
     * Weather for one area. Every reading in its detail is a String, so numbers such as
     * temperature must be parsed before any arithmetic.
     */
    public static class NowWeatherCityRespDTO {
        /**
         * areaName : 文水县
         * cityName : 吕梁市
         * detail : {"date":"2022-09-02","humidity":"35","quality":"三级","temperature":"26","time":"11:57","weather":"多云","weatherCode":"1","weatherEnglish":"Cloudy","week":"5","windDirection":"3","windDirectionStr":"东北风","windPower":"六级","windSpeed":"11"}
         * id : 101100305
         * provinceName : 山西省
         */

        public String areaName;
        public String cityName;
        public DetailDTO detail;
        public String id;
        public String provinceName;

        public static class DetailDTO {
            /**
             * date : 2022-09-02
             * humidity : 35
             * quality : 三级
             * temperature : 26
             * time : 11:57
             * weather : 多云
             * weatherCode : 1
             * weatherEnglish : Cloudy
             * week : 5
             * windDirection : 3
             * windDirectionStr : 东北风
             * windPower : 六级
             * windSpeed : 11
             */

            public String date;
            public String humidity;
            public String quality;
            public String temperature;
            public String time;
            public String weather;
            public String weatherCode;
            public String weatherEnglish;
            public String week;
            public String windDirection;
            public String windDirectionStr;
            public String windPower;
            public String windSpeed;
        }
    }

    public static class TenantOrgVoListDTO {
        /**
         * orgId : 1299
         * orgName 部门名称
         * orgType 部门id：0=组织 1=一级部门 2=二级部门  3=三级部门  4=四级部门  5=五级部门
         * projectVOList : [{"projectId":12,"projectName":"项目名称"},{"projectId":12,"projectName":"项目名称"}]
         * joinFlag 加入状态false未加入,true已加入
         */
        public Long orgId;
        public String orgName;
        public Integer orgType;
        public Integer sizeDict;
        /**
         * A boxed Boolean, so it may be null, and unboxing it in a condition without a null check
         * throws NullPointerException.
         */
        public Boolean joinFlag;
        public List<ProjectVOListDTO> projectVOList;

        public static class ProjectVOListDTO {
            /**
             * projectId : 12
             * projectName : 项目名称
             */

            public Long projectId;
            public String projectName;
        }
    }
}
