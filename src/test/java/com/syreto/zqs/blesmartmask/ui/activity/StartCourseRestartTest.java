/*
 * Checks that a course starts at the length most recently chosen, picked by double-tapping the
 * time label and choosing from its dialog. A course is started and stopped on the mask, then a new
 * length is chosen and started. A second activity, closed half a second after start, still inside
 * the three-second water check, must leave the mask with course state 0.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.widget.TextView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.jobs.CourseTest;
import com.syreto.zqs.blesmartmask.utils.BleCommandUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StartCourseRestartTest {

    /** A course starts at the length last chosen; one left within the three-second water check never starts. */
    @Test
    public void chosenLengthAndLeavingBeforeStart() {
        Mask mask = Mask.first();
        connectMask(main());
        StartCourseActivity act = Robolectric.buildActivity(StartCourseActivity.class).setup().get();
        TextView time = act.findViewById(R.id.timeTextView);
        CourseTest.doubleTap(time);
        dialog().findViewById(R.id.tv_time1).performClick();
        act.findViewById(R.id.startImageView).performClick();
        idle(3500);
        // Writing the stop command straight to the mask ends the first course from the device
        // side.
        mask.write(BleCommandUtils.getStopCourseCommand()); // stopped on the mask
        idle(1000);
        CourseTest.doubleTap(time);
        dialog().findViewById(R.id.tv_time3).performClick();
        act.findViewById(R.id.startImageView).performClick();
        idle(5500);
        // 5.5 s covers the 3 s check plus 2.5 s of countdown, so two whole seconds have left the
        // 20 minutes tv_time3 chose.
        assertEquals("19 : 58", time.getText().toString());

        // Stopped, so the second activity starts from an idle mask.
        mask.write(BleCommandUtils.getStopCourseCommand());
        ActivityController<StartCourseActivity> left = Robolectric.buildActivity(StartCourseActivity.class).setup();
        left.get().findViewById(R.id.startImageView).performClick();
        idle(500);
        // The activity is torn down half a second after the click, inside the check. Waiting 3.5 s
        // more passes the point where the course would have started.
        left.pause().stop().destroy();
        idle(3500);
        assertEquals(0, mask.getCourseState());
    }
}
