/*
 * Checks what the app uploads once a mask is connected: use time and count go to "bluetime" and
 * firmware goes to "blueversion". It then follows the restart path, where a USER_PRESENT broadcast
 * starts ProcessMainService again, the service queues a ScheduleService job, and UpTimesService,
 * once created, posts "bluetime" again after nine minutes. RxJava's computation scheduler is
 * replaced by a TestScheduler so those minutes pass on demand, and io work runs inline on the
 * trampoline.
 */
package com.syreto.zqs.blesmartmask.jobs;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.syreto.zqs.blesmartmask.service.ProcessMainService;
import com.syreto.zqs.blesmartmask.service.ScheduleService;
import com.syreto.zqs.blesmartmask.service.UpTimesService;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.Backend;
import standin.Mask;

import static com.syreto.zqs.blesmartmask.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Usage and firmware uploads on connect; the usage counter service the app starts uploads every nine minutes. */
@RunWith(RobolectricTestRunner.class)
public class UsageUploadTest {

    /**
     * Drains Robolectric's queue of started services until an intent for the class appears, so
     * services queued before it are discarded. Lookups must therefore follow start order, and an
     * empty queue fails with an AssertionError.
     */
    static Intent started(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        throw new AssertionError(service + " not started");
    }

    @Test
    public void uploadsUsageAndFirmwareAndCountsUse() {
        // the counter's minute timer runs on a test clock
        TestScheduler clock = new TestScheduler();
        // Installed before main() and before the service is created, so every timer the app builds
        // on the computation scheduler runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Backend backend = backend();
        Mask mask = Mask.first();
        // 30 minutes and a count of 200; the count does not fit a signed byte, yet it must arrive
        // as "200".
        mask.setUse(30, 200); // a count past 127 still reads as sent
        MainActivity main = main();
        // main() must already have started the process service; its intent is kept to build the
        // service later.
        Intent process = started(ProcessMainService.class);
        connectMask(main);
        waitFor(() -> backend.posted("bluetime").size() == 1 && backend.posted("blueversion").size() == 1);
        JsonObject time = backend.posted("bluetime").get(0);
        assertEquals(mask.getMac(), time.get("address").getAsString());
        assertEquals("30", time.get("min").getAsString());
        assertEquals("200", time.get("numberlong").getAsString());
        JsonObject version = backend.posted("blueversion").get(0);
        assertEquals(mask.getMac(), version.get("address").getAsString());
        assertEquals("A0107", version.get("blueversion").getAsString());

        // MonitorReceiver restarts the process service
        main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        // A second start found in the queue shows the receiver restarted it; this intent itself is
        // not needed.
        started(ProcessMainService.class);
        // Robolectric does not run started services, so the service is built from the first intent
        // and given one start command (flags 0, startId 1).
        Robolectric.buildService(ProcessMainService.class, process).create().startCommand(0, 1);
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is checked, and it must target ScheduleService.
        assertEquals(ScheduleService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        // Creating the service starts its minute timer on the test clock. Nothing is uploaded
        // until the clock moves.
        Robolectric.buildService(UpTimesService.class, started(UpTimesService.class)).create();
        // One nine-minute interval adds 10 to the use time, 30 to 40, and leaves the count at 200.
        clock.advanceTimeBy(9, TimeUnit.MINUTES);
        waitFor(() -> backend.posted("bluetime").size() == 2);
        time = backend.posted("bluetime").get(1);
        assertEquals("40", time.get("min").getAsString());
        assertEquals("200", time.get("numberlong").getAsString());
    }
}
