/*
 * Switches the main screen between four tab fragments that share one container, creating each on
 * first visit and afterwards only hiding and showing it. A FragmentTransaction is held in a field:
 * the constructor opens the first one, which initFragment uses for the first tab. Each
 * onCheckedChanged opens a new one, queues hides for every existing fragment, adds or shows the
 * target, then commits and tells the activity which index is active. Fragments are tagged so that
 * after recreation initFragment finds them again instead of adding duplicates. It also opens a
 * product page in an installed app or a browser, and launches a WeChat mini program.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.fragment.DeviceFragment;
import com.syreto.zqs.blesmartmask.ui.fragment.HomeFragment;
import com.syreto.zqs.blesmartmask.ui.fragment.OrderFragment;
import com.syreto.zqs.blesmartmask.ui.fragment.ThirdFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Implements Runnable so it can be posted to open the product page in the app directly, with no
 * browser fallback.
 */
public class HomeFragmentUtils implements Runnable {

    private MainActivity activity;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private HomeFragment homeFragment;
    private DeviceFragment deviceFragment;
    private ThirdFragment thirdFragment;
    private OrderFragment orderFragment;

    /**
     * Index of the tab last shown through gotoFragment: 0 practice, 1 devices, 2 data, 3 mine; it
     * stays 0 after a restore because gotoFragment is not called then.
     */
    private int position;

    public HomeFragmentUtils(MainActivity activity) {
        this.activity = activity;
        fragmentManager = activity.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * With saved state the fragment manager has already restored the fragments, so they are only
     * looked up by tag; a tag that is not found leaves its field null, and that fragment is added
     * on its first visit. Without saved state the first tab is shown using the constructor's
     * transaction.
     */
    public void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            homeFragment = (HomeFragment) fm.findFragmentByTag("homeFragment");
            deviceFragment = (DeviceFragment) fm.findFragmentByTag("deviceFragment");
            orderFragment = (OrderFragment) fm.findFragmentByTag("orderFragment");
            thirdFragment = (ThirdFragment) fm.findFragmentByTag("thirdFragment");
        }else {
            gotoFragment(0);
        }
    }

    /**
     * A committed transaction cannot be reused, so a new one is started before the hides are
     * queued. An unknown id queues the hides but reaches no commit.
     */
    public void onCheckedChanged(int checkedId) {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment();

        if (checkedId == R.id.home_practice) {
            gotoFragment(0);
        } else if (checkedId == R.id.home_devices) {
            gotoFragment(1);

        } else if (checkedId == R.id.home_data) {
            gotoFragment(2);

        } else if (checkedId == R.id.home_mine) {
            gotoFragment(3);
        }
    }

    /**
     * Every branch only queues operations; the single commit applies the hide of the old tab and
     * the show or add of the new one together. commitAllowingStateLoss avoids an exception if this
     * runs after state was saved, at the cost that the change may be lost on restore.
     */
    private void gotoFragment(int index) {
        position = index;
        if (index == 0) {
            initPractice();

        } else if (index == 1) {
            initDevice();

        } else if (index == 2) {
            initData();

        } else if (index == 3) {
            initMine();
        }

        fragmentTransaction.commitAllowingStateLoss();
        activity.changUi(index);
    }

    /**
     * Adds with a tag on the first visit so initFragment can find it after recreation; afterwards
     * it only shows the existing instance, which keeps its state.
     */
    private void initPractice() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();

            fragmentTransaction.add(R.id.main_fragment_container, homeFragment, "homeFragment");
        } else {
            fragmentTransaction.show(homeFragment);
        }
    }

    private void initDevice() {
        if (deviceFragment == null) {
            deviceFragment = new DeviceFragment();

            fragmentTransaction.add(R.id.main_fragment_container, deviceFragment, "deviceFragment");
        } else {
            fragmentTransaction.show(deviceFragment);
        }
    }

    private void initData() {
        if (thirdFragment == null) {
            thirdFragment = new ThirdFragment();

            fragmentTransaction.add(R.id.main_fragment_container, thirdFragment, "thirdFragment");
        } else {
            fragmentTransaction.show(thirdFragment);
        }
    }

    private void initMine() {
        if (orderFragment == null) {
            orderFragment = new OrderFragment();

            fragmentTransaction.add(R.id.main_fragment_container, orderFragment, "orderFragment");
        } else {
            fragmentTransaction.show(orderFragment);
        }
    }

    private void hideFragment() {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }

        if (deviceFragment != null) {
            fragmentTransaction.hide(deviceFragment);
        }

        if (thirdFragment != null) {
            fragmentTransaction.hide(thirdFragment);
        }

        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
    }

    /**
     * If the app launch throws, for example because the package is not installed and
     * getLaunchIntentForPackage returns null, the same page is opened with a plain VIEW intent in
     * whatever handles the URL.
     */
    public void toGoodDetail() {
        try {
            openTaoBaoApp();
        } catch (Exception e) {
            openExternalBrowserApp();
            e.printStackTrace();
        }
    }

    /**
     * Builds a mini program launch request with the SDK and sends it; the result of sendReq is not
     * checked.
     */
    public void jumpToWXMiniProgram(){
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    @Override
    public void run() {
        openTaoBaoApp();
    }

    /**
     * Reuses the app's launch intent but replaces its action, data and target component with a
     * fixed detail activity; NEW_TASK starts it in its own task.
     */
    private void openTaoBaoApp() {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");

        intent.setAction("Android.intent.action.VIEW");
        intent.setData(Uri.parse("https://main.m.taobao.com/security-h5-detail/home?spm=a1z10.1-c-s.w4004-22876529099.2.60ce1745RKFLI4&id=621519590526"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName("com.taobao.taobao",
                "com.taobao.tao.detail.activity.DetailActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    private void openExternalBrowserApp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://main.m.taobao.com/security-h5-detail/home?spm=a1z10.1-c-s.w4004-22876529099.2.60ce1745RKFLI4&id=621519590526"));
        activity.startActivity(intent);
    }

    public int getPosition() {
        return position;
    }
}
