/*
 * Shared base screen for the app's activities. On create it registers itself with ScreenManager,
 * injects BackgroundLibrary and sets up the status bar through ImmersionBar. It also registers a
 * BleBroadcastReceiver, but only when a subclass overrides needBleReceiver to return true. Each
 * resume records the activity in a static slot that getAct() reads. onDestroy releases the
 * receiver, the status bar and that slot.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.syreto.zqs.blesmartmask.broadcastreceiver.BleBroadcastReceiver;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.utils.ScreenManager;
import com.noober.background.BackgroundLibrary;

public class BaseActivity extends BleBaseActivity{
    private BleBroadcastReceiver bleReceiver;
    private ImmersionBar mImmersionBar;


    /**
     * Last resumed screen. It is volatile so a read on another thread sees the latest write. It is
     * null before any resume and after that screen is destroyed.
     */
    private static volatile BaseActivity mCurrentAct;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenManager.setDefault(this);

        BackgroundLibrary.inject(this);
        initStatusBar();

        if (needBleReceiver()){
            initBleReceiver();
        }
    }


    public void initStatusBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true,0.2f);
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mImmersionBar.init();
    }



    /**
     * Hook that returns false by default. Override it to return true to get the receiver. It is
     * read once, in onCreate.
     */
    protected boolean needBleReceiver() {
        return false;
    }

    private void initBleReceiver() {
        bleReceiver = new BleBroadcastReceiver();
        // Listens for Bluetooth ACL disconnects and the app's course-running action on the same
        // receiver.
        IntentFilter filter =new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(Constants.ACTION_COURSE_RUNNING);
        registerReceiver(bleReceiver,filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
    }

    public static BaseActivity getAct(){
        return mCurrentAct;
    }

    private void setCurrentActivity(BaseActivity currentAct) {
        mCurrentAct = currentAct;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if(bleReceiver != null){
            unregisterReceiver(bleReceiver);
        }
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //移除沉浸模式
        // A screen gone for good is no longer handed out by getAct().
        if (mCurrentAct == this)
            mCurrentAct = null;

    }


}
