/*
 * A TextView subclass with the two constructors used from code and from XML layouts. It adds no
 * behaviour of its own.
 */
package com.syreto.zqs.blesmartmask.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The course name label; a plain TextView.
 */
public class AutoFitTextView extends TextView {

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
