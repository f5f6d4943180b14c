/*
 * Runs submitted commands one at a time on the delegate executor: execute queues each as a type-0
 * DispatchRunnable, which calls scheduleNext when its command ends to hand the next queued task to
 * the delegate.
 */
package app.ui.compat;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final Object lock = new Object();
    public final ArrayDeque tasks = new ArrayDeque();
    public Runnable activeTask;

    public SerialExecutor(S_2 executor) {
        this.delegate = executor;
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable task = (Runnable) this.tasks.poll();
            this.activeTask = task;
            if (task != null) {
                this.delegate.execute(task);
            }
        }
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(new DispatchRunnable(this, 0, command));
            // activeTask is null only when nothing is running, so only then must execute start the
            // chain.
            if (this.activeTask == null) {
                scheduleNext();
            }
        }
    }
}
