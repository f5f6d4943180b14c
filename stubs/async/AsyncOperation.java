// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task), as MultiModeCallback reads it.
package async;

/** A task's outcome once complete. */
public interface AsyncOperation {

	boolean succeeded();

	Exception failure();

	Object result();
}
