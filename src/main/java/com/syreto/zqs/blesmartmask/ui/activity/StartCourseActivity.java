/*
 * Drives one mask course on the first connected device. It shows the course name and time, runs a
 * water test before starting, and mirrors the device's reported run state in the labels and in the
 * enabled state of the start, pause and stop buttons. Starting has two phases: toStartCourse sends
 * the test and schedules this activity's run 3 seconds later, and by then setWaterData should have
 * stored the reported voltage. Device replies arrive through EventBus and go to setWaterData or
 * setCourseData by event code. A disconnect event resets the screen. Shared state, such as
 * bluetoothState and the current course, is read from ConstantUtils.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.custom.AutoFitTextView;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.eventbus.MessageEvent;
import com.syreto.zqs.blesmartmask.listeners.MyClickListener;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.CourseEndUtils;
import com.syreto.zqs.blesmartmask.ui.StartCourseUtils;
import com.syreto.zqs.blesmartmask.ui.dialog.SelectCourseTime;
import com.syreto.zqs.blesmartmask.ui.dialog.SelectCourseVoltage;
import com.syreto.zqs.blesmartmask.utils.AlertUtils;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.HttpRequestUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.RingtoneUtil;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class StartCourseActivity extends BaseActivity implements Runnable, DialogInterface.OnClickListener {
    @InjectView(R.id.timeTextView)
    TextView timeTextView;
    @InjectView(R.id.runStateTextView)
    TextView runStateTextView;
    @InjectView(R.id.runStateIamgeView)
    ImageView runStateIamgeView;
    @InjectView(R.id.stopImageView)
    ImageView stopImageView;
    @InjectView(R.id.pauseImageView)
    ImageView pauseImageView;
    @InjectView(R.id.startImageView)
    ImageView startImageView;
    @InjectView(R.id.ib_back)
    ImageButton ibBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ib_menu)
    TextView ibMenu;
    @InjectView(R.id.nameTextView)
    AutoFitTextView mNameTextView;
    @InjectView(R.id.tv_course_time_tips)
    TextView tvCourseTimeTips;
    private BleDevice bleDevice;
    private KProgressHUD kProgressHUD;
    /**
     * Course length in minutes. bleWaterStart sets it to 12, 16 or 20 from the time label, and
     * stopRunnable uses it to reset that label, so it stays 20 until a course is started.
     */
    private int countTime = 20;
    private SelectCourseTime courseTime;
    private SelectCourseVoltage courseVoltage;
    /**
     * Voltage from the latest water-test reply. toStartCourse resets it to 0 so that a reading
     * from an earlier test cannot pass the check in run.
     */
    private int mVoltage;
    /**
     * Level looked up from the voltage chooser's selected index and sent to the device only when
     * run finds enough water.
     */
    private int mProgress;
    private RingtoneUtil mRingtoneUtil;
    /**
     * Counts consecutive 253 states from setCourseData. Every other state resets it to 0.
     */
    private int mFDCount;
    private StartCourseUtils courseUtils;

    public static void start(Context context) {
        Intent starter = new Intent(context, StartCourseActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens this screen from the activity returned by getAct, and does nothing when that activity
     * is already destroyed.
     */
    public static void startAct() {
        Activity act = getAct();
        if (AndroidLifecycleUtils.isActivityDestroyed(act)) return;
        Intent starter = new Intent(act, StartCourseActivity.class);
        act.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_start_course);
        ButterKnife.inject(this);
        // initCourseUtils reads this device's MAC address, so a device must be available at this
        // point.
        bleDevice = Utils.getFirstDevice();
        initView();
        initCourseUtils();
    }

    private void initView() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.start_mask);
        String coursedate = ConstantUtils.getCurCourse().getCoursedate();
        mNameTextView.setText(Utils.getCourseNameInternal(this, coursedate));
        ibBack.setVisibility(View.VISIBLE);
        kProgressHUD = AlertUtils.getmKProgressHUD(this);

        // A double tap on the name opens the voltage chooser and a double tap on the time opens
        // the duration chooser. Single taps do nothing. Both choosers are created in
        // initCourseUtils, which runs after this method.
        mNameTextView.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {

            }

            @Override
            public void doubleClick() {
                //双击修改课程电压
                courseVoltage.showCourseVoltageDialog();
            }
        }));

        timeTextView.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {

            }

            @Override
            public void doubleClick() {
                //双击修改课程时间
                courseTime.showCourseTimeDialog();
            }
        }));

    }

    private void initCourseUtils() {
        courseUtils = new StartCourseUtils(StartCourseActivity.this, bleDevice);
        //给界面赋值
        courseUtils.showDeviceUseInfo();
        //课程时间设置
        courseTime = new SelectCourseTime(StartCourseActivity.this, timeTextView);
        // The chooser's mVoltageIndex is what toStartCourse later turns into mProgress.
        courseVoltage = new SelectCourseVoltage(StartCourseActivity.this, bleDevice.getMac());
    }

    @OnClick({R.id.ib_back, R.id.pauseImageView, R.id.startImageView, R.id.stopImageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.stopImageView:
                if (!stopImageView.isEnabled()) {
                    return;
                }
                kProgressHUD.show();
                // stopRunnable goes to bleStopCourse and is the code that resets this screen and
                // records the end of the course.
                BleUtils.bleStopCourse(stopRunnable);
                Timber.e("onViewClicked: 停止课程 stop");
                break;
            case R.id.pauseImageView:
                if (!pauseImageView.isEnabled()) {
                    return;
                }
                // Pause is sent only while the shared state is STATE_RUNING. Otherwise the click
                // has no effect.
                if (ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
                    kProgressHUD.show();
                    BleUtils.blePauseCourse();
                }
                break;
            case R.id.startImageView:
                // A click on a disabled start button re-enables stop and pause instead of
                // starting.
                if (startImageView.isEnabled()) {
                    start();
                } else {
                    stopImageView.setEnabled(true);
                    pauseImageView.setEnabled(true);
                }
                break;
        }
    }

    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            AlertUtils.dismiss();
            StartCourseActivity.this.runStateTextView.setText(getResources().getString(R.string.un_runing));
            StartCourseActivity.this.tvCourseTimeTips.setText(getString(R.string.double_click_change_time));
            StartCourseActivity.this.runStateIamgeView.setImageResource(R.mipmap.run);
            StartCourseActivity.this.stopImageView.setEnabled(false);
            StartCourseActivity.this.pauseImageView.setEnabled(false);
            StartCourseActivity.this.startImageView.setEnabled(false);
            StartCourseActivity.this.timeTextView.setText(countTime + " : 00");
            // Records the end of the course using the used time and count kept in ConstantUtils.
            new CourseEndUtils(ConstantUtils.usedTime, ConstantUtils.usedCount).endCourse();
        }
    };

    private void start() {
        if (ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
            return;
        }
        // State 255 resumes from the time still shown. The label must hold minutes and seconds
        // around a colon. Example: "12 : 30" splits into "12 " and " 30", which become 12 and 30,
        // so (12*60+30)*1000 = 750000 ms is sent.
        if (ConstantUtils.bluetoothState == 255) {
            kProgressHUD.show();
            String[] split = timeTextView.getText().toString().trim().split(":");
            if (split[0].startsWith("0")) {
                split[0] = split[0].substring(1).replace(" ", "");
            } else {
                split[0] = split[0].replace(" ", "");
            }
            if (split[1].startsWith("0")) {
                split[1] = split[1].substring(1).replace(" ", "");
            } else {
                split[1] = split[1].replace(" ", "");
            }
            Integer minutes = Integer.valueOf(split[0]);
            Integer seconds = Integer.valueOf(split[1]);
            BleUtils.bleContinueCourse((minutes * 60 + seconds) * 1000);
        } else {
            // Any other state starts a fresh course, so the used-seconds counter is cleared first.
            ConstantUtils.usedTimeSecond = 0;
            toStartCourse();
        }
    }


    private void toStartCourse() {
        // The order matters: mVoltage is cleared before the test is sent, and run is posted
        // afterwards on the application handler, from which onDestroy removes it.
        mProgress = courseVoltage.getCourseVoltage(courseVoltage.mVoltageIndex);
        Timber.e("开始做面膜 mProgress:========" + mProgress);
        mVoltage = 0;
        kProgressHUD.show();
        BleUtils.startTestWater(bleDevice);
        //开始测试水压
        MyApplication.getHandle().postDelayed(StartCourseActivity.this, 3 * 1000);
        HttpRequestUtils.uploadTestWater(SystemUtils.current(), false);
    }

    @Override
    public void run() {
        // A voltage above 3 starts the course with mProgress. A value of 3 or less, including 0
        // when no reply came within the 3 seconds, dismisses the progress dialog and shows the
        // low-water message instead.
        if (mVoltage > 3) {
            bleWaterStart(mProgress);
        } else {
            /*Insufficient water pressure*/
            AlertUtils.dismiss();
            /*提示水压不足*/
            courseUtils.showCourseMessage2();
        }

    }


    /*******************************EventBus********************************/

    //接收线程数据
    @Subscribe()
    public void onEventMainThread(EventBean event) {
        // No thread mode is set, so EventBus's default delivers this on the posting thread.
        // Payloads that are not a BleDataEvent are dropped.
        if (!(event.getData() instanceof BleDataEvent)) {
            return;
        }

        BleDataEvent data = (BleDataEvent) event.getData();

        switch (event.getCode()) {
//           课程运行时返回的数据
            case Constants.EVENT_BLE_MASK:
                setCourseData(data.getData());
                break;
//            测试水压返回的电压
            case Constants.EVENT_BLE_OIL:
                setWaterData(data.getData());
                break;
            default:
                break;
        }
    }

    //接收主线程的数据，运行在主线程中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
