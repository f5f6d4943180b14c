// Compile stand-in for androidx.core's WindowInsetsControllerCompat.Impl30 (l = its view, m = the framework controller), built by WrappedDelegate.
// Kept: the real Impl30 is package-private.
package G;

import android.view.View;
import android.view.WindowInsetsController;

public class A_2 extends y_2 {
    public View l;
    public WindowInsetsController m;

    public A_2(View view) {
        // Leaves l and m null, while Impl30's constructor stores its controller.
        super(view);
    }
}
