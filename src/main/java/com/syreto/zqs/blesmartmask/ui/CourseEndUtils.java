/*
 * Runs the end-of-course sequence: it shows a non-cancelable end dialog with sound and vibration
 * on the current activity, clears course records, uploads user info, stores the usage totals,
 * announces the end through EventBus and resets shared course state in ConstantUtils. The static
 * hasEnter flag guards re-entry across instances. The dialog's confirm or dismiss clears it, and
 * so does BleNotifyUtils on every running frame. This instance acts as the dialog's listener.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.ui.activity.BaseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterAfterActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.CourseRecordUtils;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;
import com.syreto.zqs.blesmartmask.utils.HttpRequestUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.RingtoneUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程结束工具
 */
public class CourseEndUtils implements CommonTipsDialog.OnConfirmListener, DialogInterface.OnDismissListener {

    /**
     * Created in startRingtone and silenced after 27 s or on confirm.
     */
    private RingtoneUtil mRingtoneUtil;
    private int usedTime;
    private int usedCount;
    /**
     * Static, so it blocks every instance, not just this one.
     */
    public static boolean hasEnter;

    public CourseEndUtils(int usedTime, int usedCount) {
        this.usedTime = usedTime;
        this.usedCount = usedCount;
    }

    /**
     * The synchronized modifier locks only this instance; the static hasEnter is what keeps a
     * second instance out.
     */
    public synchronized void endCourse() {
        if (hasEnter) {
            return;
        }
        hasEnter = true;
        // If the current activity is destroyed, no dialog, sound or vibration is started.
        startRingtone();
        CourseRecordUtils.deleteAll();
        HttpRequestUtils.upUserInfo();
        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_TIME, usedTime);
        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_NUM, usedCount);
        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_UP_DEVICE_INFO));
        // The end event is posted 1.5 s later; every other step here runs at once.
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusUtil.sendEvent(new EventBean(Constants.EVENT_END_COURSE));
            }
        }, 1500);
        // Clears the stored voltage values. The authorization code is reset to the default, which
        // turns shouldShowUnfoundTips false.
        MySpUtils.removeCurVoltage();
        //用默认随机码重置
        ConstantUtils.saveRandomCode(ConstantUtils.defaultRandomCode);
        ConstantUtils.courseRunning = false;
        ConstantUtils.hasTestOilWater = false;
        MySpUtils.remove(MySpUtils.KEY_VOLTAGE_MAP);
    }

    private void startRingtone() {
        BaseActivity act = BaseActivity.getAct();
        if (AndroidLifecycleUtils.isActivityDestroyed(act))
            return;
        showEndCourseDialog(act);
        // Silences any earlier ringtone of this instance before starting a new one.
        if (mRingtoneUtil != null) {
            mRingtoneUtil.stopShock();
            mRingtoneUtil.stopSound();
            mRingtoneUtil = null;
        }
        mRingtoneUtil = new RingtoneUtil(act);
        mRingtoneUtil.setSoundAndShock();
        // Sound and vibration stop on their own after 27 s if the user has not confirmed.
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRingtoneUtil.stopShock();
                mRingtoneUtil.stopSound();
            }
        }, 27000);
    }

    private void showEndCourseDialog(Activity activity) {
        // Both the confirm and the dismiss callback clear hasEnter.
        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(activity);
        commonTipsDialog.setCancelable(false);
        commonTipsDialog.setTipTitle(R.string.over);
        commonTipsDialog.setContentDes(R.string.over_message);
        commonTipsDialog.setBtnText(R.string.ok);
        commonTipsDialog.setOnConfirmListener(this);
        commonTipsDialog.setOnDismissListener(this);
    }

    @Override
    public void onConfirm(int type) {
        // BaseActivity.getAct() is read again after the next screen is started, and the activity
        // current at that point is finished unless it is MainActivity.
        hasEnter = false;
        TestWaterAfterActivity.start(BaseActivity.getAct());
        mRingtoneUtil.stopShock();
        mRingtoneUtil.stopSound();
        Activity act = BaseActivity.getAct();
        if (act instanceof MainActivity) {
            return;
        }
        act.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal, including the one after confirm, clears the guard so the next countdown
        // end can run.
        hasEnter = false;
    }
}
