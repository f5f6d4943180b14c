// Compile stand-in for appcompat's CascadingMenuPopup (m = sub-menu hover handler, o = showing menus), named by WrappedDelegate.
// Kept: CascadingMenuPopup and its parts are package-private.
package h;

import android.os.Handler;

import java.util.List;

public abstract class i_2 {
    public Handler m;
    public List o;
}
