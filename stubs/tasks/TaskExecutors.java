// Stand-in for Google Play services' TaskExecutors.
package tasks;

import exec.MainThreadExecutor;

public final class TaskExecutors {

	public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
