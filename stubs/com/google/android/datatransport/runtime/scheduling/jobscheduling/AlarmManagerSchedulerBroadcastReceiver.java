// Compile stand-in for Google's datatransport AlarmManagerSchedulerBroadcastReceiver (not in the build), read by LazyTaskRunnable's default kind.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;

public abstract class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static int a;
}
