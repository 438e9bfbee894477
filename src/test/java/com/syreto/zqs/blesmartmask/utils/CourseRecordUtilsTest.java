/*
 * Connects to the first mask through BleManager, then walks CourseRecordUtils through start,
 * continue, pause and stop, checking the stored records and isCourseEnd after each step. A saved
 * record carries the course id from ConstantUtils.curCourseDto and the mac of the connected mask,
 * so both the connection and the course must be in place before saveCourseState is called.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.syreto.zqs.blesmartmask.AppDriver;
import com.syreto.zqs.blesmartmask.bean.CourseRecourd;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Mask;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CourseRecordUtilsTest {

    @Test
    public void recordsFollowCourseState() {
        String mac = Mask.first().getMac();
        // The callbacks are empty because only the link matters; a mask in range connects after
        // 500 ms, which idle(2000) covers.
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            public void onStartConnect() {
            }

            public void onConnectFail(BleDevice d, BleException e) {
            }

            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int s) {
            }

            public void onDisConnected(boolean a, BleDevice d, BluetoothGatt g, int s) {
            }
        });
        AppDriver.idle(2000);
        CoursesBean course = new CoursesBean();
        course.setId(121);
        ConstantUtils.curCourseDto = course;
        // No record exists yet, so the course counts as ended.
        assertTrue(CourseRecordUtils.isCourseEnd());

        long start = System.currentTimeMillis();
        CourseRecordUtils.saveCourseState(5, 60000);
        List<CourseRecourd> r = CourseRecordUtils.query();
        assertEquals(1, r.size());
        assertEquals(121, r.get(0).getCourseId());
        assertEquals(mac, r.get(0).getMac());
        // The record stays valid until at least 60000 ms after the call.
        assertTrue(r.get(0).getValidTime() >= start + 60000);
        assertFalse(CourseRecordUtils.isCourseEnd());

        // continuing (8) keeps only masks that run a course
        CourseRecordUtils.saveCourseState(8, 60000);
        // With no course id saved for this mac, continuing drops the record.
        assertTrue(CourseRecordUtils.query().isEmpty());
        // Tying course 121 to the mac lets the next continue keep one record.
        ConstantUtils.saveCourseId(mac, 121);
        CourseRecordUtils.saveCourseState(8, 1000);
        assertEquals(1, CourseRecordUtils.query().size());

        // Pausing keeps both the record and the running state.
        CourseRecordUtils.pauseCourse();
        assertFalse(CourseRecordUtils.isCourseEnd());
        assertEquals(1, CourseRecordUtils.query().size());
        // validTime is a static field; moving it into the past ends the course even though a
        // record remains.
        CourseRecordUtils.validTime = System.currentTimeMillis() - 1;
        assertTrue(CourseRecordUtils.isCourseEnd());
        // Stopping removes the records, and the course then reads as ended.
        CourseRecordUtils.stopCourse();
        assertTrue(CourseRecordUtils.query().isEmpty());
        assertTrue(CourseRecordUtils.isCourseEnd());
    }
}
