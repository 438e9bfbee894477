/*
 * A TextView that scrolls its text as a marquee when the text does not fit.
 */
package com.syreto.zqs.blesmartmask.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text runs as a marquee; being selected keeps it scrolling without focus.
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        // Delegating with null attrs sends code-built instances through the same setup as inflated
        // ones.
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marquee ellipsizing only scrolls on a single line.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
    }
}
