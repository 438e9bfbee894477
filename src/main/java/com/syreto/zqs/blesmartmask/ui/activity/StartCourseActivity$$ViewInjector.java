/*
 * Connects the course screen's views to StartCourseActivity. inject looks up each required view by
 * id, casts it to the field's type and stores it on the target. reset sets all eleven of those
 * fields back to null. The stop, pause, start and back views also get a click listener that hands
 * the clicked view to target.onViewClicked, which switches on its id. The target parameter is
 * final so the anonymous listeners can capture it.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;

public class StartCourseActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity target, Object source) {
        // The last argument names the field being bound, so a lookup that finds no view can report
        // which binding failed.
        target.timeTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
        target.runStateTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.runStateTextView, "field 'runStateTextView'");
        target.runStateIamgeView = (android.widget.ImageView) finder.findRequiredView(source, R.id.runStateIamgeView, "field 'runStateIamgeView'");
        // One local holds each clickable view in turn, so the field assignment and the listener
        // both come from a single lookup.
        View view;
        view = finder.findRequiredView(source, R.id.stopImageView, "field 'stopImageView' and method 'onViewClicked'");
        target.stopImageView = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // Every listener passes the view itself, so onViewClicked must compare the
                        // view's id to tell the four buttons apart.
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.pauseImageView, "field 'pauseImageView' and method 'onViewClicked'");
        target.pauseImageView = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.startImageView, "field 'startImageView' and method 'onViewClicked'");
        target.startImageView = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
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
                }
        );
        target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.ibMenu = (android.widget.TextView) finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu'");
        // The cast expects the project's AutoFitTextView, so the layout has to declare that type
        // for this id.
        target.mNameTextView = (com.syreto.zqs.blesmartmask.custom.AutoFitTextView) finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
        target.tvCourseTimeTips = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_course_time_tips, "field 'tvCourseTimeTips'");
    }

    /**
     * After this call the fields stay null until inject runs again, so no code may touch these
     * views in between.
     */
    public static void reset(com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity target) {
        target.timeTextView = null;
        target.runStateTextView = null;
        target.runStateIamgeView = null;
        target.stopImageView = null;
        target.pauseImageView = null;
        target.startImageView = null;
        target.ibBack = null;
        target.tvTitle = null;
        target.ibMenu = null;
        target.mNameTextView = null;
        target.tvCourseTimeTips = null;
    }
}
