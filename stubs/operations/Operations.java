// Stand-in for Google Play services' Tasks (Tasks.forResult).
package operations;

import tasks.TaskImpl;

public final class Operations {

	/** A task already complete with the result. */
	public static TaskImpl completed(Object result) {
		TaskImpl task = new TaskImpl();
		task.setResult(result);
		return task;
	}
}
