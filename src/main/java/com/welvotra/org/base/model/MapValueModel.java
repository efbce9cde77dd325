/*
 * Id and name pair; the name-only constructor leaves id at 0.
 */
package com.welvotra.org.base.model;

public class MapValueModel {
    public MapValueModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public MapValueModel(String name) {
        this.name = name;
    }

    public int id;
    public String name;
}
