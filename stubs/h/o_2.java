// Compile stand-in for appcompat's MenuBuilder (k = getRootMenu, c = close), named by WrappedDelegate and MenuCloseHandler.
package h;

import android.view.Menu;

public abstract class o_2 implements Menu {
    public abstract o_2 k();

    public abstract void c(boolean closeAllMenus);
}
