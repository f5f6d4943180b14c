// Compile stand-in for androidx.core's ResourcesCompat.FontCallback (f = onFontRetrieved), used by WrappedDelegate(7) and DispatchRunnable(1).
package y;

import android.graphics.Typeface;

public abstract class b_2 {
    public abstract void f(Typeface typeface);
}
