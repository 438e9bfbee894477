/*
 * Scans for nearby BLE devices, connects to those whose scan record passes a filter, and acts as
 * the one BleGattCallback for every connect it starts. The scan callback adds each accepted device
 * to the adapter and schedules a reconnect if its MAC was saved earlier. connBle marks the MAC as
 * pending, and both success and failure clear that mark, so the progress overlay hides once
 * nothing is outstanding. A successful connect also starts notifications and saves the MAC, and a
 * passive disconnect or a connect timeout starts a fresh scan.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.TimeoutException;
import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.adapter.DeviceAdapter;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.eventbus.SerialDeviceEvent;
import com.syreto.zqs.blesmartmask.ui.fragment.DeviceFragment;
import com.syreto.zqs.blesmartmask.utils.BleCommandUtils;
import com.syreto.zqs.blesmartmask.utils.BleUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 操作设备Fragment
 */
public class DeviceFragmentUtils extends BleGattCallback {

    /**
     * When true, disconnect toasts are posted 2.5 seconds late instead of shown at once; because
     * it is static it applies across all instances.
     */
    public static boolean delayDisconnectTip;

    private DeviceFragment fragment;

    private FrameLayout progressLayout;

    private DeviceAdapter mAdapter;

    /**
     * MACs whose connection was requested but has not yet succeeded or failed; key and value are
     * both the MAC, and the map becoming empty is what lets the progress overlay hide.
     */
    private Map<String, String> linkMap = new HashMap<>();


    public DeviceFragmentUtils(DeviceFragment fragment, FrameLayout progressLayout
            , DeviceAdapter adapter) {
        this.fragment = fragment;
        this.progressLayout = progressLayout;
        this.mAdapter = adapter;
    }

