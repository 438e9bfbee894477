/*
 * Sends the packets built by BleCommandUtils to the mask through the FastBle BleManager singleton,
 * and opens the mask's notify channel. write, read, notify and stopNotify all address one fixed
 * GATT service and its two characteristics. The course helpers loop over every device BleManager
 * reports as connected; pause, continue and stop skip any device whose course id stored in
 * ConstantUtils under its MAC is 0. Follow-up work such as saving course state, running a callback
 * or unbinding happens in the write success callback, once for each device written. Write failures
 * are ignored except in the oil-water tests, which show a toast.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.listeners.BleNotifyListener;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import java.util.List;

import timber.log.Timber;

public class BleUtils {
    // 蓝牙名字
    public static final String BLE_NAME = "Magic Mask";

    /**
     * These are the full 128-bit forms of 16-bit UUIDs on the Bluetooth base UUID: fff0 is the
     * service, fff1 carries notifications from the device, and fff2 receives writes.
     */
    public static final String UUID_CHARACTERISTIC_NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_CHARACTERISTIC_WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";


    /**
     * This is the fallback used when a caller passes a null write callback, and it ignores both
     * outcomes.
     */
    static BleWriteCallback writeCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
        }

        @Override
        public void onWriteFailure(BleException exception) {
        }
    };
    /**
     * This is the matching fallback for read, and it also ignores both outcomes.
     */
    static BleReadCallback readCallback = new BleReadCallback() {
        @Override
        public void onReadSuccess(byte[] data) {
        }

        @Override
        public void onReadFailure(BleException exception) {
        }
    };

    public static void stopNotify(BleDevice bleDevice) {
        // 关闭notify 通道
        BleManager.getInstance().stopNotify(bleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_NOTIFY);
    }


    /**
     * 写数据
     *
     * @param bleDevice
     * @param command
     * @param bleWriteCallback
     */
    public static void write(BleDevice bleDevice, byte[] command, BleWriteCallback bleWriteCallback) {
        if (bleWriteCallback == null) {
            bleWriteCallback = writeCallback;
        }
        BleManager.getInstance().write(bleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE, command, bleWriteCallback);
    }


    public static void read(BleDevice bleDevice, byte[] command, BleReadCallback bleReadCallback) {
        if (bleReadCallback == null) {
            bleReadCallback = readCallback;
        }

        // Reads use the same characteristic as writes, and the result arrives only through the
        // callback.
        BleManager.getInstance().read(bleDevice, UUID_SERVICE, UUID_CHARACTERISTIC_WRITE, bleReadCallback);

    }

    /**
     * 监听通道
     *
     * @param bleDevice
     * @param listener
     */
    public static void notify(BleDevice bleDevice, BleNotifyListener listener) {
        // The listener may be null. onOpenSuccess fires once the subscription is set up, and
        // onSuccess receives each packet the device pushes. A failure to open is not passed to the
        // listener.
        BleManager.getInstance().

                notify(
                        bleDevice,
                        UUID_SERVICE,
                        UUID_CHARACTERISTIC_NOTIFY,
                        new BleNotifyCallback() {

                            @Override
                            public void onNotifySuccess() {
                                if (listener != null) listener.onOpenSuccess();
                            }

                            @Override
                            public void onNotifyFailure(final BleException exception) {
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                if (listener != null) listener.onSuccess(data);
                            }

                        });

    }

    /**
     * 测试按键去除杂质是否正常
     *
     * @param context
     */
    public static boolean testWater(Activity context) {
        // Only the device from Utils.getFirstDevice is tested. When Utils.showNoConnectDevice
        // returns false, nothing is written and the method returns false.
        BleDevice bleDevice = Utils.getFirstDevice();
        if (!Utils.showNoConnectDevice(context, bleDevice)) {
            return false;
        }
        write(bleDevice, BleCommandUtils.getTestWaterCommand(3), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Timber.e("BleUtils \u4ec5\u4ec5\u6d4b\u8bd5\u6cb9\u6c34 mac:" + bleDevice.getMac());
            }

            @Override
            public void onWriteFailure(BleException exception) {
                ToastUtils.showShortToast(R.string.fail_test_water);
            }
        });
        // true means the write was queued, not that it succeeded; a failure is shown later as a
        // toast.
        return true;
    }


    /**
     * 开始做面膜
     */
    public static void waterStartCommand(CoursesBean coursesBean, int voltage, int courseMinutes, Runnable runnable) {

        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : bleDevices) {
            // The packet is rebuilt for each connected device, and its contents are the same for
            // all of them.
            write(bleDevice, BleCommandUtils.getWaterStartCommand(coursesBean, voltage, courseMinutes), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u5f00\u59cb\u9762\u819c mac:" + bleDevice.getMac());
                    // Course duration is stored in milliseconds, so 12 minutes gives 720000. This
                    // runs once for each device whose write succeeds.
                    CourseRecordUtils.saveCourseState(Constants.EVENT_START_COURSE, courseMinutes * 60 * 1000);
                }

                @Override
                public void onWriteFailure(BleException exception) {

                }
            });
        }
        // Runs right after the writes are queued, before any result is known, and even when no
        // device is connected.
        runnable.run();
    }

    public static void writeRandomCode(int mac, int totalTime) {
        // One random pair is made and saved, and all devices receive that same pair.
        int[] randomCode = BleCommandUtils.getRandomCode();
        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (int i = 0; i < bleDevices.size(); i++) {
            BleDevice bleDevice = bleDevices.get(i);
            // Each device gets its 1-based position in the connected list as byte 8, so the first
            // device gets 1 and the second gets 2.
            int index = i + 1;
            write(bleDevice, BleCommandUtils.getRandomCodeCommand(mac, totalTime,
                    randomCode, index), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u53d1\u9001\u7ed1\u5b9a\u8bbe\u5907\u968f\u673a\u7801 OK");
                }

                @Override
                public void onWriteFailure(BleException exception) {

                }
            });
        }
    }

    /**
     * 继续做面膜
     */
    public static void bleContinueCourse(int countTime) {

        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : bleDevices) {
            // Devices with a stored course id of 0 are skipped.
            if (ConstantUtils.getCourseId(bleDevice.getMac()) == 0) continue;
            write(bleDevice, BleCommandUtils.getContinueCourseCommand(), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u7ee7\u7eed\u505a\u8bfe\u7a0b mac:" + bleDevice.getMac());
                    // countTime is passed to CourseRecordUtils unchanged, once for each device
                    // that accepts the write.
                    CourseRecordUtils.saveCourseState(Constants.EVENT_COUTINUTE_COURSE, countTime);
                }

                @Override
                public void onWriteFailure(BleException exception) {
                }
            });
        }
    }


    /**
     * 继续做面膜
     */
    public static void bleContinueCourse(BleDevice bleDevice) {

        // Unlike the list version, this overload writes without checking the stored course id and
        // saves no course state.
        write(bleDevice, BleCommandUtils.getContinueCourseCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Timber.e("BleUtils \u7ee7\u7eed\u505a\u8bfe\u7a0b mac:" + bleDevice.getMac());
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * 做面膜前的油水测试
     *
     * @param bleDevice
     */
    public static void startTestWater(BleDevice bleDevice) {

        // Sends the same packet as testWater, but to a given device and with no connection check.
        write(bleDevice, BleCommandUtils.getTestWaterCommand(3), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Timber.e("BleUtils \u505a\u9762\u819c\u524d\u6cb9\u6c34\u6d4b\u8bd5 mac:" + bleDevice.getMac());
            }

            @Override
            public void onWriteFailure(BleException exception) {
                ToastUtils.showShortToast(R.string.fail_test_water);
            }
        });
    }


    public static void blePauseCourse() {

        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : bleDevices) {
            if (ConstantUtils.getCourseId(bleDevice.getMac()) == 0) continue;
            write(bleDevice, BleCommandUtils.getPauseCourseCommand(), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u6682\u505c\u8bfe\u7a0b mac:" + bleDevice.getMac());
                    // pauseCourse runs once for each device that accepts the write, so two active
                    // devices call it twice.
                    CourseRecordUtils.pauseCourse();
                }

                @Override
                public void onWriteFailure(BleException exception) {
                }
            });
        }
    }

    public static void bleStopCourse(Runnable runnable) {

        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : bleDevices) {
            if (ConstantUtils.getCourseId(bleDevice.getMac()) == 0) continue;
            write(bleDevice, BleCommandUtils.getStopCourseCommand(), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u505c\u6b62\u8bfe\u7a0b mac:" + bleDevice.getMac());
                    // Both steps run once for each successful stop. With two active devices,
                    // runnable runs twice and unbind packets go to every connected device each
                    // time, including devices skipped above. The stored course ids are left
                    // unchanged.
                    runnable.run();
                    cancelBindDevice();
                }

                @Override
                public void onWriteFailure(BleException exception) {
                }
            });
        }
    }

    public static void bleStopCourse(BleDevice bleDevice) {

        // Returns at once when this device has no stored course.
        if (ConstantUtils.getCourseId(bleDevice.getMac()) == 0) return;
        write(bleDevice, BleCommandUtils.getStopCourseCommand(), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Timber.e("BleUtils \u505c\u6b62\u8bfe\u7a0b mac:" + bleDevice.getMac());
                // The course id is cleared before disconnecting, so later pause, continue and stop
                // calls skip this MAC.
                ConstantUtils.saveCourseId(bleDevice.getMac(), 0);
                BleManager.getInstance().disconnect(bleDevice);
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }


    public static void bleChangVoltage(int voltage) {
        // The packet is built once and the same array is written to every device.
        byte[] data = BleCommandUtils.getChangVoltageCommand(voltage);

        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice bleDevice : bleDevices) {

            write(bleDevice, data, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    // data[4] is a signed Java byte, so a power above 127 is logged as a negative
                    // number: 200 appears as -56.
                    Timber.e("BleUtils \u6539\u53d8\u7535\u538b mac:" + bleDevice.getMac() + "====\u7535\u538b=" + (int) data[4]);
                }

                @Override
                public void onWriteFailure(BleException exception) {

                }
            });
        }
    }

    /**
     * 取消设备绑定信息
     */
    public static void cancelBindDevice() {
        List<BleDevice> bleDevices = BleManager.getInstance().getAllConnectedDevice();
        // The unbind packet goes to every connected device, whatever its stored course id.
        for (BleDevice bleDevice : bleDevices) {
            write(bleDevice, BleCommandUtils.getCancelBindCommand(), new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    Timber.e("BleUtils \u53d6\u6d88\u8bbe\u5907\u7ed1\u5b9a\u4fe1\u606f mac:" + bleDevice.getMac());
                }

                @Override
                public void onWriteFailure(BleException exception) {

                }

            });
        }
    }


}
