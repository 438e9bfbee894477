// Stand-in for MPAndroidChart's Legend: a square in each data set's colour followed by its label.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only SQUARE here; MPAndroidChart also has CIRCLE, LINE and other forms.
     */
    public enum LegendForm { SQUARE }

    public enum LegendDirection { LEFT_TO_RIGHT }

    private LegendForm form = LegendForm.SQUARE;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private float formSize = 8f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    /** Size in dp. */
    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public float getFormSize() {
        return formSize;
    }
}
