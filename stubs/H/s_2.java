// Compile stand-in for androidx.core's AccessibilityNodeProviderCompat API 26 framework provider, built by WrappedDelegate(11).
// Kept: the real provider class is package-private.
package H;

public class s_2 {
    /**
     * Drops compat, which the real provider keeps and calls into.
     */
    public s_2(Object compat) {
    }
}
