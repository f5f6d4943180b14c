// Stand-in for Google Play services' completion-listener entry of a task's listener queue.
package tasks;

import async.AsyncOperation;
import async.CompletionCallback;

import java.util.concurrent.Executor;

/** Runs its callback with the completed task on its executor. */
public class SuccessListenerEntry {

	public final Executor executor;
	public final CompletionCallback callback;

	public SuccessListenerEntry(Executor executor, CompletionCallback callback) {
		this.executor = executor;
		this.callback = callback;
	}

	public void dispatch(final AsyncOperation task) {
		executor.execute(() -> callback.onTaskResult(task));
	}
}
