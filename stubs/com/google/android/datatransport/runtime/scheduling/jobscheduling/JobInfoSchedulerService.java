// Compile stand-in for Google's datatransport JobInfoSchedulerService (not in the build), named by DispatchRunnable(3).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
    public static int g;
}
