// Stand-in for FastBle (com.clj.fastble): the phone's BLE side, talking to the mask stand-ins (standin.Mask)
// instead of radios. Every callback arrives on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.exception.TimeoutException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Mask;

public class BleManager {
    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String WRITE = "0000fff2-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final long SCAN_TIME = 10000, CONNECT_TIME = 500, CONNECT_TIMEOUT = 10000;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> connecting = new HashSet<>();
    private Application context;
    private Scan scan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) adapter.enable();
    }

    public BleScanState getScanSate() {
        return scan != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    /** Reports every mask in range that is not connected, then finishes after SCAN_TIME. */
    public void scan(BleScanCallback callback) {
        if (scan != null || !isBlueEnable()) {
            main.post(() -> callback.onScanStarted(false));
            return;
        }
        Scan s = scan = new Scan(callback);
        main.post(() -> {
            callback.onScanStarted(true);
            if (scan != s) return;
            for (Mask m : Mask.all()) {
                if (!m.isInRange() || m.getLink() != null) continue; // a connected mask no longer advertises
                BleDevice device = new BleDevice(m.getMac(), m.scanRecord());
                s.found.add(device);
                callback.onScanning(device);
            }
        });
        // The scan always lasts SCAN_TIME in this stub, while FastBle takes its scan timeout from
        // the configured scan rule.
        main.postDelayed(s, SCAN_TIME);
    }

    public void cancelScan() {
        Scan s = scan;
        if (s == null) return;
        scan = null;
        main.removeCallbacks(s);
        main.post(s);
    }

    public void connect(String mac, BleGattCallback callback) {
        Mask m = Mask.find(mac);
        connect(new BleDevice(mac, m == null ? null : m.scanRecord()), callback);
    }

    /** Reaches a mask in range after CONNECT_TIME, else fails with a timeout after CONNECT_TIMEOUT. */
    public void connect(BleDevice device, BleGattCallback callback) {
        String mac = device.getMac();
        Mask found = Mask.find(mac);
        connecting.add(mac);
        main.post(callback::onStartConnect);
        main.postDelayed(() -> {
            connecting.remove(mac);
            Mask m = Mask.find(mac);
            if (m != null && m.isInRange()) {
                m.setLink(new Conn(device, callback));
                // The gatt passed here is always null and the status 0, unlike FastBle, which
                // hands the callback the live BluetoothGatt.
                callback.onConnectSuccess(device, null, 0);
            } else {
                callback.onConnectFail(device, new TimeoutException());
            }
        }, found != null && found.isInRange() ? CONNECT_TIME : CONNECT_TIMEOUT);
    }

    public void disconnect(BleDevice device) {
        Mask m = Mask.find(device.getMac());
        if (m == null || m.getLink() == null) return;
        Conn conn = (Conn) m.getLink();
        m.setLink(null);
        conn.closed(true);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Mask m : Mask.all()) {
            if (m.getLink() != null) list.add(((Conn) m.getLink()).device);
        }
        return list;
    }

    public int getConnectState(BleDevice device) {
        Mask m = Mask.find(device.getMac());
        if (m != null && m.getLink() != null) return BluetoothProfile.STATE_CONNECTED;
        return connecting.contains(device.getMac()) ? BluetoothProfile.STATE_CONNECTING : BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean isConnected(BleDevice device) {
        return getConnectState(device) == BluetoothProfile.STATE_CONNECTED;
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        main.post(() -> {
            Mask m = linked(device, uuidService, uuidWrite, WRITE);
            if (m == null) {
                callback.onWriteFailure(new OtherException("not connected"));
                return;
            }
            m.write(data);
            // Any length is written in one go and reported as packet 1 of 1, whereas FastBle by
            // default splits data into 20-byte packets and reports each one.
            callback.onWriteSuccess(1, 1, data);
        });
    }

    public void read(BleDevice device, String uuidService, String uuidRead, BleReadCallback callback) {
        main.post(() -> {
            Mask m = linked(device, uuidService, uuidRead, WRITE);
            if (m == null) callback.onReadFailure(new OtherException("not connected"));
            else callback.onReadSuccess(m.read());
        });
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        main.post(() -> {
            Mask m = linked(device, uuidService, uuidNotify, NOTIFY);
            if (m == null) {
                callback.onNotifyFailure(new OtherException("not connected"));
                return;
            }
            ((Conn) m.getLink()).notify = callback;
            callback.onNotifySuccess();
        });
    }

    public boolean stopNotify(BleDevice device, String uuidService, String uuidNotify) {
        Mask m = linked(device, uuidService, uuidNotify, NOTIFY);
        if (m == null) return false;
        ((Conn) m.getLink()).notify = null;
        return true;
    }

    /** The connected mask of this device, if the service and characteristic are the mask's. */
    private Mask linked(BleDevice device, String uuidService, String uuidChar, String wanted) {
        Mask m = Mask.find(device.getMac());
        boolean ok = m != null && m.getLink() != null
                && SERVICE.equalsIgnoreCase(uuidService) && wanted.equalsIgnoreCase(uuidChar);
        return ok ? m : null;
    }

    private class Scan implements Runnable {
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();

        Scan(BleScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (scan == this) scan = null;
            callback.onScanFinished(found);
        }
    }

    /** One connection: the mask sends its packets through it, and it tells when the mask is lost. */
    private class Conn implements Mask.Link {
        final BleDevice device;
        final BleGattCallback callback;
        BleNotifyCallback notify;

        Conn(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void send(byte[] packet) {
            BleNotifyCallback n = notify;
            if (n != null) main.post(() -> n.onCharacteristicChanged(packet));
        }

        @Override
        public void lost() {
            closed(false);
        }

        void closed(boolean active) {
            main.post(() -> {
                callback.onDisConnected(active, device, null, 0);
                // The broadcast goes through the Application stored by init, so init must have run
                // before a link closes; on a real phone Android itself sends
                // ACTION_ACL_DISCONNECTED.
                BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, remote));
            });
        }
    }
}
