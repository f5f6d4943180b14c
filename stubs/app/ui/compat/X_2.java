// Compile stand-in for appcompat's ToolbarActionBar (c = mDecorToolbar, whose a is its Toolbar; d = mWindowCallback), named by WrappedDelegate, MenuCloseHandler and PanelListener.
// Kept: the real ToolbarActionBar is package-private.
package app.ui.compat;

import android.view.Window;

public abstract class X_2 {
    public DecorToolbar c;
    public Window.Callback d;

    /** appcompat's ToolbarWidgetWrapper (a = the wrapped Toolbar). */
    public static class DecorToolbar {
        public i.Toolbar a;
    }
}
