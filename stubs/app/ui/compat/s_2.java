// Compile stand-in for androidx.profileinstaller's write-profile lambda (kind 1), posted by DispatchRunnable(2).
package app.ui.compat;

import android.content.Context;

public final class s_2 implements Runnable {
    public s_2(Context context, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in: ProfileInstaller write-profile step");
    }
}
