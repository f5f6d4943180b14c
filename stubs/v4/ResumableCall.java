// Compile stand-in for a coroutine continuation (cancel = cancel(cause), resume = resumeWith), resumed by MultiModeCallback's modes other than 0.
package v4;

public interface ResumableCall {
    void cancel(Throwable cause);

    void resume(Object result);
}
