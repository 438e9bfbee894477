/*
 * Job that starts ProcessMainService each time it runs, marks itself finished without rescheduling
 * and reports no work left pending.
 */
package com.syreto.zqs.blesmartmask.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class ScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        ProcessMainService.startService(this);
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
