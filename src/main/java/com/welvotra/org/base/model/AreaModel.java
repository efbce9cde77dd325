/*
 * Holds a numeric code and a name, with child entries of the same type forming a tree.
 */
package com.welvotra.org.base.model;

import java.util.ArrayList;
import java.util.List;

public class AreaModel {

    public Integer code;
    public String name;

    /**
     * Starts as an empty list, so a new node has no children.
     */
    public List<AreaModel> list = new ArrayList<>();

}
