/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views looked up by id in the
 * given source, and clears both fields again on reset.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThirdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ThirdFragment target, Object source) {
    target.recycleView = (RecyclerView) finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'");
    target.refreshLayout = (SmartRefreshLayout) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
  }

  /**
   * After reset both fields stay null until inject runs again, so fragment code that uses them
   * must run between the two calls.
   */
  public static void reset(ThirdFragment target) {
    target.recycleView = null;
    target.refreshLayout = null;
  }
}
