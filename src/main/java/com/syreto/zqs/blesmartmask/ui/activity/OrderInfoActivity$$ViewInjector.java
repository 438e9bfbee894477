/*
 * Connects OrderInfoActivity's annotated fields to the views in its layout and sends clicks from
 * nine of those views to the activity's single onViewClicked handler. inject must run after the
 * content view is set, because every view is looked up as required. reset clears the same fourteen
 * fields that inject fills.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

// Generated code from Butter Knife. Do not modify!
public class OrderInfoActivity$$ViewInjector {
  /**
   * Each lookup goes through Butter Knife's findRequiredView, which fails with the quoted
   * description if the id is absent from source. Each cast fails if the layout declares a
   * different widget type. The listeners capture target, so they keep calling the same activity
   * instance.
   */
  public static void inject(ButterKnife.Finder finder, final OrderInfoActivity target, Object source) {
    View view;
    // The round image and the text beside it both go to onViewClicked. That method handles the two
    // ids in one case, so either view opens the picture source dialog.
    view = finder.findRequiredView(source, R.id.iv_av_choose_picture, "field 'ivFgChoosePicture' and method 'onViewClicked'");
    // The layout must declare this id as a CircleImageView; it is later the target of the loaded
    // photo.
    target.ivFgChoosePicture = (de.hdodenhof.circleimageview.CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is passed on so onViewClicked can choose its branch from
          // view.getId().
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_av_choose_picture, "field 'tvAvChoosePicture' and method 'onViewClicked'");
    target.tvAvChoosePicture = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // These four value TextViews get no listener; the LinearLayout rows bound below receive the
    // taps instead.
    target.tvAvName = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_av_name, "field 'tvAvName'");
    target.tvAvAge = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_av_age, "field 'tvAvAge'");
    target.tvAvSex = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_av_sex, "field 'tvAvSex'");
    target.tvAvPhone = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_av_phone, "field 'tvAvPhone'");
    view = finder.findRequiredView(source, R.id.btn_av_commit, "field 'btnAvCommit' and method 'onViewClicked'");
    target.btnAvCommit = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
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
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onViewClicked'");
    // Despite its name, ib_menu is bound as a TextView, so the layout must declare a TextView or a
    // subclass of it for this id.
    target.ibMenu = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Each row layout is clickable as a whole, and its id is what onViewClicked switches on to
    // open the edit dialog or picker for that row.
    view = finder.findRequiredView(source, R.id.ll_av_name, "field 'mLlAvName' and method 'onViewClicked'");
    target.mLlAvName = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_av_age, "field 'mLlAvAge' and method 'onViewClicked'");
    target.mLlAvAge = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_av_sex, "field 'mLlAvSex' and method 'onViewClicked'");
    target.mLlAvSex = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_av_phone, "field 'mLlAvPhone' and method 'onViewClicked'");
    target.mLlAvPhone = (android.widget.LinearLayout) view;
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
   * Only the field references are cleared; the click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(OrderInfoActivity target) {
    target.ivFgChoosePicture = null;
    target.tvAvChoosePicture = null;
    target.tvAvName = null;
    target.tvAvAge = null;
    target.tvAvSex = null;
    target.tvAvPhone = null;
    target.btnAvCommit = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.ibMenu = null;
    target.mLlAvName = null;
    target.mLlAvAge = null;
    target.mLlAvSex = null;
    target.mLlAvPhone = null;
  }
}
