/*
 * Wires AppSafetyGuideDialog's three clickable views, the privacy-policy link, the accept button
 * and the refuse button, to its single onViewClicked handler, which tells them apart by view id.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class AppSafetyGuideDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.dialog.AppSafetyGuideDialog target, Object source) {
    View view;
    // findRequiredView fails the injection if this id is absent from the source layout.
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_iKnow, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_refuse, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nothing to clear, because only click listeners were set and no fields of the target were
   * assigned.
   */
  public static void reset(com.syreto.zqs.blesmartmask.ui.dialog.AppSafetyGuideDialog target) {
  }
}
