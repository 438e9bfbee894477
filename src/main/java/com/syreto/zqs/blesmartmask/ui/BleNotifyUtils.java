/*
 * Manages one connected BLE device from opening notify, through a random challenge-response check,
 * to a chain of query writes, and then turns every notification frame into events, stored values
 * and uploads. startNotify opens notify, and once it is open defaultKeyCommand writes the
 * challenge built in the constructor. A successful challenge write posts this object as a 2-second
 * timeout that disconnects unless a matching reply has set isAuthOk, and it also starts the writes
 * for charge, then serial number (first device only), then use times, then version, each sent only
 * after the previous write succeeds. Replies arrive asynchronously in handleNotifyData, which
 * dispatches on fixed header bytes. Only countdown frames from the device whose MAC is stored as
 * first drive the shared course state in ConstantUtils and the course end in CourseEndUtils.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleIntEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleStringEvent;
import com.syreto.zqs.blesmartmask.eventbus.CourseIdEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.eventbus.SerialDeviceEvent;
import com.syreto.zqs.blesmartmask.listeners.BleNotifyListener;
import com.syreto.zqs.blesmartmask.utils.BleCommandUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.EventBusUtil;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙notify工具类
 */
public class BleNotifyUtils implements Runnable {

    //关键指令
    private byte[] keyCommand = new byte[9];
    //关键指令，随机数
    private int[] randomArr = new int[9];
    //认证是否通过
    private boolean isAuthOk = false;

    /**
     * Every write, connection check and per-device key in storage and in ConstantUtils uses this
     * device's MAC; the version string is stored under the MAC itself.
     */
    private BleDevice bleDevice;

    /**
     * Stays false until the first countdown frame, so that frame always saves its course id even
     * when it equals the stored one; later frames save only when the id changes.
     */
    private boolean hasSaveCourseId = false;
    //是否为第一个接入的蓝牙
    private boolean isFirstBle;
    //剩余时间
    private int leftMinute;
    /**
     * Taken from the latest countdown frame of the first device; leftSecond == 1 is treated as the
     * end of a minute.
     */
    private int leftSecond;
    //使用次数和使用时间
    private int usedCount;
    /**
     * Seeded from the device's counters in dealUseNum (first device only), then advanced locally
     * by countdown frames, mirrored into ConstantUtils and passed to CourseEndUtils.
     */
    private int usedTime;

    /**
     * The challenge and its expected answer are built here, so each instance gets fresh random
     * bytes before notify is opened.
     */
    public BleNotifyUtils(BleDevice bleDevice, boolean isFirstBle) {
        this.bleDevice = bleDevice;
        this.isFirstBle = isFirstBle;
        getKeyCommand();
    }

    /**
     * Runs as the 2-second authentication timeout; if no valid reply has set isAuthOk by then and
     * the link is still up, the device is dropped.
     */
    @Override
    public void run() {
        if (isAuthOk) {
            return;
        }
        if (BleManager.getInstance().isConnected(bleDevice)) {
            disconnect();
        }
    }

