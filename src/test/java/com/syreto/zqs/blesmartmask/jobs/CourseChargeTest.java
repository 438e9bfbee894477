/*
 * Starts a course on a connected mask, then puts the mask on charge and checks that the app ends
 * the course. With hasTestOilWater set, the home start button opens StartCourseActivity. After the
 * start click and 5 s, the mask's course state is 1. Charging brings the state back to 0 within 3
 * s and drops the link. It also shows the charge toast, marks the screen not running, disables
 * stop and opens the broadcast dialog.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Activity;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Putting the mask on charge stops its course; the mask is let go and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class CourseChargeTest {

    @Test
    public void chargingStopsTheCourse() {
        Mask mask = Mask.first();
        MainActivity main = main();
        connectMask(main);
        main.findViewById(R.id.home_practice).performClick();
        idle(500);
        // Must be set before the start click, or the home button leads elsewhere than the course
        // screen.
        ConstantUtils.hasTestOilWater = true;
        main.getSupportFragmentManager().findFragmentByTag("homeFragment").getView()
                .findViewById(R.id.startButton).performClick();
        Activity act = Robolectric.buildActivity(StartCourseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        act.findViewById(R.id.startImageView).performClick();
        // Five seconds covers the start exchange with the mask, after which its course state reads
        // 1.
        idle(5000);
        assertEquals(1, mask.getCourseState());

        mask.setCharging(true);
        idle(3000);
        assertEquals(0, mask.getCourseState());
        assertNull(mask.getLink());
        assertEquals(act.getString(R.string.one_device_charge_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(act, act.getString(R.string.un_runing)));
        assertFalse(act.findViewById(R.id.stopImageView).isEnabled());
        assertTrue(shows(dialog().getWindow().getDecorView(), act.getString(R.string.blebroadcast_title)));
    }
}
