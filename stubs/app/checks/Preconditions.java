// Stand-in for Kotlin's Intrinsics.checkNotNullParameter under the name app.severity.SeverityOrdered calls; it hands on to the real one.
package app.checks;

import kotlin.jvm.internal.Intrinsics;

public final class Preconditions {
    public static void checkNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
