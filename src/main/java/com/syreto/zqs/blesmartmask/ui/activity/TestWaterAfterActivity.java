/*
 * Repeats the water and oil reading after a course and then returns automatically. It opens only
 * when a first device exists, shows the current course's name in a header line, and asks for
 * camera permission before showing the camera-choice dialog. A test, started from the dialog or
 * from testButton, shows a progress HUD that the runnable field dismisses after 7 seconds. A good
 * reading is saved as AfterCourseData and uploaded, and then the activity's own run() finishes it
 * 3 seconds later. onDestroy removes both delayed tasks.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity's own run() finishes it, and the separate runnable field handles the HUD dismiss.
 */
public class TestWaterAfterActivity extends BaseActivity implements View.OnClickListener,
        CommonTipsDialog.OnConfirmListener ,Runnable{



    /**
     * With no first device this returns silently and nothing opens.
     */
    public static void start(Context act){
        if(Utils.getFirstDevice() == null)
            return;
        Intent intent  = new Intent(act, TestWaterAfterActivity.class);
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
    @InjectView(R.id.tv_after_course)
    TextView tvAfterCourse;
    /**
     * This task is kept apart from this.run() so a dismiss posted after a test cannot close the
     * screen. onDestroy removes it by reference.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AlertUtils.dismiss();
        }
    };

    private CameraUtil cameraUtil;
    private Dialog mCameraDialog;
    private KProgressHUD mKProgressHUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Shares the layout with TestWaterActivity.
        setContentView(R.layout.activity_test_water);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Only the camera permission is checked here.
        if (havePermission(Manifest.permission.CAMERA)){
            showCameraDialog();
        }else{
            applyPermissionDialog();
        }
        tvAfterCourse.setVisibility(View.VISIBLE);
        // ConstantUtils.getCurCourse() must already hold a course when this screen opens. Its
        // course date code is turned into a display name that is shown in parentheses after the
        // after_course text.
        String courseName = Utils.getCourseNameInternal(this,ConstantUtils.getCurCourse().getCoursedate());
        tvAfterCourse.setText(getResources().getString(R.string.after_course) +"(" + courseName + ")");
        ibBack.setVisibility(View.VISIBLE);
        mKProgressHUD = AlertUtils.getmKProgressHUD(this);
    }

    private void applyPermissionDialog(){
        if(AndroidLifecycleUtils.isActivityDestroyed(this)){
            return;
        }
        // No button tag is set, and onConfirm ignores the code anyway.
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setTipTitle(R.string.permission_error_title);
        dialog.setBtnText(R.string.ok);
        dialog.setContentDes(R.string.permission_error_message);
        dialog.setOnConfirmListener(this);
    }

    @Override
    public void onConfirm(int dialogId) {
        // Runtime requests exist only from API 23 (M). Request code 100 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (requestCode == 100 && permissions.length > 0) {
            // Only the first entry is checked because only CAMERA is requested. On denial the
            // camera dialog stays unopened.
            if (permissions[0].equals(Manifest.permission.CAMERA)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Any dialog button closes the dialog first. It is null if permission was never granted.
        if(mCameraDialog != null )
            mCameraDialog.dismiss();
        if (v.getId() == R.id.btn_open_camera) {
            cameraUtil.useCamera(this, 1);
        } else if(v.getId() == R.id.btn_choose_img){
            ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(true)
                    .setViewImage(true)
                    .start(this, 551);
        }else if(v.getId() == R.id.btn_start_Course){
            // Unlike TestWaterActivity, no bluetoothState check comes before BleUtils.testWater. A
            // false return skips the HUD and the delayed dismiss.
            if (!BleUtils.testWater(this))
                return;
            mKProgressHUD.setLabel(getResources().getString(R.string.testing)).show();
            // Posts the runnable field, not this, because this.run() would finish the activity.
            MyApplication.getHandle().postDelayed(runnable, 7000);
        }
    }

    private void showCameraDialog() {
        cameraUtil = new CameraUtil();
        mCameraDialog = cameraUtil.getCameraDialog(this, this, R.layout.layout_camera_test_water,0);
    }



    @OnClick({R.id.ib_back,R.id.testButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.testButton:
                // Same steps as the dialog's start button, so both entry points behave alike.
                if (!BleUtils.testWater(this))
                    return;
                mKProgressHUD.setLabel(getResources().getString(R.string.testing)).show();
                MyApplication.getHandle().postDelayed(runnable, 7000);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy cleans up in order: it unregisters from EventBus, closes any alert, then
        // removes the pending finish task and the pending dismiss task so neither runs on a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AlertUtils.dismiss();
        MyApplication.getHandle().removeCallbacks(this);
        MyApplication.getHandle().removeCallbacks(runnable);
    }

    @Subscribe
    public void onEventMainThread(EventBean eventBean) {
        if (eventBean.getCode() == Constants.EVENT_BLE_OIL) {
            BleDataEvent bleDataEvent = (BleDataEvent) eventBean.getData();
            byte bytes[] = bleDataEvent.getData();
            setWaterData(bytes);
        }
    }

    private void setWaterData(byte[] bytes) {
        // 0 means the bytes are ignored. -1 shows 10% for both values with an error alert and
        // saves nothing. Any other result reads fFat and fWater right after handleData.
        int result = OilWaterDataHandle.handleData(bytes);
        if(result == 0){
            return;
        }else if(result == -1){
            waterTextView.setText(10 + "%");
            waterIamgeView.setImageResource(getIamgeResource(10, true));
            oilTextView.setText(10 + "%");
            oilImageView.setImageResource(getIamgeResource(10, false));
            AlertUtils.showAlertDialog(this,R.string.test_error_title,R.string.test_error_message);
            return;
        }
        int fat = OilWaterDataHandle.fFat;
        int water = OilWaterDataHandle.fWater;
        waterTextView.setText(water + "%");
        waterIamgeView.setImageResource(getIamgeResource(water, true));
        oilTextView.setText(fat + "%");
        oilImageView.setImageResource(getIamgeResource(fat, false));
        boolean isConnect = SystemUtils.isNetworkConnected(this);
        String time = SystemUtils.current();
        AfterCourseData afterCourseData = new AfterCourseData(time, water, fat);
        // Stores whether a network was connected at the moment of saving as "1" or "0".
        afterCourseData.setIsUpNet(isConnect ? "1" : "0");
        AfterCourseData.save(afterCourseData);
        // The saved record object itself is passed to the upload.
        HttpRequestUtils.upAfterSingle(afterCourseData);

        // runOnUiThread puts the toast on the UI thread whatever thread delivered the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(R.string.back_home_auto);
            }
        });
        // Posts the activity itself, so run() calls finish 3000 ms after a good reading.
        MyApplication.getHandle().postDelayed(this,3000);
    }

    @Override
    public void run() {
        finish();
    }

    /**
     * Uses the same bands of ten as in TestWaterActivity. The initial 0 is overwritten on every
     * branch. For example, 63 gives orange60, 5 gives orange10 and 100 gives orange100.
     */
    private int getIamgeResource(int number, boolean isBlue) {
        int resoureId = 0;
        if (isBlue) {
            if (number < 20) {
                resoureId = R.mipmap.blue10;
            } else if (number < 30) {
                resoureId = R.mipmap.blue20;
            } else if (number < 40) {
                resoureId = R.mipmap.blue30;
            } else if(number < 50){
                resoureId = R.mipmap.blue40;
            }else if(number < 60){
                resoureId = R.mipmap.blue50;
            }else if(number < 70){
                resoureId = R.mipmap.blue60;
            }else if(number < 80){
                resoureId = R.mipmap.blue70;
            }else if(number < 90){
                resoureId = R.mipmap.blue80;
            }else if(number < 100){
                resoureId = R.mipmap.blue90;
            }else {
                resoureId = R.mipmap.blue100;
            }
        } else {
            if (number < 20) {
                resoureId = R.mipmap.orange10;
            } else if (number < 30) {
                resoureId = R.mipmap.orange20;
            } else if (number < 40) {
                resoureId = R.mipmap.orange30;
            } else if(number < 50){
                resoureId = R.mipmap.orange40;
            }else if(number < 60){
                resoureId = R.mipmap.orange50;
            }else if(number < 70){
                resoureId = R.mipmap.orange60;
            }else if(number < 80){
                resoureId = R.mipmap.orange70;
            }else if(number < 90){
                resoureId = R.mipmap.orange80;
            }else if(number < 100){
                resoureId = R.mipmap.orange90;
            }else {
                resoureId = R.mipmap.orange100;
            }
        }
        return resoureId;
    }
}
