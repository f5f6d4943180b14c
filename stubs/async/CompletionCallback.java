// Stand-in for Google Play services' OnCompleteListener.
package async;

/** Called with the task once it is complete. */
public interface CompletionCallback {

	void onTaskResult(AsyncOperation task);
}
