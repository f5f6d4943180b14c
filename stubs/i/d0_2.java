// Compile stand-in for appcompat's MenuItemHoverListener (h = onItemHoverExit, n = onItemHoverEnter), implemented by WrappedDelegate.
package i;

import android.view.MenuItem;

public interface d0_2 {
    void h(h.o_2 menu, MenuItem item);

    void n(h.o_2 menu, h.r_2 item);
}
