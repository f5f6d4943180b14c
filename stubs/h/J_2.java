// Compile stand-in for appcompat's SubMenuBuilder (A = its MenuItemImpl, a private field), named by WrappedDelegate.
// Kept: the item is SubMenuBuilder's private mItem.
package h;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public abstract class J_2 extends MenuBuilder {
    public r_2 A;

    public J_2(Context context) {
        super(context);
    }
}
