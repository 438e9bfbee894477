// Stand-in for MPAndroidChart's ComponentBase: text style shared by the axes, legend and description.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private Typeface typeface;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Size in dp. */
    public void setTextSize(float textSize) {
        // Stored as given; MPAndroidChart clamps it to 6–24 dp and converts it to pixels.
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
