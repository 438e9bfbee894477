/*
 * Binds ChartActivity's back button and title by resource ID through ButterKnife's finder, which
 * fails with the quoted field description if a view is missing. A back-button click calls
 * onViewClicked. reset sets both fields back to null.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class ChartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(ChartActivity target) {
    target.ibBack = null;
    target.tvTitle = null;
  }
}
