// Compile stand-in for Google's datatransport TransportRuntime (a = getInstance, d = its Uploader), used by DispatchRunnable(9).
package e1;

public abstract class t_2 {
    public Uploader d;

    public static t_2 a() {
        // Always throws; TransportRuntime.getInstance returns the initialized runtime.
        throw new UnsupportedOperationException("stand-in: datatransport TransportRuntime");
    }

    /** datatransport's Uploader (a = logAndUpdateState). */
    public abstract static class Uploader {
        public abstract void a(j_2 transportContext, int attemptNumber);
    }
}
