// Compile stand-in for androidx.core's CancellationSignal.OnCancelListener (onCleanup = onCancel), implemented by MultiModeCallback.
package signals;

public interface CleanupListener {
    void onCleanup();
}
