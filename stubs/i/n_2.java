// Compile stand-in for appcompat's ActionMenuPresenter (k = callback, i = menu, E = open sub-menu id, A = action button popup, m = isOverflowMenuShowing, e = hideOverflowMenu).
// Kept: the real ActionMenuPresenter is package-private.
package i;

public abstract class n_2 {
    public androidx.appcompat.view.menu.MenuPresenter.Callback k;
    public androidx.appcompat.view.menu.MenuBuilder i;
    public int E;
    public h.B_2 A;

    public abstract boolean m();

    public abstract boolean e();
}