//            接收断开连接的事件
            case Constants.EVENT_BLE_DISCONNECT:
                // Passing null data is fine here because state 0 reads no bytes.
                startOrStopCourse(0, null);
                break;
        }
    }

    /**
     * 接收水压测试返回的值*/
    private void setWaterData(byte[] data) {
        // The voltage is the single byte at index 4, turned into hex text and parsed with radix
        // 16. For example, text "0a" gives 10.
        byte[] temp = {data[4]};
        String s = Utils.bytesToHexString(temp).replaceAll(" ", "");
        mVoltage = Integer.parseInt(s, 16);
        Timber.e("油水测试返回的电压值Voltage ：" + mVoltage);
    }

    private void setCourseData(byte[] data) {
        // Masking with 0xFF gives values 0 to 255, so a byte of -1 becomes 255 and can match the
        // cases below. Index 11 holds the run state, and the reply must reach at least that index.
        int[] courseData = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            courseData[i] = data[i] & 0xFF;
        }

        switch (courseData[11]) {
            case 0:
                //已停止运行
                mFDCount = 0;
                startOrStopCourse(0, courseData);
                break;
            case 253:
                //需要连续两次后再显示报错提示
                if (++mFDCount <= 1) {

                } else {
                    courseUtils.showCourseMessage();
                }
                break;
            case 1:
                mFDCount = 0;
                startOrStopCourse(1, courseData);
                break;
            case 255:
                mFDCount = 0;
                startOrStopCourse(255, courseData);
                break;
            case 254:
                mFDCount = 0;
                startOrStopCourse(254, courseData);
                break;
            default:
                mFDCount = 0;
                startOrStopCourse(courseData[11], courseData);
                break;
        }

    }

    private void startOrStopCourse(int flagNum, int[] courseData) {
        String curTime = null;
        switch (flagNum) {
            case 0:

                runStateTextView.setText(getResources().getString(R.string.un_runing));
                this.tvCourseTimeTips.setText(getString(R.string.double_click_change_time));
                runStateIamgeView.setImageResource(R.mipmap.run);
                stopImageView.setEnabled(false);
                pauseImageView.setEnabled(false);
                startImageView.setEnabled(true);
                break;
            case 254:
                AlertUtils.dismiss();
                runStateTextView.setText(getResources().getString(R.string.error_pause));
                this.tvCourseTimeTips.setText(getString(R.string.count_down));
                runStateIamgeView.setImageResource(R.mipmap.run);
                stopImageView.setEnabled(true);
                pauseImageView.setEnabled(false);
                startImageView.setEnabled(true);
                break;
            case 255:
                AlertUtils.dismiss();
                // The time label comes from bytes 7 to 9: bytes 7 and 8 are added and passed with
                // byte 9 to formatTime. For example, 0, 12 and 30 pass 12 and 30.
                int timeH = courseData[7];
                int timeM = courseData[8];
                int timeS = courseData[9];
                curTime = Utils.formatTime((timeH + timeM), timeS);

                timeTextView.setText(curTime);
                runStateTextView.setText(getResources().getString(R.string.pausing));
                this.tvCourseTimeTips.setText(getString(R.string.count_down));
                runStateIamgeView.setImageResource(R.mipmap.run);
                stopImageView.setEnabled(true);
                pauseImageView.setEnabled(false);
                startImageView.setEnabled(true);
                break;
            case 1:
                AlertUtils.dismiss();
                timeH = courseData[7];
                timeM = courseData[8];
                timeS = courseData[9];
                curTime = Utils.formatTime((timeH + timeM), timeS);
                timeTextView.setText(curTime);
                runStateTextView.setText(getResources().getString(R.string.runing));
                this.tvCourseTimeTips.setText(getString(R.string.count_down));
                // Only the running state loads its image through Glide with the application
                // context. The other states set their image resource directly.
                Glide.with(getApplication()).load(R.mipmap.running).into(runStateIamgeView);
                stopImageView.setEnabled(true);
                pauseImageView.setEnabled(true);
                startImageView.setEnabled(false);
                break;
            // Any state not listed above is shown like state 0: stopped, with only start enabled.
            default:
                runStateTextView.setText(getResources().getString(R.string.un_runing));
                this.tvCourseTimeTips.setText(getString(R.string.double_click_change_time));
                runStateIamgeView.setImageResource(R.mipmap.run);
                stopImageView.setEnabled(false);
                pauseImageView.setEnabled(false);
                startImageView.setEnabled(true);
                break;
        }
    }


    private void bleWaterStart(int voltage) {

        CoursesBean courses = ConstantUtils.getCurCourse();
        Integer timeone = courses.getTimeone();
        Integer timetwo = courses.getTimetwo();
        Integer timethree = courses.getTimethree();
        String text = timeTextView.getText().toString();
        // Only the three SelectCourseTime constants change countTime. Any other label text keeps
        // the previous value.
        switch (text) {
            case SelectCourseTime.TIME_COUNT1:
                countTime = 12;
                break;
            case SelectCourseTime.TIME_COUNT2:
                countTime = 16;
                break;
            case SelectCourseTime.TIME_COUNT3:
                countTime = 20;
                break;
        }
        courses.setTimeone(timeone);
        courses.setTimetwo(timetwo);
        courses.setTimethree(timethree);
        // The random code is written 300 ms after waterStartCommand reports back. The chosen
        // minutes are stored under "key_course_time".
        BleUtils.waterStartCommand(courses, voltage, countTime, new Runnable() {
            @Override
            public void run() {
                writeRandomCode(courses.getId());
            }
        });
        MySpUtils.putString(MySpUtils.KEY_COURSE_TIME, String.valueOf(countTime));
    }

    private void writeRandomCode(final int id) {
        // countTime is read when the posted task runs, so it sends the value that countTime holds
        // at that moment.
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtils.writeRandomCode(id, countTime);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A water check still pending would start the course after the screen is gone.
        MyApplication.getHandle().removeCallbacks(this);
        // Stops vibration and sound, then drops the reference, but only when a ringtone helper
        // exists.
        if (mRingtoneUtil != null) {
            mRingtoneUtil.stopShock();
            mRingtoneUtil.stopSound();
            mRingtoneUtil = null;
        }
    }

    /**
     * Dialog button presses reaching this listener are accepted and ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
