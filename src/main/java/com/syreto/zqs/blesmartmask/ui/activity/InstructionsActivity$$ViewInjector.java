/*
 * Binds InstructionsActivity's view fields from a layout source. inject looks up each required
 * view by ID and casts it to the field's type. It also sends clicks on the back and menu views to
 * target.onViewClicked. reset sets the same four fields back to null.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class InstructionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InstructionsActivity target, Object source) {
    View view;
    // One view object serves both as the ibBack field and as a click source, so onViewClicked
    // tells the two buttons apart by getId.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = (ImageButton) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.webView = (WebView) finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onViewClicked'");
    target.ibMenu = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  public static void reset(InstructionsActivity target) {
    target.ibBack = null;
    target.tvTitle = null;
    target.webView = null;
    target.ibMenu = null;
  }
}
