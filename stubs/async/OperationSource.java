// Stand-in for Google Play services' TaskCompletionSource.
package async;

import tasks.TaskImpl;

/** Owns a task and completes it. */
public class OperationSource {

	public final TaskImpl task = new TaskImpl();

	public void setResult(Object result) {
		task.setResult(result);
	}

	public void setException(Exception e) {
		task.setException(e);
	}
}
