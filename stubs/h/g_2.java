// Compile stand-in for appcompat's delayed sub-menu hover step in CascadingMenuPopup, built by WrappedDelegate.n.
package h;

public final class g_2 implements Runnable {
    public final Object owner;
    public final h_2 nextEntry;
    public final r_2 item;
    public final o_2 menu;
    public final int kind;

    public g_2(Object owner, h_2 nextEntry, r_2 item, o_2 menu, int kind) {
        this.owner = owner;
        this.nextEntry = nextEntry;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in: appcompat cascading menu hover");
    }
}
