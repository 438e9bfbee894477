/*
 * Binds the seven views of CommonTipsDialog's layout into its package-visible fields, casting each
 * to its widget type, and clears them all again on reset.
 */
package com.syreto.zqs.blesmartmask.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class CommonTipsDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all seven ids or the injection fails.
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle'");
    target.dialogTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialog_tip, "field 'dialogTip'");
    target.dialogTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_two_btn, "field 'llTwoBtn'");
    target.llTwoBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_one_btn, "field 'llOneBtn'");
    target.llOneBtn = (LinearLayout) view;
  }

  /**
   * After reset, any CommonTipsDialog setter that touches these fields would throw until views are
   * injected again.
   */
  public static void reset(com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog target) {
    target.dialogTitle = null;
    target.dialogTip = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.llTwoBtn = null;
    target.btnOk = null;
    target.llOneBtn = null;
  }
}
