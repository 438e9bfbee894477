/*
 * Binds the views of the layout used by TestWaterAfterActivity to that activity's fields and wires
 * two of them to its click handler. inject finds each id through the ButterKnife Finder in the
 * given source and casts it to the field's widget type. testButton and ib_back get listeners that
 * forward the tapped view to onViewClicked, while tv_after_course is bound as a plain field. reset
 * nulls the same nine fields.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class TestWaterAfterActivity$$ViewInjector {
  /**
   * The activity inflates the same activity_test_water layout as TestWaterActivity, but maskButton
   * is not looked up here. Every other id must exist, or findRequiredView fails and names the
   * field in its message.
   */
  public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.activity.TestWaterAfterActivity target, Object source) {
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
    // Both listeners forward to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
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
    // tv_after_course gets no listener; the activity only changes its visibility and text.
    view = finder.findRequiredView(source, R.id.tv_after_course, "field 'tvAfterCourse'");
    target.tvAfterCourse = (TextView) view;
  }

  /**
   * Clears only the fields, while the click listeners stay on the views.
   */
  public static void reset(com.syreto.zqs.blesmartmask.ui.activity.TestWaterAfterActivity target) {
    target.waterIamgeView = null;
    target.waterTextView = null;
    target.oilImageView = null;
    target.oilTextView = null;
    target.testButton = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ibMenu = null;
    target.tvAfterCourse = null;
  }
}
