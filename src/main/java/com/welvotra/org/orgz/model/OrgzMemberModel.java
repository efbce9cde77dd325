/*
 * Serializable holder for a member's display data. Its one constructor sets name, type and avatar
 * from the arguments and fills phone, genger, job name, birthday and address with fixed values,
 * while list starts with three preset DepartmentModel entries.
 */
package com.welvotra.org.orgz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//实体
public class OrgzMemberModel implements Serializable {


    public String userName;
    public int type;
    public String userHead;
    public String phone;
    public int id;
    /**
     * Wrapping Arrays.asList in a new ArrayList gives each instance its own resizable list, so
     * adding to one member's list leaves another's untouched.
     */
    public List<DepartmentModel> list = new ArrayList<>(Arrays.asList(
            new DepartmentModel("财务部-财务经理", "001"),
            new DepartmentModel("人事部-人事主管", "001"),
            new DepartmentModel("项目工程部-项目经理", "001"))
    );
    public int genger;
    public String jobName;
    public String birthDay;
    public String address;
    public String firstName;
    public int jobId;


    public OrgzMemberModel(String userName,int type,String userHead) {
        this.userName=userName;
        this.type=type;
        this.userHead=userHead;
        phone="13800000000";
        genger=1;
        jobName="财务部 财务经理";
        birthDay="2020-12-30";
        address="江苏省 南京市 浦口区";
    }
}
