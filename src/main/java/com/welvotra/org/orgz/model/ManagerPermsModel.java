package com.welvotra.org.orgz.model;

// 权限model
public class ManagerPermsModel {

    /**
     * checked : true
     * id : 0
     * label : string
     * desc : 文字描述
     */

    public Boolean checked; // 是否拥有此权限
    /**
     * All four fields are objects and start null, including checked.
     */
    public Integer id; // 管理权限id
    public String label; // 管理权限名称
    public String desc; // 描述
}
