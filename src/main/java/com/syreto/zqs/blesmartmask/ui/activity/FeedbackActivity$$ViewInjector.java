/*
 * Binds FeedbackActivity's eight view fields by resource ID through ButterKnife's finder, casting
 * each view to its field's type. A missing ID fails with the quoted field description. Only the
 * back button and the submit button get click listeners. Both forward the clicked view to
 * onViewClicked, which tells them apart by ID. reset sets every bound field back to null, so any
 * later use of them throws NullPointerException.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu'");
    // ib_menu is cast to TextView to match how the field is declared.
    target.ibMenu = (TextView) view;
    view = finder.findRequiredView(source, R.id.useropinion_tv, "field 'useropinionTv'");
    target.useropinionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.useropinion_et, "field 'useropinionEt'");
    target.useropinionEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.useropinion_ll, "field 'useropinionLl'");
    target.useropinionLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.useropinion_remaining, "field 'useropinionRemaining'");
    target.useropinionRemaining = (TextView) view;
    view = finder.findRequiredView(source, R.id.useropinion_submit, "field 'useropinionSubmit' and method 'onViewClicked'");
    target.useropinionSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // The same handler as the back button. Its switch on R.id.useropinion_submit routes
          // here.
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(FeedbackActivity target) {
    target.ibBack = null;
    target.tvTitle = null;
    target.ibMenu = null;
    target.useropinionTv = null;
    target.useropinionEt = null;
    target.useropinionLl = null;
    target.useropinionRemaining = null;
    target.useropinionSubmit = null;
  }
}
