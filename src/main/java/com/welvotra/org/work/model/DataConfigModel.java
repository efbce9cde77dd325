/*
 * Holds one configurable data entry, and toString returns only dataLabel, so converting an entry
 * to text shows just its label.
 */
package com.welvotra.org.work.model;

public class DataConfigModel {
    /**
     * dataLabel : 文字
     * id : 2
     * orgId : 1
     */

    public String dataLabel;
    public Long id;
    public Long orgId;
    public int dataValue;
    public String dataType;
    @Override
    public String toString() {
        return dataLabel;
    }
}
