// Compile stand-in for Kotlin's Result.Failure (the value a failed coroutine is resumed with), built by util.Preconditions.toFailure for MultiModeCallback.
package result;

public final class FailureResult {
    /**
     * The exception is dropped here; Kotlin's Result.Failure stores it.
     */
    public FailureResult(Throwable exception) {
    }
}
