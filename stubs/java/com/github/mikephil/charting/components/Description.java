// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the text in a chart's bottom right corner, drawn when it is not empty.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
