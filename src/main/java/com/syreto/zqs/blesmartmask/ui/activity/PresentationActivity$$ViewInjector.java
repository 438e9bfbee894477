/*
 * Binds PresentationActivity's back button, title and video player fields, and routes clicks on
 * back and menu to onViewClicked; reset clears the three fields.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

// Generated code from Butter Knife. Do not modify!
public class PresentationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PresentationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.video = (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer) finder.findRequiredView(source, R.id.video, "field 'video'");
    // ib_menu is looked up only to attach the listener; no field receives it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ib_menu, "method 'onViewClicked'");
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

  public static void reset(PresentationActivity target) {
    target.ibBack = null;
    target.tvTitle = null;
    target.video = null;
  }
}
