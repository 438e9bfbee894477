/*
 * Binds the TestWaterActivity layout's views to the activity's fields and wires three of them to
 * its click handler. inject looks up each id through the ButterKnife Finder in the given source
 * and casts the view to the field's widget type. For testButton, ib_back and maskButton it also
 * attaches a listener that forwards the tapped view to onViewClicked. reset nulls the same nine
 * fields so the activity no longer holds the views.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class TestWaterActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails if the id is missing from the source, and the quoted text
   * names the field being bound. The casts assume the layout's widget types match the fields, so
   * ib_menu must be a TextView even though its id suggests a button.
   */
  public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.activity.TestWaterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waterIamgeView, "field 'waterIamgeView'");
    target.waterIamgeView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.waterTextView, "field 'waterTextView'");
    target.waterTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.oilImageView, "field 'oilImageView'");
    target.oilImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.oilTextView, "field 'oilTextView'");
    target.oilTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.testButton, "field 'testButton' and method 'onViewClicked'");
    target.testButton = (Button) view;
    // The listener captures the final target, so a click always reaches the instance that was
    // injected. All three listeners call the same onViewClicked, which tells them apart by view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ib_back gets both a field and a click listener. That is why the activity only has to make it
    // visible, and a tap on it ends up in the finish branch of onViewClicked.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu'");
    target.ibMenu = (TextView) view;
    view = finder.findRequiredView(source, R.id.maskButton, "field 'mMaskButton' and method 'onViewClicked'");
    target.mMaskButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here. Listeners already set on the views stay attached to them.
   */
  public static void reset(com.syreto.zqs.blesmartmask.ui.activity.TestWaterActivity target) {
    target.waterIamgeView = null;
    target.waterTextView = null;
    target.oilImageView = null;
    target.oilTextView = null;
    target.testButton = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ibMenu = null;
    target.mMaskButton = null;
  }
}
