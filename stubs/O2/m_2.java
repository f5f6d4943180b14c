// Compile stand-in for a Firebase messaging intent handler (a = its static intent step), called by DispatchRunnable(10).
package O2;

import android.content.Intent;

public abstract class m_2 {
    public static void a(Intent intent) {
        throw new UnsupportedOperationException("stand-in: Firebase messaging intent handler");
    }
}
