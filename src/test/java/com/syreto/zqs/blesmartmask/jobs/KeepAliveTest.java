/*
 * Checks that the keep-alive foreground notification mirrors the course. A connected mask and a
 * preset flag let the start button open StartCourseActivity. Its start and pause buttons switch
 * the notification title between the running and paused strings. Each check rebuilds the service
 * from its most recent start intent, and sending the notification's content intent must end in the
 * course screen being started.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.fanjun.keeplive.service.KeepLiveForegroundService;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.activity.StartCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive notification follows the course state; a tap opens the course. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    /** Runs the keep-alive service for its latest start and gives the notification it shows. */
    static Notification notification() {
        // Builds the service from its latest start intent and runs startCommand as the system
        // would on that start. The service shadow then holds the notification last passed to
        // startForeground.
        Intent start = UsageUploadTest.started(KeepLiveForegroundService.class);
        Service s = Robolectric.buildService(KeepLiveForegroundService.class, start).create().startCommand(0, 1).get();
        return shadowOf(s).getLastForegroundNotification();
    }

    @Test
    public void notificationFollowsCourse() throws Exception {
        MainActivity main = main();
        connectMask(main);
        main.findViewById(R.id.home_practice).performClick();
        idle(500);
        // The flag is set directly on the shared ConstantUtils state before the start tap.
        ConstantUtils.hasTestOilWater = true;
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.startButton).performClick();
        Activity course = Robolectric.buildActivity(StartCourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        course.findViewById(R.id.startImageView).performClick();
        idle(5000); // water check (3 s), then the start command
        Notification n = notification();
        assertEquals(main.getString(R.string.source_running), n.extras.getString(Notification.EXTRA_TITLE));

        course.findViewById(R.id.pauseImageView).performClick();
        idle(2000);
        assertEquals(main.getString(R.string.source_pause), notification().extras.getString(Notification.EXTRA_TITLE));

        // Cleared so that the only activity start seen afterwards follows the notification tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        n.contentIntent.send();
        // The tap is delivered as a new start of the service with startId 2. The course activity
        // start is checked only after that command has run.
        Robolectric.buildService(KeepLiveForegroundService.class, UsageUploadTest.started(KeepLiveForegroundService.class))
                .create().startCommand(0, 2);
        assertEquals(StartCourseActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
