// Compile stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (b = its menu), named by WrappedDelegate.
// Kept: CascadingMenuPopup and its parts are package-private.
package h;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class h_2 {
    public MenuBuilder b;
}
