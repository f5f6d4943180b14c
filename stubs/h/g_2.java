// Compile stand-in for appcompat's delayed sub-menu hover step in CascadingMenuPopup, built by WrappedDelegate.onItemHoverEnter.
// Kept: CascadingMenuPopup and its parts are package-private.
package h;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public final class g_2 implements Runnable {
    /**
     * Ignores its arguments; run throws, unlike appcompat's step.
     */
    public g_2(Object owner, h_2 nextEntry, MenuItem item, MenuBuilder menu, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in: appcompat cascading menu hover");
    }
}
