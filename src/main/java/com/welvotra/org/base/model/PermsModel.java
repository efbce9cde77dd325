/*
 * Permission tree node: id, label, checked flag and child nodes.
 */
package com.welvotra.org.base.model;

import java.util.List;

public class PermsModel {

    public Integer id;
    public String label;
    public Boolean checked;
    public List<PermsModel> children;

}
