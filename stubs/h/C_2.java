// Compile stand-in for appcompat's MenuPresenter.Callback (d = onCloseMenu, m = onOpenSubMenu), named by WrappedDelegate and MenuCloseHandler.
package h;

public interface C_2 {
    void d(o_2 menu, boolean allMenusAreClosing);

    boolean m(o_2 menu);
}
