// Compile stand-in for appcompat's MenuBuilder.Callback (f = onMenuItemSelected, e = onMenuModeChange), named by app.ui.compat.WrappedDelegate.
package h;

import android.view.MenuItem;

public interface m_2 {
    boolean f(o_2 menu, MenuItem item);

    void e(o_2 menu);
}
