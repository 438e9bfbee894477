/*
 * Binds MainActivity's seven view fields. inject looks up each required view by ID in the source
 * and casts it to the field's declared type. reset sets every one of those fields back to null. No
 * listeners are attached here; MainActivity wires its own clicks in initViews.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.custom.AutoScrollTextView;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    target.mainFragmentContainer = (FrameLayout) finder.findRequiredView(source, R.id.main_fragment_container, "field 'mainFragmentContainer'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.mShowMarquee = (AutoScrollTextView) finder.findRequiredView(source, R.id.showMarquee, "field 'mShowMarquee'");
    // ibMenu is bound as a TextView, which lets MainActivity set its text to the instructions
    // label.
    target.ibMenu = (TextView) finder.findRequiredView(source, R.id.ib_menu, "field 'ibMenu'");
    target.radioGroup = (RadioGroup) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.tvLeftMenu = (TextView) finder.findRequiredView(source, R.id.tv_left_menu, "field 'tvLeftMenu'");
    target.homeShop = (TextView) finder.findRequiredView(source, R.id.home_shop, "field 'homeShop'");
  }

  public static void reset(MainActivity target) {
    target.mainFragmentContainer = null;
    target.tvTitle = null;
    target.mShowMarquee = null;
    target.ibMenu = null;
    target.radioGroup = null;
    target.tvLeftMenu = null;
    target.homeShop = null;
  }
}
