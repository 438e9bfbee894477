/*
 * Puts the mask into a running course and saves a course record for it ending ten minutes ahead,
 * then starts the app. With location permissions granted, main must open on the second home tab
 * and load the record's end time into CourseRecordUtils.validTime. Within 5 s it must reconnect
 * the mask at the saved MAC and restore course 120 as the current course.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.Manifest;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.CourseRecourd;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.db.ManagerFactory;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.utils.BleCommandUtils;
import com.syreto.zqs.blesmartmask.utils.CourseRecordUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** After a restart an unfinished course is resumed: the device tab opens and reconnects the remembered mask. */
@RunWith(RobolectricTestRunner.class)
public class CourseResumeTest {

    @Test
    public void reconnectsRememberedMask() {
        CoursesBean course = new CoursesBean();
        course.setId(120);
        course.setPercentage(50);
        course.setFrequency(4989);
        course.setTimeone(5);
        course.setTimetwo(15);
        course.setTimethree(0);
        // The start command is written straight to the mask, so the mask is already in the course
        // before the app starts.
        Mask.first().write(BleCommandUtils.getWaterStartCommand(course, 20, 0));
        // 600000 ms is ten minutes, so the saved end time is still in the future when main starts.
        long end = System.currentTimeMillis() + 600000;
        ManagerFactory.getInstance().getCourseRecordManager().save(new CourseRecourd(120, Mask.first().getMac(), end));
        // Granted before main is created, so the reconnect can scan as soon as the device tab
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        assertTrue(shows(main, main.getResources().getStringArray(R.array.homeTitle)[1]));
        assertEquals(end, CourseRecordUtils.validTime);
        idle(5000);
        assertNotNull(Mask.first().getLink());
        assertEquals(120, ConstantUtils.getCurCourse().getId().intValue());
    }
}
