/*
 * Shows course-related feedback for one BLE device on the course screen: a toast with the stored
 * use count, then, three seconds later, a toast with the stored use time, plus tip dialogs for the
 * course start and for the device limit. The delayed toast runs through accept, which this class
 * implements so it can subscribe to its own timer. Each dialog method returns early when the
 * activity is already destroyed.
 */
package com.syreto.zqs.blesmartmask.ui;

import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StartCourseUtils implements Consumer<String> {

    private StartCourseActivity activity;

    private BleDevice bleDevice;

    public StartCourseUtils(StartCourseActivity activity, BleDevice bleDevice) {
        this.activity = activity;
        this.bleDevice = bleDevice;
    }

    /**
     * The count defaults to -1 when none is stored. The Flowable delays on an io thread and
     * delivers on the main thread, which the toast in accept needs.
     */
    public void showDeviceUseInfo() {
        int deviceNumber = MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_NUM, -1);
        ToastUtils.showShortToast(String.format(activity.getString(R.string.device_use_num)
                , String.valueOf(deviceNumber)));

        Flowable.just("").delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Runs on the main thread after the delay, and its argument is ignored. The use-time toast is
     * skipped when the name stored under this device's MAC starts with D; a missing name still
     * shows it.
     */
    @Override
    public void accept(String s) {
        int deviceTime = MySpUtils.getInt(MySpUtils.KEY_DEVICE_USE_TIME, 0);

        String deviceName = MySpUtils.getString(bleDevice.getMac());
        if (deviceName != null && deviceName.startsWith("D")) {
            return;
        }

        ToastUtils.showShortToast(String.format(activity.getString(R.string.device_use_time)
                , String.valueOf(deviceTime)));
    }

    /**
     * Confirming this dialog pauses the running course over BLE.
     */
    public void showCourseMessage() {
        if (AndroidLifecycleUtils.isActivityDestroyed(activity)) {
            return;
        }

        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(activity);
        commonTipsDialog.setTipTitle(R.string.course_start_dialog_title);
        commonTipsDialog.setContentDes(R.string.course_start_dialog_message);
        commonTipsDialog.setBtnText(R.string.cancle);
        commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int btnStatus) {
                BleUtils.blePauseCourse();
            }
        });
    }

    /**
     * Same title and text as showCourseMessage but with an OK button and no confirm action.
     */
    public void showCourseMessage2() {
        if (AndroidLifecycleUtils.isActivityDestroyed(activity)) {
            return;
        }

        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(activity);
        commonTipsDialog.setTipTitle(R.string.course_start_dialog_title);
        commonTipsDialog.setContentDes(R.string.course_start_dialog_message);
        commonTipsDialog.setBtnText(R.string.ok);
    }

    //提醒设备数量限制
    public void showCourseLimit() {
        if (AndroidLifecycleUtils.isActivityDestroyed(activity)) {
            return;
        }

        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(activity);
        commonTipsDialog.setTipTitle(R.string.bluetooth_limit_title);
        commonTipsDialog.setContentDes(R.string.bluetooth_limit_message);
        commonTipsDialog.setBtnText(R.string.ok);
        // Confirming closes the course screen.
        commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int btnStatus) {
                activity.finish();
            }
        });
    }
}
