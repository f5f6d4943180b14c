// Compile stand-in for androidx.core's AccessibilityViewCommand (k = perform), implemented by WrappedDelegate (DrawerLayout's dismiss action).
// Kept: the real perform also takes CommandArguments, which k does not.
package H;

import android.view.View;

public interface C_2 {
    boolean k(View view);
}
