// Stand-in for androidx.core's HandlerCompat (a = createAsync), called by DispatchRunnable(2).
package e0;

import android.os.Handler;
import android.os.Looper;

public final class h_2 {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}
