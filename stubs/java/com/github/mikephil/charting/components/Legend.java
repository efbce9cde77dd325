// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the key under a chart: whether it shows and the shape drawn beside each label.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { SQUARE, LINE }

    private boolean enabled = true;
    private LegendForm form = LegendForm.SQUARE;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
