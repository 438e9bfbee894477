/*
 * A screen that builds its layout in code: a padded TextView holding the agreement string inside a
 * ScrollView. startAct is the entry point.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;

/**
 * Shows the user agreement and privacy policy text.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 16 dp to pixels, so density 3.0 gives 48 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.agreement);
        ScrollView scrollView = new ScrollView(this);
        // Keeps the text clear of the status and navigation bars.
        scrollView.setFitsSystemWindows(true);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    public static void startAct(Context context) {
        // The intent has no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
        context.startActivity(new Intent(context, AgreementActivity.class));
    }
}
