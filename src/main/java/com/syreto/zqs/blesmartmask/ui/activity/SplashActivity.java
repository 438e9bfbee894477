/*
 * Runs the launch screen. It decides whether the user must first accept the safety guide, checks
 * that the device has a Bluetooth adapter, and then, after a delay, opens either the personal-info
 * screen or the main screen. The guide is shown only when SystemUtils.isCn() is true and the
 * "APPSAFETYGUIDE" preference is still 0. The guide's agree callback, the permission-cancel
 * callback, run and onConfirm with tag 1 all lead to initBLE. The target screen chosen by start
 * depends on the "isCommitInfo" preference.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.clj.fastble.BleManager;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.dialog.AppSafetyGuideDialog;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;

public class SplashActivity extends BaseActivity implements Runnable, CommonTipsDialog.OnConfirmListener, AppSafetyGuideDialog.OnAppSafetyGuideListener {
    @InjectView(R.id.tv_app_version)
    TextView tvAppVersion;
    private int openBleTimes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent only brings an existing task to the front, this instance closes at once,
        // so the splash flow does not run a second time over the screen already open.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.splash_activity);
        ButterKnife.inject(this);
        if (!SystemUtils.isCn()) {
            initBLE();
        } else {
            int i = MySpUtils.getInt("APPSAFETYGUIDE", 0);
            if (i == 0) {//代表 用户未同意
                // Posting on the label waits 1000 ms and runs on the UI thread, after the layout
                // and injection above have completed.
                tvAppVersion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAppSafetyGuideDialog();
                    }
                }, 1000);
            } else {
                initBLE();
            }
        }
    }

    private AppSafetyGuideDialog dialog;

    private void showAppSafetyGuideDialog() {
        dialog = AppSafetyGuideDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setOnAppSafetyGuideListener(this);

        try {
            // commitAllowingStateLoss lets the delayed add go through even after the activity
            // state was saved. An exception is only printed, which leaves the screen with no guide
            // and no navigation.
            getSupportFragmentManager().beginTransaction().add(dialog, "guideDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnAppSafetyGuide(boolean agree) {
        if (agree) {
            // Stores 1 first so later launches skip the guide, then initializes the SDK through
            // the application before the Bluetooth check runs.
            MySpUtils.putInt("APPSAFETYGUIDE", 1);
            MyApplication.getApp().initSDK();
            initBLE();
        } else {
            dialog.dismissAllowingStateLoss();
            finish();
        }
    }

    /**
     * 取权限
     */
    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_SETTINGS
        };
        perform(permissions, this);
    }

    /*******************************蓝牙初始化********************************/
    @Override
    public void run() {
        initBLE();
    }

    @Override
    public void cancelGrantPermission() {
        initBLE();
    }

    @Override
    public void onConfirm(int tag) {
        // Tag 1 comes from OpenBluetoothDialog and retries the Bluetooth check. Tag 2 comes from
        // nosupportBluetoothDialog and finishes the activity. Any other tag is ignored.
        switch (tag) {
            case 1:
                initBLE();
                break;
            case 2:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1314) {
            // Bluetooth turned on: the toast is followed by a 3000 ms wait before navigating,
            // instead of the 2000 ms used by initBLE.
            if (resultCode == RESULT_OK) {
                ToastUtils.showShortToast(R.string.main_bluetooth_on);
                start(3000);
            } else {
                //弹对话框，配置成提示自己手动打开
                openBleTimes++;
                // Example: the first refusal makes the count 1 and the second makes it 2, and both
                // show the prompt again. The third makes it 3 and finishes the activity.
                if (openBleTimes == 1 || openBleTimes == 2) {
                    OpenBluetoothDialog();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave while the delayed navigation is pending.
        // Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return (super.onKeyDown(keyCode, event));
    }

    private void OpenBluetoothDialog() {// 提示打开蓝牙
        if (AndroidLifecycleUtils.isActivityDestroyed(this)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setCancelable(false);
        dialog.setBtnTag(1);
        dialog.setBtnText(R.string.ok);
        dialog.setContentDes(R.string.splash_dialog_message);
        dialog.setOnConfirmListener(this);
    }

    private void nosupportBluetoothDialog() {

        if (AndroidLifecycleUtils.isActivityDestroyed(this)) return;
        CommonTipsDialog dialog = CommonTipsDialog.newInstance(this);
        dialog.setCancelable(false);
        dialog.setBtnTag(2);
        dialog.setBtnText(R.string.ok);
        dialog.setContentDes(R.string.main_bluetooth_nosupport);
        dialog.setOnConfirmListener(this);
    }

    private void initBLE() {
        //初始化本地蓝牙信息
        BleManager bleManager = BleManager.getInstance();
        BluetoothAdapter adapter = bleManager.getBluetoothAdapter();
        // Device does not support Bluetooth
        if (adapter == null) {
            // A null adapter means no Bluetooth support, so the not-supported prompt, whose tag 2
            // finishes the activity, is used instead of navigating.
            nosupportBluetoothDialog();
        } else {
            // Device does support Bluetooth
            start(2000);
        }
    }


    private void start(int time) {
        // Both branches post to the application-wide handler with the same delay. Only the target
        // differs: OrderInfoActivity while "isCommitInfo" is false or unset, and MainActivity
        // otherwise.
        if (!MySpUtils.getBoolean("isCommitInfo", false)) {// 开启App后并没有提交个人信息，则一直弹出显示该界面
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderInfoActivity.start(SplashActivity.this);
                }
            }, time);
        } else {
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.start(SplashActivity.this);
                }
            }, time);
        }

    }

}
