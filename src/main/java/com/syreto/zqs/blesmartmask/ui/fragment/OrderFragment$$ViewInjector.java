/*
 * Binds the views of an OrderFragment layout to the fragment's fields, and sends clicks on eight
 * of them to the fragment's single onViewClicked handler. inject looks up each id through the
 * finder in source, casts the result to the field's type and, for clickable ids, installs a
 * listener that forwards the clicked view. reset nulls the same fifteen fields. inject has to run
 * before the fragment reads any of these fields, and reset is the matching step when the
 * fragment's view goes away.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class OrderFragment$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when an id is missing from source, using the description
   * to name the field and method in the message. So every id here must exist in the inflated
   * layout. Each cast also requires the found view to match the field type, for example ll_fg_name
   * must be a LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.fragment.OrderFragment target, Object source) {
    View view;
    // The avatar image and its caption both forward to the same onViewClicked, which tells them
    // apart only by view id.
    view = finder.findRequiredView(source, R.id.iv_fg_choose_picture, "field 'ivFgChoosePicture' and method 'onViewClicked'");
    target.ivFgChoosePicture = (de.hdodenhof.circleimageview.CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fg_choose_picture, "field 'tvFgChoosePicture' and method 'onViewClicked'");
    target.tvFgChoosePicture = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_fg_name, "field 'tvFgName'");
    target.tvFgName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fg_age, "field 'tvFgAge'");
    target.tvFgAge = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fg_sex, "field 'tvFgSex'");
    target.tvFgSex = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fg_phone, "field 'tvFgPhone'");
    target.tvFgPhone = (android.widget.TextView) view;
    // Clicks go to the four row layouts, not to the value TextViews inside them. The fragment maps
    // each row id to the TextView id it edits.
    view = finder.findRequiredView(source, R.id.ll_fg_name, "field 'mLlFgName' and method 'onViewClicked'");
    target.mLlFgName = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fg_age, "field 'mLlFgAge' and method 'onViewClicked'");
    target.mLlFgAge = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fg_sex, "field 'mLlFgSex' and method 'onViewClicked'");
    target.mLlFgSex = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_fg_phone, "field 'mLlFgPhone' and method 'onViewClicked'");
    target.mLlFgPhone = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_agreement, "field 'llAgreement' and method 'onViewClicked'");
    target.llAgreement = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The divider lines are bound as plain View because the fragment only changes their
    // visibility.
    view = finder.findRequiredView(source, R.id.agreementLine, "field 'agreementLine'");
    target.agreementLine = view;
    view = finder.findRequiredView(source, R.id.ll_feedBack, "field 'llFeedback' and method 'onViewClicked'");
    target.llFeedback = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feedBackLine, "field 'feedBackLine'");
    target.feedBackLine = view;
  }
  /**
   * Clears every field that inject set, so the fragment holds no view references after its
   * hierarchy is gone. The click listeners stay attached to the views themselves.
   */
  public static void reset(com.syreto.zqs.blesmartmask.ui.fragment.OrderFragment target) {
    target.ivFgChoosePicture = null;
    target.tvFgChoosePicture = null;
    target.tvFgName = null;
    target.tvFgAge = null;
    target.tvFgSex = null;
    target.tvFgPhone = null;
    target.mLlFgName = null;
    target.mLlFgAge = null;
    target.mLlFgSex = null;
    target.mLlFgPhone = null;
    target.tvAppVersion = null;
    target.llAgreement = null;
    target.agreementLine = null;
    target.llFeedback = null;
    target.feedBackLine = null;
  }
}
