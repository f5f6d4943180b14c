/*
 * Runnable whose action depends on kind: kinds 0 and 1 do nothing, and any other kind only reads a
 * static field of the scheduler broadcast receiver class.
 */
package app.news;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class LazyTaskRunnable implements Runnable {
    public final int kind;

    public LazyTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            case 1:
                break;
            default:
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
