/*
 * Base for the app's fragments: onCreateView inflates the subclass layout, binds its views,
 * subscribes to the event bus if asked, runs the subclass init and then marks the fragment
 * initialized. Bus events arrive on the main thread and go to an overridable hook. The shared
 * helpers read the global ConstantUtils.bluetoothState and hasTestOilWater values to choose
 * between the course screen, the water test and a CommonTipsDialog prompt.
 */
package com.syreto.zqs.blesmartmask.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;
import com.syreto.zqs.blesmartmask.ui.activity.TestWaterActivity;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * Becomes true only after init() has returned inside onCreateView; nothing shown here sets it
     * back to false.
     */
    protected boolean isInitialize;

    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Views must be bound before init() runs, since subclasses use the bound fields there.
        ButterKnife.inject(this, rootView);
        if (registerEvent()) {
            EventBusUtil.register(this);
        }
        init();
        isInitialize = true;
        return rootView;
    }

    /**
     * Delivered on the main thread, so onEventReceive may touch views; null events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (event != null) {
            onEventReceive(event);
        }
    }


    /**
     * Empty hook, called only for fragments that return true from registerEvent.
     */
    public void onEventReceive(EventBean event) {

    }

    /**
     * 开始课程
     */
    protected void startCourse() {
        // A bluetoothState of 255 or STATE_RUNING goes straight to the course screen without the
        // water-test check; any other state needs hasTestOilWater, or else the test-first dialog
        // is shown instead.
        if (ConstantUtils.bluetoothState == 255) {

            StartCourseActivity.start(getActivity());

        } else if (ConstantUtils.bluetoothState == Constants.STATE_RUNING) {

            StartCourseActivity.start(getActivity());

        } else {

            if (ConstantUtils.hasTestOilWater) {

                StartCourseActivity.start(getActivity());

            } else {

                testWaterFirstDialog();

            }

        }
    }

    /**
     * 泡水检测
     */
    public void startTestWater() {
        // In the same two states that let startCourse skip the check, the water test is refused
        // with a toast.
        if (ConstantUtils.bluetoothState == 255) {

            ToastUtils.showShortToast(R.string.course_ruing_hint);

        } else if (ConstantUtils.bluetoothState == Constants.STATE_RUNING) {

            ToastUtils.showShortToast(R.string.course_ruing_hint);

        } else {

            TestWaterActivity.start(getActivity());

        }
    }


    /**
     * 点灯使用说明
     */
    protected void useInstructionsDialog() {
        // No dialog is built for a destroyed activity; this dialog has no confirm listener, so its
        // single button only closes it.
        if (AndroidLifecycleUtils.isActivityDestroyed(getActivity())) {
            return;
        }

        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
        commonTipsDialog.setTipTitle(R.string.kindly_reminder_);
        commonTipsDialog.setBtnText(R.string.ok);
        commonTipsDialog.setContentDes(R.string.start_up_instructions);

    }

    private void testWaterFirstDialog() {
        if (AndroidLifecycleUtils.isActivityDestroyed(getActivity())) {
            return;
        }

        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
        commonTipsDialog.setTipTitle(R.string.start_dialog_title);
        commonTipsDialog.setBtnText(R.string.ok);
        commonTipsDialog.setContentDes(R.string.start_dialog_message);
        commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int tag) {
                // With no first device, confirming just closes the dialog, because
                // CommonTipsDialog dismisses before calling this listener.
                if (Utils.getFirstDevice() == null)
                    return;

                //此时已经连接设备，可直接开始泡水

                TestWaterActivity.start(getActivity());

            }

        });
    }

    public void reqLocationPermiss() {
        CommonTipsDialog commonTipsDialog = CommonTipsDialog.newInstance(getActivity());
        commonTipsDialog.setTipTitle(R.string.permission_error_title);
        commonTipsDialog.setCanceledOnTouchOutside(true);
        commonTipsDialog.setContentDes(R.string.permission_error_message_location);
        // The left button only closes the dialog; the right one confirms and calls
        // SystemUtils.startAppSettings.
        commonTipsDialog.setBtnText(R.string.btn_cancel, R.string.btn_sure);
        commonTipsDialog.setOnConfirmListener(new CommonTipsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int tag) {
                SystemUtils.startAppSettings(getActivity());
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered on every destroy, whether or not registerEvent returned true.
        EventBusUtil.unregister(this);
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getLayoutId();

    /**
     * Called once per onCreateView, after views are bound and before isInitialize is set.
     */
    public abstract void init();

    /**
     * Read once per onCreateView to decide whether to subscribe to the event bus.
     */
    protected abstract boolean registerEvent();


}
