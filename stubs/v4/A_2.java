// Compile stand-in for Google's datatransport Logging (g = getTag), called by DispatchRunnable(9).
package v4;

public final class A_2 {
    public static String g(String tag) {
        // Always throws; the real getTag returns a tag string.
        throw new UnsupportedOperationException("stand-in: datatransport Logging.getTag");
    }
}
