/*
 * Holds a permission tree and a list of integer keys, as plain fields with no behavior.
 */
package com.welvotra.org.orgz.model;

import java.util.List;

/**
 * description:  角色权限
 */
public class RoleCompetenceModel  {
    public List<RolePermsModel> perms;
    public List<Integer>  checkedKeys;
}
