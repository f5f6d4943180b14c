// Compile stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (b = its menu), named by WrappedDelegate.
package h;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class h_2 {
    public MenuBuilder b;
}
