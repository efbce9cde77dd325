// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// what a pie chart shows: one data set.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
