/*
 * Runs a water and oil reading from the connected BLE device and then offers to move on to a
 * course. On open it checks camera and storage permission and shows a camera-choice dialog whose
 * buttons report to this activity. A test, started from that dialog or from testButton, shows a
 * progress HUD, and the activity posts itself on MyApplication's handler to dismiss it after 7
 * seconds. Results arrive as EventBus EventBean events; setWaterData parses them with
 * OilWaterDataHandle, shows percentages with banded images, saves a BeforeCourseData record and
 * uploads it. A good reading reveals the mask button, which opens StartCourseActivity.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AlertUtils;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.CameraUtil;
import com.syreto.zqs.blesmartmask.utils.HttpRequestUtils;
import com.syreto.zqs.blesmartmask.utils.OilWaterDataHandle;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity implements Runnable so it can post itself as the delayed dismiss task.
 * OnClickListener serves the buttons inside the camera dialog, while the bound buttons go through
 * onViewClicked.
 */
public class TestWaterActivity extends BaseActivity implements CommonTipsDialog.OnConfirmListener, View.OnClickListener, Runnable {


    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context act){
        Intent intent  = new Intent(act, TestWaterActivity.class);
        act.startActivity(intent);
    }

    @InjectView(R.id.waterIamgeView)
    ImageView waterIamgeView;
    @InjectView(R.id.waterTextView)
    TextView waterTextView;
    @InjectView(R.id.oilImageView)
    ImageView oilImageView;
    @InjectView(R.id.oilTextView)
    TextView oilTextView;
    @InjectView(R.id.testButton)
    Button testButton;
    @InjectView(R.id.ib_back)
    ImageButton ibBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ib_menu)
    TextView ibMenu;
    @InjectView(R.id.maskButton)
    Button mMaskButton;

    /**
     * This set of permissions is checked together in initView and requested again in onConfirm.
     */
    private String[] permisions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private CameraUtil cameraUtil;
    private Dialog mCameraDialog;
    private File tempFile;
    /**
     * Created in initView; startTestWater relies on it already existing.
     */
    private KProgressHUD mKProgressHUD;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy. Without that pairing, EventBus
        // would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_test_water);
        // Must follow setContentView because binding looks the ids up in the inflated layout.
        // initView reads ibBack, so it has to come after this call.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending 7-second dismiss task so it cannot run after the activity is gone.
        MyApplication.getHandle().removeCallbacks(this);
        AlertUtils.dismiss();
    }

    private void initView() {
        // With the permissions in place the camera dialog opens at once. Otherwise the tip dialog
        // is prepared, and its confirm leads to onConfirm, which asks for them again.
        if (checkPermission(permisions)) {
            showCameraDialog();
        } else {
            permissionErrorDialog();
        }
        ibBack.setVisibility(View.VISIBLE);
        mKProgressHUD = AlertUtils.getmKProgressHUD(this);
    }

    /**
     * Each call makes a new CameraUtil and dialog and replaces the old ones. onClick later uses
     * this cameraUtil to open the camera, and the activity is passed as the listener for the
     * dialog's buttons.
     */
    private void showCameraDialog() {
        cameraUtil = new CameraUtil();
        mCameraDialog = cameraUtil.getCameraDialog(this, this, R.layout.layout_camera_test_water, 0);
    }


    private void permissionErrorDialog() {
        if(AndroidLifecycleUtils.isActivityDestroyed(this)){
            return;
        }
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setTipTitle(R.string.permission_error_title);
        // onConfirm checks for tag 1 before it asks for the permissions again.
        dialog.setBtnTag(1);
        dialog.setBtnText(R.string.confirm);
        dialog.setContentDes(R.string.permission_error_message);
        dialog.setOnConfirmListener(this);
    }

    @Override
    public void onConfirm(int code) {
        // Only code 1 triggers the request. perform receives the permission set, with
        // showCameraDialog as the follow-up action.
        if (code == 1) {
            perform(permisions, new Runnable() {
                @Override
                public void run() {
                    showCameraDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on any dialog button closes the dialog first. The null check covers the case where
        // the permissions were missing and no dialog was built.
        if(mCameraDialog != null )
            mCameraDialog.dismiss();
        if (v.getId() == R.id.btn_open_camera) {
            // tempFile keeps the capture file so onActivityResult can pass it to flushPciture
            // after RESULT_OK.
            tempFile = cameraUtil.useCamera(this, 1);
        } else if(v.getId() == R.id.btn_choose_img){
            ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(true)
                    .setViewImage(true)
                    .start(this,551);
        }else if(v.getId() == R.id.btn_start_Course){
            // The dialog's start button runs the same guarded test as testButton.
            startTestWater();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null tempFile means no capture file was recorded, so nothing is flushed.
        if(requestCode == Constants.CAMERA_REQUEST_CODE && resultCode == RESULT_OK){
            if(tempFile == null)
                return;
            CameraUtil.flushPciture(this,tempFile);
        }
    }

    @OnClick({R.id.ib_back, R.id.maskButton ,R.id.testButton})
    public void onViewClicked(View view) {
        // Ids outside these three cases fall through without doing anything.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.testButton:
                startTestWater();
                break;
            case R.id.maskButton:
                startCourse();
                break;
        }
    }

    @Override
    public void run() {
        AlertUtils.dismiss();
    }

    @Subscribe
    public void onEventMainThread(EventBean event) {
        // Only EVENT_BLE_OIL events are handled. Their payload must be a BleDataEvent, and its raw
        // bytes go straight to setWaterData.
        if (event.getCode() == Constants.EVENT_BLE_OIL) {
            BleDataEvent bleDataEvent = (BleDataEvent) event.getData();
            byte bytes[] = bleDataEvent.getData();
            setWaterData(bytes);
        }
    }

    private void setWaterData(byte[] bytes) {
        // A result of 0 means the bytes are ignored and nothing changes. A result of -1 shows a
        // fixed 10% for both values and an error alert, with nothing saved or uploaded. Any other
        // result reads fFat and fWater right after handleData.
        int result = OilWaterDataHandle.handleData(bytes);
        if(result == 0){
            return;
        }else if( result == - 1){
            waterTextView.setText(10 + "%");
            waterIamgeView.setImageResource(getIamgeResource(10, true));
            oilTextView.setText(10 + "%");
            oilImageView.setImageResource(getIamgeResource(10, false));
            AlertUtils.showAlertDialog(this,R.string.test_error_title,R.string.test_error_message);
            return;
        }
        // This shared flag is set only on the success path.
        ConstantUtils.hasTestOilWater = true;
        int fat = OilWaterDataHandle.fFat;
        int water = OilWaterDataHandle.fWater;
        // The mask button appears only after a successful reading, so startCourse cannot be
        // reached before one.
        mMaskButton.setVisibility(View.VISIBLE);
        waterTextView.setText(water + "%");
        // For example, a water value of 47 displays "47%" with the blue40 image.
        waterIamgeView.setImageResource(getIamgeResource(water, true));
        oilTextView.setText(fat + "%");
        oilImageView.setImageResource(getIamgeResource(fat, false));
        String time = SystemUtils.current();
        boolean isConnect = SystemUtils.isNetworkConnected(this);
        BeforeCourseData beforeCourseData = new BeforeCourseData(time, water, fat);
        beforeCourseData.setName("油水测试");
        beforeCourseData.setCoursedate("A");
        // "1" or "0" records whether a network was connected at save time.
        beforeCourseData.setIsUpNet(isConnect?"1":"0");
        BeforeCourseData.save(beforeCourseData);
        // The upload uses the same timestamp as the record saved just before it.
        HttpRequestUtils.uploadTestWater(time, true);
    }

    private void startTestWater() {
        // Both the 0xFF state and STATE_RUNING block the test with the same toast.
        if(ConstantUtils.bluetoothState == 0xFF){
            ToastUtils.showShortToast(R.string.course_ruing_hint);
            return;
        }else if(ConstantUtils.bluetoothState == Constants.STATE_RUNING){
            ToastUtils.showShortToast(R.string.course_ruing_hint);
            return;
        }
        // On a false return no HUD is shown and no dismiss task is posted.
        if(!BleUtils.testWater(this))
            return;
        mKProgressHUD.setLabel(getResources().getString(R.string.testing)).show();
        // The activity itself is the task, and run() dismisses the alert.
        MyApplication.getHandle().postDelayed(this, 7000);
    }

    private void startCourse() {
        // With no first device the tap does nothing. Otherwise the course screen opens and this
        // one finishes, so going back skips it.
        if(Utils.getFirstDevice() == null)
            return;
        StartCourseActivity.start(this);
        finish();
    }

    /**
     * Maps a percentage to one of ten images in bands of ten. Anything below 20, including 0 or a
     * negative number, gets the 10 image, and 100 or more gets the 100 image. For example, 19
     * gives blue10, 47 gives blue40 and 150 gives blue100. isBlue picks the blue set, which
     * callers use for water, and the orange set, which they use for fat.
     */
    private int getIamgeResource(int number, boolean isBlue) {
        int resourceId;
        if (isBlue) {
            if (number < 20) {
                resourceId = R.mipmap.blue10;
            } else if (number < 30) {
                resourceId = R.mipmap.blue20;
            } else if (number < 40) {
                resourceId = R.mipmap.blue30;
            } else if (number < 50) {
                resourceId = R.mipmap.blue40;
            } else if (number < 60) {
                resourceId = R.mipmap.blue50;
            } else if (number < 70) {
                resourceId = R.mipmap.blue60;
            } else if (number < 80) {
                resourceId = R.mipmap.blue70;
            } else if (number < 90) {
                resourceId = R.mipmap.blue80;
            } else if (number < 100) {
                resourceId = R.mipmap.blue90;
            } else {
                resourceId = R.mipmap.blue100;
            }
        } else {
            if (number < 20) {
                resourceId = R.mipmap.orange10;
            } else if (number < 30) {
                resourceId = R.mipmap.orange20;
            } else if (number < 40) {
                resourceId = R.mipmap.orange30;
            } else if (number < 50) {
                resourceId = R.mipmap.orange40;
            } else if (number < 60) {
                resourceId = R.mipmap.orange50;
            } else if (number < 70) {
                resourceId = R.mipmap.orange60;
            } else if (number < 80) {
                resourceId = R.mipmap.orange70;
            } else if (number < 90) {
                resourceId = R.mipmap.orange80;
            } else if (number < 100) {
                resourceId = R.mipmap.orange90;
            } else {
                resourceId = R.mipmap.orange100;
            }
        }
        return resourceId;
    }
}
