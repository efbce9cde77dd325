/*
 * Serializable holder for a job name, chosen department and role ids, and a phone number. The only
 * constructor takes isEdit; every other field starts at 0 or null.
 */
package com.welvotra.org.orgz.model;

import java.io.Serializable;

public class OrgzPersonModel implements Serializable {
    public int id;
    public String jobName;
    public Long deptId;//选择部门ID
    public Long roleId;//选择角色ID
    //-----------------------------------//
    public String phoneNumber;
    public boolean isEdit = false;

    public OrgzPersonModel(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
