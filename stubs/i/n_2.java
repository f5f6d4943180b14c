// Compile stand-in for appcompat's ActionMenuPresenter (k = callback, i = menu, E = open sub-menu id, A = action button popup, m = isOverflowMenuShowing, e = hideOverflowMenu).
package i;

public abstract class n_2 {
    public h.C_2 k;
    public h.o_2 i;
    public int E;
    public h.B_2 A;

    public abstract boolean m();

    public abstract boolean e();
}
