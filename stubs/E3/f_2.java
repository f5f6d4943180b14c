// Compile stand-in for the R8 helper WrappedDelegate calls in place of MenuProvider.onPrepareMenu (followed there by throw null).
package E3;

public final class f_2 {
    public static void v(Object menuProvider) {
        throw new UnsupportedOperationException("stand-in: MenuProvider.onPrepareMenu");
    }
}
