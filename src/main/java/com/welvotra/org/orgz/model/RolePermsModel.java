/*
 * One node in a permission tree: children holds further nodes of the same type, checked may be
 * null, and isShow starts false.
 */
package com.welvotra.org.orgz.model;

import java.util.List;

/**
 * description:  角色权限
 */
public class RolePermsModel  {
    public Integer id;
    public String label;
    public Boolean checked;
    public List<RolePermsModel> children;
    public boolean isShow = false;
}
