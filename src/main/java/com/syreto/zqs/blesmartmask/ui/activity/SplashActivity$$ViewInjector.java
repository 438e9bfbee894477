/*
 * Binds the splash screen's version label: inject looks up the required view by its id and stores
 * it on the activity, and reset clears that reference again.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class SplashActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.activity.SplashActivity target, Object source) {
        target.tvAppVersion = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    }

    public static void reset(com.syreto.zqs.blesmartmask.ui.activity.SplashActivity target) {
        target.tvAppVersion = null;
    }
}
