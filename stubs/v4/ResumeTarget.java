// Compile stand-in for kotlinx.coroutines' CancellableContinuation as the Task.await callback in MultiModeCallback sees it (a type only).
package v4;

public interface ResumeTarget {
}
