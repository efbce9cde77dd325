/*
 * Holds an organization as the user sees it and converts it, once, into an OrgzModel marked as the
 * default.
 */
package com.welvotra.org.orgz.model;

public class UserOrgzModel {

    //-----------------------------------//
    public Long orgId;
    public String avatar;
    public String orgCode;
    public String orgName;
    public Integer adminType;
    public Integer applyNumber;
    public Integer orgType;
    public Integer sizeDict;
    public String sizeDictLabel;
    public Integer province;
    public Integer city;
    public Integer county;
    public String address;
    //-----------------------------------//
    public boolean joinFlag;
    public Integer otherNumber;


    /**
     * Builds the OrgzModel on the first call and then returns that same instance. Fields changed
     * after the first call are not reflected in the cached copy.
     */
    public OrgzModel getDefaultOrgzModel(){
        if (defaultOrgzModel == null) {
            defaultOrgzModel = new OrgzModel(orgId, orgName, avatar, orgCode, adminType, orgType, sizeDict, sizeDictLabel, province, city, county, address);
            defaultOrgzModel.isDefault = true;
        }
        return defaultOrgzModel;
    }

    /**
     * Null until getDefaultOrgzModel first runs.
     */
    private OrgzModel defaultOrgzModel;
}
