/*
 * Binds the views of a HomeFragment layout to its package-private fields and routes the test and
 * start buttons to its onViewClicked handler. inject must run once the view hierarchy exists, and
 * reset later clears all four references so the fragment stops holding views after they are torn
 * down.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeFragment target, Object source) {
    target.courseListView = (ListView) finder.findRequiredView(source, R.id.course_list_view, "field 'courseListView'");
    target.swipeRefreshLayout = (SmartRefreshLayout) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    View view;
    // ButterKnife's findRequiredView throws if the id is absent; the text names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.testButton, "field 'testButton' and method 'onViewClicked'");
    target.testButton = (Button) view;
    // Both buttons get the same handler, which tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'onViewClicked'");
    target.startButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  public static void reset(HomeFragment target) {
    target.courseListView = null;
    target.swipeRefreshLayout = null;
    target.testButton = null;
    target.startButton = null;
  }
}
