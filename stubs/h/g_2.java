// Compile stand-in for appcompat's delayed sub-menu hover step in CascadingMenuPopup, built by WrappedDelegate.n.
package h;

public final class g_2 implements Runnable {
    public g_2(Object owner, h_2 nextEntry, r_2 item, o_2 menu, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in: appcompat cascading menu hover");
    }
}
