// Compile stand-in for androidx.core's AccessibilityViewCommand (k = perform), implemented by WrappedDelegate (DrawerLayout's dismiss action).
package H;

import android.view.View;

public interface C_2 {
    boolean k(View view);
}
