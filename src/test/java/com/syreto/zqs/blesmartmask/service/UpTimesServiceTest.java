/*
 * Checks that UpTimesService raises the stored "key_device_use_time" by ten on each nine-minute
 * tick, driven by EventBean codes posted on EventBus. RxJava's computation scheduler is swapped
 * for one TestScheduler, so after() can post an event, move the clock and read the stored value.
 */
package com.syreto.zqs.blesmartmask.service;

import com.syreto.zqs.blesmartmask.AppDriver;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UpTimesServiceTest {
    /**
     * Handed back by the scheduler handlers, so only advanceTimeBy moves the service's timer.
     */
    private final TestScheduler clock = new TestScheduler();

    /** Posts the course event, lets the minutes pass and gives the stored use time. */
    int after(int minutes, EventBean event) {
        EventBus.getDefault().post(event);
        clock.advanceTimeBy(minutes, TimeUnit.MINUTES);
        AppDriver.idle(10);
        return MySpUtils.getInt("key_device_use_time", -1);
    }

    /** The timer runs from creation; a course start replaces it rather than adding a second one; destroy ends it. */
    @Test
    public void addsTenEveryNineMinutesOfCourseUnlessPaused() {
        // Set before the service is created, so the timer it starts on creation uses this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ServiceController<UpTimesService> service = Robolectric.buildService(UpTimesService.class).create();
        // One interval brings the stored value to 9.
        assertEquals(9, after(9, new EventBean(5)));
        // Eighteen minutes after code 6, two whole intervals, add nothing.
        assertEquals(9, after(18, new EventBean(6)));
        // Code 7 is posted with no time passing; after it, code 5 with nine minutes adds ten
        // again, making 19.
        EventBus.getDefault().post(new EventBean(7));
        assertEquals(19, after(9, new EventBean(5)));
        // The timer touches only the use time; the count key reads 0.
        assertEquals(0, MySpUtils.getInt("key_device_use_num", -1));
        service.destroy();
        // Once the service is destroyed, two more intervals leave 19 unchanged.
        assertEquals(19, after(18, new EventBean(5)));
    }
}