    /**
     * Opens notify 100 ms later on the main handler; nothing is written until notify reports open,
     * so the challenge reply already has a subscriber.
     */
    public void startNotify() {
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNotify();
            }
        }, 100);
    }

    /**
     * 打开蓝牙notify
     */
    private void openNotify() {
        BleUtils.notify(bleDevice, new BleNotifyListener() {
            @Override
            public void onSuccess(byte[] data) {
                handleNotifyData(data);
            }

            @Override
            public void onOpenSuccess() {
                // Waits 300 ms after the subscription opens before writing the challenge.
                MyApplication.getHandle().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //打开后发送密钥指令
                        defaultKeyCommand();
                    }
                }, 300);
            }
        });
    }

    /**
     * 发送密钥指令
     */
    private void defaultKeyCommand() {
        // Stops the retry loop once the link is gone; otherwise a failed write retries every 1000
        // ms with the same challenge bytes.
        if (!BleManager.getInstance().isConnected(bleDevice)) {
            return;
        }
        BleUtils.write(bleDevice, keyCommand, new BleWriteCallback() {
            // The timeout starts only after the challenge is written, and the query chain
            // continues without waiting for authentication; a bad reply disconnects on its own.
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                //2秒后仍未通过认证则断开
                MyApplication.getHandle().postDelayed(BleNotifyUtils.this, 2000);

                getBleCharge();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                MyApplication.getHandle().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaultKeyCommand();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 获取充电参数
     */
    private void getBleCharge() {
        // A failed write here, in getSerialNum or in getUseTimes has an empty handler, so the
        // chain stops at that link and the later queries are not sent.
        BleUtils.write(bleDevice, BleCommandUtils.getBleChargeCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                // Only a device flagged as first at construction also asks for its serial number.
                if (isFirstBle) {
                    getSerialNum();
                } else {
                    getUseTimes();
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 获取序列号并保存第一个设备MAC地址
     */
    private void getSerialNum() {
        // Stores this MAC as first, in memory and in storage, before the serial query, so
        // countdown frames from this device pass the first-device check in handleNotifyData.
        ConstantUtils.setFirstBleMac(bleDevice.getMac());
        ToastUtils.showShortToast(R.string.first_device_hint);
        EventBus.getDefault().post(new SerialDeviceEvent(bleDevice.getMac()));
        BleUtils.write(bleDevice, BleCommandUtils.getSerialNumCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                getUseTimes();
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });

    }

    //获取使用时间和次数
    private void getUseTimes() {
        BleUtils.write(bleDevice, BleCommandUtils.getUseTimesCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                getBleVersion();
            }

            @Override
            public void onWriteFailure(BleException exception) {

            }
        });
    }

    /**
     * 获取蓝牙版本
     */
    private void getBleVersion() {
        // Unlike the earlier links, this one retries every 500 ms on failure and stops once the
        // device disconnects.
        if (!BleManager.getInstance().isConnected(bleDevice)) {
            return;
        }
        BleUtils.write(bleDevice, BleCommandUtils.getBleVersionCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                MyApplication.getHandle().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBleVersion();
                    }
                }, 500);
            }

        });
    }

    /**
     * 处理通知数据
     */
    private void handleNotifyData(byte[] data) {
        // Every branch reads data[3], so frames shorter than 4 bytes are dropped. The checks below
        // are separate ifs, so one frame can match several of them, and each length guard keeps
        // its fixed indices in range.
        if (data == null || data.length < 4) {
            return;
        }
        // Use-count reply; dealUseNum reads up to byte 7.
        if (data[3] == (byte) 0x4D && data.length > 7) {
            dealUseNum(data);
        }
        // Version reply: bytes 7 to 9 form the version string, which is saved under the MAC,
        // posted together with the device and uploaded.
        if (data[0] == (byte) 0x49 && data.length > 9) {
            String version = Utils.dealBleVersion(data[7], data[8], data[9]);
            MySpUtils.putString(bleDevice.getMac(), version);
            EventBusUtil.sendEvent(new EventBean(Constants.EVENT_BLE_VERSION, new BleStringEvent(bleDevice, version)));
            upBleVersion(version, bleDevice.getMac());
        }
        // Electric data is forwarded raw, and only when the frame has at least 16 bytes.
        if (data[2] == (byte) 0x4A && data.length > 15) {
            EventBusUtil.sendEvent(new EventBean(Constants.EVENT_REFRESH_ELECTRIC, new BleDataEvent(bleDevice, data)));
        }
        // Oil/water frames are forwarded raw; otherwise a frame with the challenge-reply header is
        // checked as the device's answer.
        if (data[2] == (byte) 0x2D && data[3] == (byte) 0x43) {
            EventBusUtil.sendEvent(new EventBean(Constants.EVENT_BLE_OIL, new BleDataEvent(bleDevice, data)));
        } else if (data[3] == (byte) 0x59) {//返回密钥指令
            // A reply too short to hold bytes 4 to 8 fails authentication at once.
            if (data.length < 9) {
                disconnect();
                isAuthOk = false;
                return;
            }
            // Each reply byte, widened to a signed int, must equal the value getKeyCommand stored
            // in randomArr; the first mismatch disconnects.
            for (int i = 4; i < randomArr.length; i++) {
                if (randomArr[i] != data[i]) {
                    disconnect();
                    isAuthOk = false;
                    return;
                }
            }
            // The pending timeout is not cancelled here; run sees this flag and returns.
            isAuthOk = true;
        }
        //接收心跳包
        if (data[3] == 90 && data.length > 4) {
            // Heartbeat frame: byte 4 is sent as the charge value, widened as a signed byte.
            EventBusUtil.sendEvent(new EventBean(Constants.EVENT_BLE_CHARGE, new BleIntEvent(bleDevice, (int) data[4])));
        } else if (data[3] == (byte) 0x51 && data.length > 16) {
            // Countdown frame of at least 17 bytes: minutes are the sum of bytes 7 and 8, seconds
            // are byte 9, all signed.
            int minute, second;
            minute = data[7] + data[8];
            second = data[9];
            //不同的蓝牙，课程id的位置不同
            byte newCourseId;
            // Byte 4 selects the layout: 0 puts the course id in byte 6, anything else in byte 10.
            if (data[4] == (byte) 0x00)
                newCourseId = data[6];
            else
                newCourseId = data[10];
            // Gives 0 when this MAC has no saved id. A change makes that course current, updates
            // the per-MAC map, posts CourseIdEvent and broadcasts ACTION_COURSE_RUNNING.
            int localCourseId = ConstantUtils.getCourseId(bleDevice.getMac());
            //首次收到或课程id变化时保存
            if (!hasSaveCourseId || (localCourseId != newCourseId)) {
                hasSaveCourseId = true;
                ConstantUtils.setCurCourseById(newCourseId);
                ConstantUtils.saveCourseId(bleDevice.getMac(), newCourseId);
                EventBusUtil.sendEvent(new CourseIdEvent(bleDevice.getMac(), newCourseId));
                MyApplication.getApp().sendBroadcast(new Intent(Constants.ACTION_COURSE_RUNNING));
            }
            // Every device records its course id, but only the device stored as first goes on to
            // drive the shared countdown state below.
            if (!TextUtils.equals(bleDevice.getMac(), ConstantUtils.getFirstBleMac())) {
                return;
            }
            leftMinute = minute;
            leftSecond = second;
            // Byte 11 is read as 0..255; 0xFF means paused, Constants.STATE_RUNING means running
            // (usedTimeSecond grows by one per frame), and any other value clears courseRunning.
            ConstantUtils.bluetoothState = 0xFF & data[11];
            /*if手动暂停，则停止保活，否则开启保活*/
            EventBusUtil.sendEvent(new EventBean(Constants.EVENT_BLE_MASK, new BleDataEvent(data)));
            if (ConstantUtils.bluetoothState == 0xFF) {//暂停课程
                ConstantUtils.courseRunning = true;
                Utils.pauseKeepLive();
            } else if (ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
                ConstantUtils.courseRunning = true;
                CourseEndUtils.hasEnter = false;
                Utils.startKeepLive();
                ConstantUtils.usedTimeSecond++;
            } else {
                ConstantUtils.courseRunning = false;
            }
            // At second 1 of a running countdown one minute is added to usedTime, and if the
            // minute is also 0 the use count grows by one. Example: a running frame showing 0 min
            // 1 s gives usedTime+1 and usedCount+1, then ends the course.
            if (ConstantUtils.bluetoothState == Constants.STATE_RUNING && leftSecond == 1) {
                usedTime++;
                usedCount = leftMinute == 0 ? usedCount + 1 : usedCount;
                ConstantUtils.usedTime = usedTime;
                ConstantUtils.usedCount = usedCount;
            }

            // Reached in any state. endCourse returns early while CourseEndUtils.hasEnter is true,
            // but a running frame clears that flag before it gets here.
            if (leftSecond == 1 && leftMinute == 0) {
                CourseEndUtils courseEndUtils = new CourseEndUtils(usedTime, usedCount);
                //倒计时结束
                courseEndUtils.endCourse();
            }
        }
    }

    private void dealUseNum(byte[] data) {
        // Bytes 4 and 5 are turned into hex text, spaces are removed, and the text is parsed in
        // base 16 as one big-endian number; with two digits per byte, 0x01 0x2C gives 300. Byte 7
        // is masked to 0..255.
        int useTime = (int) Long.parseLong(Utils.bytesToHexString(new byte[]{data[4], data[5]}).replaceAll(" ", ""), 16);
        int useNum = data[7] & 0xFF;
        uploadDeviceInfo(bleDevice.getMac(), useTime, useNum);
        // Every device's counters are uploaded, but only a device flagged as first seeds the local
        // counters and the stored totals.
        if (!isFirstBle) {
            return;
        }
        usedTime = useTime;
        usedCount = useNum;
        ConstantUtils.usedTime = useTime;
        ConstantUtils.usedCount = usedCount;
        saveFirstDeviceInfo(useTime, useNum);
    }

    /**
     * Form post with the MAC, the version and the id from LocationUtil; the response is not read
     * here.
     */
    private void upBleVersion(String version, String mac) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", mac);
        map.put("blueversion", version);
        map.put("username", LocationUtil.getUniquePsuedoID());
        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_BLUE_VERSION);
        reqCommonDto.setReqCode(3);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);
    }

    private void uploadDeviceInfo(String bleMac, int usedTime, int usedCount) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", bleMac);
        map.put("min", usedTime);
        map.put("numberlong", usedCount);
        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_BLUE_TIME);
        reqCommonDto.setReqCode(HttpContants.BLUE_TIME);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);
    }

    /**
     * Same storage keys that CourseEndUtils overwrites with the final totals when a course ends.
     */
    private void saveFirstDeviceInfo(int usedTime, int usedCount) {
        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_TIME, usedTime);
        MySpUtils.putInt(MySpUtils.KEY_DEVICE_USE_NUM, usedCount);
    }

    /**
     * Builds the 9-byte challenge from 4 fixed header bytes and 5 random bytes, each 0..31, and
     * precomputes in randomArr[4..8] the bytes the reply must contain.
     */
    private void getKeyCommand() {
        Random r = new Random();
        keyCommand[0] = 'A';//char a=0x41
        keyCommand[1] = 'T';
        keyCommand[2] = '-';
        keyCommand[3] = 'Y';

        int[] randomNum = new int[5];
        // The random bytes are also copied to randomNum, so randomNum[k] is challenge byte k+4.
        for (int i = 4; i < 9; i++) {
            keyCommand[i] = (byte) r.nextInt(32);
            randomNum[i - 4] = (int) keyCommand[i];
        }
        // Each expected byte is the bitwise NOT of one random byte plus a fixed offset, taken in
        // rotated order: slot 4 uses challenge byte 5, and slot 8 uses challenge byte 4. Example:
        // challenge byte 5 = 10 gives randomArr[4] = ~(10+28) = -39, which reply byte 0xD9
        // matches.
        if (randomNum[1] < 143)
            randomArr[4] = ~(randomNum[1] + 28);
        else
            randomArr[4] = ~(randomNum[1] - 14);
        if (randomNum[2] < 143)
            randomArr[5] = ~(randomNum[2] + 21);
        else
            randomArr[5] = ~(randomNum[2] - 56);
        if (randomNum[3] < 143)
            randomArr[6] = ~(randomNum[3] + 79);
        else
            randomArr[6] = ~(randomNum[3] - 45);
        if (randomNum[4] < 143)
            randomArr[7] = ~(randomNum[4] + 65);
        else
            randomArr[7] = ~(randomNum[4] - 45);
        if (randomNum[0] < 143)
            randomArr[8] = ~(randomNum[0] + 25);
        else
            randomArr[8] = ~(randomNum[0] - 17);
    }

    private void disconnect() {
        // Cancels the pending timeout first so run cannot fire again, removes the MAC from
        // ConstantUtils.reConnBleMacs, and keeps DeviceFragmentUtils.delayDisconnectTip raised for
        // 500 ms around the disconnect.
        MyApplication.getHandle().removeCallbacks(this);
        ConstantUtils.removeReConnBleMac(bleDevice.getMac());
        DeviceFragmentUtils.delayDisconnectTip = true;
        ToastUtils.showShortToast(R.string.auth_fail);
        BleManager.getInstance().disconnect(bleDevice);

        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceFragmentUtils.delayDisconnectTip = false;
            }
        }, 500);
    }
}
