/*
 * Connects the first Mask through BleManager and starts BleNotifyUtils on success, then checks how
 * notification packets are parsed. The start-up answers fill MySpUtils and ConstantUtils and post
 * EventBus events. J and C packets are forwarded as BleDataEvents, Q packets set the course id and
 * state, and a short Y answer drops the link. The test registers itself on EventBus, keeping every
 * EventBean in order and the latest CourseIdEvent, so last(code) can find the newest payload for
 * an event code.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.syreto.zqs.blesmartmask.AppDriver;
import com.syreto.zqs.blesmartmask.eventbus.BleDataEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleIntEvent;
import com.syreto.zqs.blesmartmask.eventbus.BleStringEvent;
import com.syreto.zqs.blesmartmask.eventbus.CourseIdEvent;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.idle;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BleNotifyUtilsTest {

    /**
     * Kept in arrival order so last can scan from the end.
     */
    private final List<EventBean> events = new ArrayList<>();
    private CourseIdEvent courseId;

    @Subscribe
    public void on(EventBean event) {
        events.add(event);
    }

    @Subscribe
    public void on(CourseIdEvent event) {
        courseId = event;
    }

    /**
     * Returns the payload of the newest event with the code, or null. A missing event therefore
     * fails at the caller's getData.
     */
    private Object last(int code) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).getCode() == code) return events.get(i).getData();
        }
        return null;
    }

    /**
     * Takes ints so letters and values above 127 can be written; the cast keeps the low 8 bits, so
     * 0xAF becomes the byte -81. idle(10) lets the notification be handled before the next
     * assertion.
     */
    private static void send(Mask mask, int... packet) {
        byte[] b = new byte[packet.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) packet[i];
        mask.getLink().send(b);
        idle(10);
    }

    /** A mask connected as the first one: its answers to the start-up queries are parsed into state and events. */
    private Mask connect() {
        // Called only for its setup; the Backend it returns is not used here.
        AppDriver.backend();
        // Registered before connecting, so events from the start-up answers are captured too.
        EventBus.getDefault().register(this);
        Mask.reset();
        Mask mask = Mask.first();
        // These are the values the start-up checks expect back: use time 300, count 4, and
        // charging on.
        mask.setUse(300, 4);
        mask.setCharging(true);
        BleManager.getInstance().connect(mask.getMac(), new BleGattCallback() {
            public void onStartConnect() {
            }

            public void onConnectFail(BleDevice device, BleException e) {
            }

            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Notification starts only after the GATT connection succeeds.
                new BleNotifyUtils(device, true).startNotify();
            }

            public void onDisConnected(boolean active, BleDevice device, BluetoothGatt gatt, int status) {
            }
        });
        // Three seconds for the start-up query exchange to finish.
        idle(3000);
        return mask;
    }

    /** Auth passed, charge (Z), use time and count (M), firmware (I), battery (J) and skin (C) packets. */
    @Test
    public void queriesAndSensorPackets() {
        Mask mask = connect();
        assertNotNull(mask.getLink());
        assertEquals(mask.getMac(), ConstantUtils.getFirstBleMac());
        // With charging set, the event under code 14 carries 1.
        assertEquals(1, ((BleIntEvent) last(14)).getData());
        assertEquals(300, MySpUtils.getInt("key_device_use_time", -1));
        assertEquals(4, MySpUtils.getInt("key_device_use_num", -1));
        assertEquals(300, ConstantUtils.usedTime);
        assertEquals("A0107", MySpUtils.getString(mask.getMac()));
        assertEquals("A0107", ((BleStringEvent) last(9)).getData());

        // A 17-byte J packet. Byte 15 reaches code 3 unchanged and is compared as (byte) 0xAF
        // because Java bytes are signed.
        send(mask, 'A', 'T', 'J', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xAF, 3);
        assertEquals((byte) 0xAF, ((BleDataEvent) last(3)).getData()[15]);
        // In the C packet, byte 4, here 120, reaches code 10 as is.
        send(mask, 'A', 'T', '-', 'C', 120, 0, 0, 0, 2, '\r', '\n');
        assertEquals(120, ((BleDataEvent) last(10)).getData()[4]);
    }

    /** Course status (Q): id from byte 6 (byte 10 when byte 4 is set), state byte 11 from the first mask only. */
    @Test
    public void courseStatusPackets() {
        Mask mask = connect();
        // Byte 4 is 0, so the id comes from byte 6, 117. Byte 11 = 1 sets the state to 1 and marks
        // the course running, and byte 9 (30) is forwarded under code 12.
        send(mask, 'A', 'T', '-', 'Q', 0, 0, 117, 10, 5, 30, 0, 1, 0, 0, 0, 0, 0);
        assertEquals(117, ConstantUtils.getCourseId(mask.getMac()));
        assertEquals(117, courseId.getCourseId());
        assertEquals(1, ConstantUtils.bluetoothState);
        assertTrue(ConstantUtils.courseRunning);
        assertEquals(30, ((BleDataEvent) last(12)).getData()[9]);

        // Byte 4 is set, so the id comes from byte 10, 120, and byte 11 = 0xFF is stored as the
        // int 255.
        send(mask, 'A', 'T', '-', 'Q', 1, 0, 0, 10, 5, 29, 120, 0xFF, 0, 0, 0, 0, 0);
        assertEquals(120, ConstantUtils.getCourseId(mask.getMac()));
        assertEquals(0xFF, ConstantUtils.bluetoothState);

        // With another address as the first mask, the id is still updated to 121, but the state
        // keeps 0xFF.
        ConstantUtils.setFirstBleMac("02:00:00:00:00:09");
        send(mask, 'A', 'T', '-', 'Q', 0, 0, 121, 10, 5, 28, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(121, ConstantUtils.getCourseId(mask.getMac()));
        assertEquals(0xFF, ConstantUtils.bluetoothState);
    }

    /** A key answer too short (or wrong) drops the mask even after it passed. */
    @Test
    public void shortKeyAnswerDropsTheMask() {
        Mask mask = connect();
        // A Y answer with only four data bytes.
        send(mask, 'A', 'T', '-', 'Y', 1, 2, 3, 4);
        // A null link shows the mask was dropped.
        assertNull(mask.getLink());
    }
}
