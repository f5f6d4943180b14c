// Compile stand-in for Firebase's CustomThreadFactory settings (c = thread priority, d = StrictMode policy), read by DispatchRunnable(7).
package l2;

import android.os.StrictMode;

public abstract class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
