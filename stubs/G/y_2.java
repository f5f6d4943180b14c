// Compile stand-in for androidx.core's WindowInsetsControllerCompat.Impl20, built by WrappedDelegate(View).
// Kept: the real Impl20 is package-private.
package G;

import android.view.View;

public class y_2 {
    public y_2(View view) {
    }
}
