/*
 * Binds the device fragment's views from a source layout. inject looks up three required views by
 * ID, casts them into the fragment's fields, and sends clicks on the test and start buttons to
 * onViewClicked. reset clears those three fields again.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DeviceFragment target, Object source) {
    View view;
    // The description string names which field or method the lookup serves, so a missing view can
    // be reported by name.
    view = finder.findRequiredView(source, R.id.rv_device, "field 'rvDevice'");
    target.rvDevice = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SmartRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.progressLayout, "field 'progressLayout'");
    target.progressLayout = (FrameLayout) view;
    // Both buttons share one handler, which tells them apart by view ID.
    view = finder.findRequiredView(source, R.id.testButton, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.startButton, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(DeviceFragment target) {
    target.rvDevice = null;
    target.swipeRefreshLayout = null;
    target.progressLayout = null;
  }
}
