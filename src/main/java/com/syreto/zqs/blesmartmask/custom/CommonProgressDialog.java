/*
 * A ProgressDialog fixed to the horizontal bar style, so callers can set a max and progress.
 */
package com.syreto.zqs.blesmartmask.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Horizontal progress dialog of the app download.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
        // The style has to be set before the dialog is shown.
        setProgressStyle(STYLE_HORIZONTAL);
    }
}