    /**
     * Only devices whose random code, taken from the raw scan record, passes
     * ConstantUtils.isCanLink reach the adapter or the reconnect logic.
     */
    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            Timber.e("onScanStarted: success=" + success);
        }

        @Override
        public void onScanning(BleDevice result) {
            String randomCode = Utils.getRandomCode(result.getScanRecord());
            Timber.e("扫描的设备Mac：" + result.getMac() + "  randomCode:" + randomCode);
            if (ConstantUtils.isCanLink(randomCode)) {
                mAdapter.addDevice(result);
                handleReconnect(result.getMac());
            }
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            Timber.e("onScanFinished:" + scanResultList.size());
        }
    };

    /**
     * Asks for Bluetooth to be switched on if it is off, and queues the fragment's timed task on
     * every call, even when no scan starts. With needCancel false a running scan is left alone and
     * nothing new starts; with true it is cancelled and restarted, so the callback sees every
     * device again.
     */
    public void scanBle(boolean needCancel) {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
        }

        fragment.addTimedTask();
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            if (!needCancel) {
                return;
            }
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().scan(scanCallback);
    }

    /**
     * Only MACs saved by an earlier successful connect are reconnected. The delay is a whole
     * number of seconds: Math.random()*3 lies in [0,3), the int cast gives 0, 1 or 2, and adding 2
     * gives 2, 3 or 4 seconds, so saved devices found together do not all connect at the same
     * instant.
     */
    private void handleReconnect(String bleMac) {
        if (ConstantUtils.reConnBleMacs.contains(bleMac)) {
            fragment.addTimedTask();
            progressLayout.setVisibility(View.VISIBLE);

            int time = (int) (Math.random() * 3) + 2;
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connBle(bleMac);
                }
            }, time * 1000);
        }
    }

    /**
     * The MAC is marked pending before connecting so hiddenProgress can tell when the last
     * outstanding attempt ends; this object receives all the connection callbacks.
     */
    public void connBle(BleDevice result) {
        linkMap.put(result.getMac(), result.getMac());
        Timber.e("DeviceFragmentUtils---------connecting----mac=" + result.getMac());
        BleManager.getInstance().connect(result, this);
    }

    /**
     * Same as the BleDevice overload but connects by MAC string; the delayed reconnect uses it.
     */
    public void connBle(String bleMac) {
        linkMap.put(bleMac, bleMac);
        BleManager.getInstance().connect(bleMac, this);
    }


    @Override
    public void onStartConnect() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears this MAC from the pending set and shows a toast. Only a timeout schedules
     * releaseBluetooth, which disconnects and rescans; other failures leave scanning as it is.
     */
    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        Timber.e("DeviceFragmentUtils--connectFail " + exception.toString());
        Timber.e("DeviceFragmentUtils--异常类型 " + exception.getClass());
        hiddenProgress(bleDevice.getMac());

        ToastUtils.showShortToast(R.string.conn_fail);

        if (exception instanceof TimeoutException) {
            releaseBluetooth(bleDevice);
        }
    }

    /**
     * The adapter is synced before notifications start, and the MAC is saved so that a later scan
     * hit triggers handleReconnect.
     */
    @Override
    public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
        mAdapter.synConnectedDevice(bleDevice);
        startNotify(bleDevice);

        ConstantUtils.saveReConnBleMac(bleDevice.getMac());
    }

    /**
     * Resets the stored course id of this MAC to 0, which also drops it from the candidates in
     * resetFirstBle. The toast text depends on what the adapter reports for this device. If the
     * lost device was the first device, another connected one takes its place. A disconnect not
     * asked for by the app restarts scanning, cancelling any running scan, so the device can be
     * found and reconnected.
     */
    @Override
    public void onDisConnected(boolean isActiveDisConnected, final BleDevice device,
            BluetoothGatt gatt, int status) {
        Timber.e("DeviceFragmentUtils：disconnect，mac=" + device.getMac()
                + "  isActiveDisConnected=" + isActiveDisConnected);

        final String mac = device.getMac();
        ConstantUtils.saveCourseId(mac, 0);
        if (mAdapter.synDisConnectedDevice(device)) {
            showDeviceDisconnect(mac, fragment.getString(R.string.device_disconnect_tips2));
        } else {
            showDeviceDisconnect(mac, fragment.getString(R.string.device_disconnect_tips));
        }

        if (TextUtils.equals(ConstantUtils.getFirstBleMac(), mac)) {
            resetFirstBle();
        }

        if (!isActiveDisConnected) {
            scanBle(true);
        }
    }

    /**
     * When bluetoothState is 255 or STATE_RUNING, only a connected device with a nonzero course id
     * qualifies, and the first one in list order wins; if none has one, the first MAC stays as it
     * was. Otherwise the first connected device is taken, and an empty list does nothing. The
     * chosen device is asked for its serial number and a SerialDeviceEvent is posted.
     */
    private void resetFirstBle() {
        List<BleDevice> bleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        if (ConstantUtils.bluetoothState == 255 || ConstantUtils.bluetoothState == Constants.STATE_RUNING) {
            for (BleDevice bleDevice : bleDeviceList) {
                int courseId = ConstantUtils.getCourseId(bleDevice.getMac());
                if (courseId != 0) {
                    ConstantUtils.setFirstBleMac(bleDevice.getMac());
                    BleUtils.write(bleDevice, BleCommandUtils.getSerialNumCommand(), null);
                    EventBus.getDefault().post(new SerialDeviceEvent(bleDevice.getMac()));
                    return;
                }
            }
        } else {
            if (bleDeviceList.size() == 0) return;

            BleDevice bleDevice = bleDeviceList.get(0);
            ConstantUtils.setFirstBleMac(bleDevice.getMac());
            BleUtils.write(bleDevice, BleCommandUtils.getSerialNumCommand(), null);
            EventBus.getDefault().post(new SerialDeviceEvent(bleDevice.getMac()));
        }
    }

    /**
     * The 1.5 second delay lets the failed attempt settle before the disconnect and the forced
     * rescan.
     */
    private void releaseBluetooth(final BleDevice bleDevice) {
        MyApplication.getHandle().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().disconnect(bleDevice);
                scanBle(true);
            }
        }, 1500);
    }

    private void showDeviceDisconnect(final String mac, final String tips) {
        if (!delayDisconnectTip) {
            showDisconnectToast(mac, tips);
        } else {
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDisconnectToast(mac, tips);
                }
            }, 2500);
        }
    }

    /**
     * No toast is shown once the fragment has no context. The prefix is the last five characters
     * of the MAC, e.g. AA:BB:CC:DD:EE:FF becomes EE:FF before the tip text.
     */
    private void showDisconnectToast(String mac, String tips) {
        if (fragment.getContext() == null) {
            return;
        }

        if (mac.length() > 2) {
            ToastUtils.showLongToast(mac.substring(mac.length() - 5) + " " + tips);
        } else {
            ToastUtils.showLongToast(mac + " " + tips);
        }
    }

    /**
     * Hiding is posted 1.5 seconds later and only when no other connection is pending, so with two
     * attempts under way the overlay stays until both have ended.
     */
    private void hiddenProgress(String mac) {
        linkMap.remove(mac);
        if (linkMap.size() == 0) {
            MyApplication.getHandle().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    /**
     * Synchronized so that the connected-device count and the notifier setup for one device do not
     * interleave with another call on this instance. isSingleBle is true only when this is the
     * sole connected device, since the count already includes it.
     */
    private synchronized void startNotify(BleDevice bleDevice) {
        int allBleSize = BleManager.getInstance().getAllConnectedDevice().size();
        Timber.e("DeviceFragmentUtils--onConnectSuccess  bleSize : " + allBleSize);

        boolean isSingleBle = (allBleSize == 1);

        hiddenProgress(bleDevice.getMac());

        BleNotifyUtils bleNotifyUtils = new BleNotifyUtils(bleDevice, isSingleBle);
        bleNotifyUtils.startNotify();
    }
}
