/*
 * checkNotNull throws with the argument's name in the message, and toFailure wraps an exception so
 * errors can be passed on as values.
 */
package util;

import android.content.Context;

import result.FailureResult;

/**
 * Argument checks.
 */
public final class Preconditions {
    public static Context appContext;

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            // For the name "login" the message reads "login must not be null".
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * Wraps a failure so it can be handed on as a result.
     */
    public static FailureResult toFailure(Exception exception) {
        return new FailureResult(exception);
    }
}
