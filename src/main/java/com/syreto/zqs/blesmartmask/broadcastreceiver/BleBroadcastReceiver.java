/*
 * Reacts to Bluetooth ACL disconnect broadcasts and to the course-running action, keeping course
 * state and the disconnect prompt in step with the BLE devices still connected. On a disconnect,
 * onReceive asks BleManager which devices remain. With none left, it clears course and Bluetooth
 * state, prepares the disconnect dialog, ends keep-live and posts EVENT_BLE_DISCONNECT. With some
 * left but none running a course, it closes a current StartCourseActivity. The dialog and the
 * activity it was built for are kept in fields, so the ACTION_COURSE_RUNNING branch can dismiss it
 * and onDismiss can finish that activity.
 */
package com.syreto.zqs.blesmartmask.broadcastreceiver;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.BaseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.List;

import static com.syreto.zqs.blesmartmask.config.Constants.ACTION_COURSE_RUNNING;
import static com.syreto.zqs.blesmartmask.config.Constants.EVENT_BLE_DISCONNECT;
import static com.syreto.zqs.blesmartmask.config.Constants.STATE_NO_RUN;

public class BleBroadcastReceiver extends BroadcastReceiver implements DialogInterface.OnDismissListener {
    private CommonTipsDialog dialog;
    private Activity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //属于断开的广播
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            // The decision rests on the devices still connected, not on the device named in the
            // intent.
            List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
            if (bleDevices.size() == 0) {//没有连接蓝牙设备
                ConstantUtils.courseRunning = false;
                showNoDeviceCourse();
            } else {
                boolean noCourseRunning = true;
                for (BleDevice device : bleDevices) {
                    // A course id above zero for any connected MAC counts as a running course;
                    // e.g. ids 0 and 5 for two devices end the loop at the second.
                    if (ConstantUtils.getCourseId(device.getMac()) > 0) {//装置有在运行课程
                        noCourseRunning = false;
                        break;
                    }
                }
                if (noCourseRunning) {//没有课程在运行
                    ConstantUtils.bluetoothState = STATE_NO_RUN;
                    activity = BaseActivity.getAct();
                    if (activity != null && activity instanceof StartCourseActivity) {
                        activity.finish();
                        return;
                    }
                }
            }
        } else if (ACTION_COURSE_RUNNING.equals(action)) {
            dimissDialog();
        }
    }

    /**
     * 消失断开连接弹窗
     */
    private synchronized void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Clearing the listener first keeps this dismissal from reaching onDismiss, so the
            // underlying activity is not finished when a course is running again.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /**
     * 显示没有连接装置断开的课程
     */
    private void showNoDeviceCourse() {
        ConstantUtils.bluetoothState = STATE_NO_RUN;
        ConstantUtils.setFirstBleMac("");
        showBLeDisconnectDialog();
        Utils.endKeepLive();
        EventBusUtil.sendEvent(new MessageEvent(EVENT_BLE_DISCONNECT));

    }


    private void showBLeDisconnectDialog() {
        // An already showing dialog is left alone, so repeated disconnect broadcasts do not stack
        // prompts.
        if (dialog != null && dialog.isShowing()) return;
        activity = BaseActivity.getAct();
        // No dialog is built on a destroyed activity; the dialog field then keeps whatever it held
        // before.
        if (AndroidLifecycleUtils.isActivityDestroyed(activity)) {
            return;
        }
        Utils.dismissSleepDialog();
        // MainActivity gets no dialog, which also keeps onDismiss from finishing it.
        if (activity instanceof MainActivity) {
            return;
        }
        dialog = CommonTipsDialog.newInstance(activity);
        dialog.setCancelable(false);
        dialog.setTipTitle(R.string.blebroadcast_title);
        dialog.setBtnText(R.string.ok);
        dialog.setContentDes(R.string.blebroadcast_message);
        // With this receiver as the listener, any dismissal other than the one in dimissDialog
        // finishes the activity stored above.
        dialog.setOnDismissListener(this);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity field holds whatever BaseActivity.getAct returned at the latest broadcast
        // that set it, which can differ from the activity the dialog was built on.
        if (activity != null && !(activity instanceof MainActivity))
            activity.finish();
    }
}
