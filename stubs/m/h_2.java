// Compile stand-in for AbstractResolvableFuture (m_3 = the null-value marker, l = its atomic helper, c = complete), used by DispatchRunnable(8).
package m;

public abstract class h_2 {
    public static Object m_3;
    public static AtomicHelper l;

    public static void c(Object future) {
        // Always throws; the real complete releases waiters and runs listeners.
        throw new UnsupportedOperationException("stand-in: AbstractResolvableFuture.complete");
    }

    /** The future's compare-and-set helper (q = casValue). */
    public abstract static class AtomicHelper {
        public abstract boolean q(Object future, Object expect, Object update);
    }
}
