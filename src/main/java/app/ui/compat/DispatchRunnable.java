/*
 * Packs many unrelated tasks into one Runnable: taskType picks a branch of run(), and target and
 * payload are cast to whatever that branch expects, so a mismatched combination fails with
 * ClassCastException only when run() executes. The branches chain tasks for SerialExecutor, hand a
 * typeface to a font callback, post delayed profile-installer work, finish a scheduled job,
 * complete a one-time provider hand-off, collect providers into a set, run a task at a set thread
 * priority, complete a future from a Callable, force a transport send that releases a latch, pass
 * an intent to O2.m_2.a, and by default feed a job's result to a callback.
 */
package app.ui.compat;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch of run(); values without their own case use the default branch.
     */
    public final int taskType;
    public final Object target;
    public final Object payload;

    /**
     * The argument order (target, taskType, payload) differs from the field order.
     */
    public DispatchRunnable(Object target, int taskType, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                SerialExecutor executor = (SerialExecutor) target;
                Runnable runnable = (Runnable) payload;
                // scheduleNext sits in finally so the next queued task still starts when the
                // command throws; otherwise SerialExecutor's activeTask would stay set and execute
                // would never start another task.
                try {
                    runnable.run();
                } finally {
                    executor.scheduleNext();
                }
                break;
            }
            case 1: {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                break;
            }
            case 2: {
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                Context context = (Context) payload;
                initializer.getClass();
                Handler mainLooperHandler;
                // On API 28 and up the handler is asynchronous, so its messages are not held
                // behind synchronization barriers on the main looper.
                if (Build.VERSION.SDK_INT >= 28) {
                    mainLooperHandler = HandlerCompat.createAsync(Looper.getMainLooper());
                } else {
                    mainLooperHandler = new Handler(Looper.getMainLooper());
                }
                // nextInt(1000) yields 0 to 999, so the task runs between 5000 and 5999 ms after
                // posting.
                int randomSubId = new Random().nextInt(Math.max(1000, 1));
                mainLooperHandler.postDelayed(new s_2(context, 1), randomSubId + 5000);
                break;
            }
            case 3: {
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) payload;
                int i = JobInfoSchedulerService.g;
                // false tells the job scheduler the job is done and needs no reschedule.
                service.jobFinished(params, false);
                break;
            }
            case 4: {
                k2.r_2 resettable = (k2.r_2) target;
                I2.c_2 provider = (I2.c_2) payload;
                // b still equal to the static k2.r_2.d means provide has not run yet; any other
                // value means it has.
                if (resettable.b != k2.r_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                I2.a_2 deferred;
                // The swap happens under the object's lock, and deferred.e runs only after that
                // lock is released.
                synchronized (resettable) {
                    deferred = resettable.a;
                    resettable.a = null;
                    resettable.b = provider;
                }
                deferred.e(provider);
                break;
            }
            case 5: {
                k2.q_2 set = (k2.q_2) target;
                I2.c_2 provider = (I2.c_2) payload;
                synchronized (set) {
                    // Each call adds the provider to exactly one of the two collections, chosen
                    // under the set's lock.
                    if (set.b == null) {
                        set.a.add(provider); // unprocessed
                    } else {
                        set.b.add(provider.get()); // processed
                    }
                }
                break;
            }
            case 7: {
                l2.a_2 wrapper = (l2.a_2) target;
                Runnable runnable = (Runnable) payload;
                // Priority and StrictMode policy are applied to the current thread before the task
                // runs; neither is restored afterwards.
                android.os.Process.setThreadPriority(wrapper.c);
                StrictMode.ThreadPolicy policy = wrapper.d;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                break;
            }
            case 8: {
                Callable callable = (Callable) target;
                a1.i_2 task = (a1.i_2) payload;
                try {
                    Object value = callable.call();
                    l2.h_2 future = (l2.h_2) task.g;
                    int i = l2.h_2.o;
                    future.getClass();
                    // A null result is swapped for m.h_2.m_3 before it is offered to the future,
                    // and m.h_2.c runs only when q reports success.
                    if (value == null) {
                        value = m.h_2.m_3;
                    }
                    if (m.h_2.l.q(future, null, value)) {
                        m.h_2.c(future);
                    }
                } catch (Exception e) {
                    // Any exception from call() goes to task.v instead of the future.
                    task.v(e);
                }
                break;
            }
            case 9: {
                v2.c_2 transport = (v2.c_2) target;
                CountDownLatch latch = (CountDownLatch) payload;
                transport.getClass();
                try {
                    e1.r_2 backend = transport.h;
                    b1.d_2 priority = b1.d_2.HIGHEST;
                    if (backend instanceof e1.r_2) {
                        e1.j_2 event = backend.a.c(priority);
                        e1.t_2.a().d.a(event, 1);
                    } else {
                        String tag = v4.A_2.g("ForcedSender");
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `" + backend + "`.");
                        }
                    }
                } catch (SQLException ignored) {
                }
                // Counted down after the send attempt, including when a SQLException was
                // swallowed, releasing the thread waiting on the latch.
                latch.countDown();
                break;
            }
            case 10: {
                O2.m_2 receiver = (O2.m_2) target;
                Intent intent = (Intent) payload;
                receiver.getClass();
                O2.m_2.a(intent);
                break;
            }
            // taskType 6 and any value outside 0 to 10 land here; exceptions from job.a() go to
            // callback.a.
            default: {
                O2.r_2 job = (O2.r_2) target;
                H1.j_2 callback = (H1.j_2) payload;
                try {
                    callback.b(job.a());
                } catch (Exception e) {
                    callback.a(e);
                }
                break;
            }
        }
    }
}
