// Stand-in for Google Play services' task implementation (gms tasks' zzw): completes for real and calls its listeners.
package async;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import tasks.SuccessListenerEntry;

/**
 * A task that completes once, with a result or a failure. Listener entries added to
 * listenerQueue run (each on its executor) once the task is complete and flushIfComplete is
 * called; completing the task flushes too. tasks.TaskImpl is this task under another name.
 */
public class AsyncOperationImpl implements AsyncOperation {

	public final Queue<SuccessListenerEntry> listenerQueue = new ConcurrentLinkedQueue<>();

	public boolean complete;
	public boolean canceled;
	public Object value;
	public Exception error;

	public synchronized boolean isComplete() {
		return complete;
	}

	@Override
	public synchronized boolean succeeded() {
		return complete && !canceled && error == null;
	}

	@Override
	public synchronized Exception failure() {
		return error;
	}

	@Override
	public synchronized Object result() {
		if (!complete) {
			throw new IllegalStateException("Task is not yet complete");
		}
		// Plain RuntimeException and no canceled check; Play services throws
		// RuntimeExecutionException, or CancellationException when canceled.
		if (error != null) {
			throw new RuntimeException(error);
		}
		return value;
	}

	public void setResult(Object result) {
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			value = result;
			complete = true;
		}
		flushIfComplete();
	}

	public void setException(Exception e) {
		synchronized (this) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			// Accepts null, completing as a success; Play services rejects a null exception.
			error = e;
			complete = true;
		}
		flushIfComplete();
	}

	/** Hands each queued entry the task, once the task is complete. */
	public void flushIfComplete() {
		if (!isComplete()) {
			return;
		}
		SuccessListenerEntry entry;
		while ((entry = listenerQueue.poll()) != null) {
			entry.dispatch(this);
		}
	}
}
